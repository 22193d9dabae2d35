/*
 * API stub (see ApiServer): the system configuration endpoints, answered from the "config" section
 * of the state. SplashActivity reads data.config.urls.baojia (the quote page); the fragments store
 * the whole v2/config/system answer under the envelope's config_version.
 */
package apistub;

class ConfigApi {

    static void register(ApiServer server) {
        server.route("insurance/config/system", request -> server.ok(server.state().getJSONObject("config").get("system")));
        server.route("v2/config/system", request -> server.ok(server.state().getJSONObject("config").get("system")));
    }
}
