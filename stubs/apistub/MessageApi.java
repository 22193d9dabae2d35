/*
 * API stub (see ApiServer): the session user's messages from the state's "messages": the list
 * (newest first), marking one read and deleting one.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageApi {

    static void register(ApiServer server) {
        server.route("v2/notification/message", ServiceApi.loggedIn(server, request -> {
            JSONArray list = new JSONArray();
            for (JSONObject message : ServiceApi.each(server.state().getJSONArray("messages"))) {
                if (message.getString("uid").equals(request.uid())) {
                    list.put(message);
                }
            }
            return server.ok(new JSONObject().put("list", sorted(list)));
        }));
        server.route("v2/notification/read_message", ServiceApi.loggedIn(server, request -> {
            JSONObject message = find(server, request);
            return message == null ? server.error(1, "消息不存在") : server.ok(message.put("is_read", 1));
        }));
        server.route("v2/notification/delete_message", ServiceApi.loggedIn(server, request -> {
            JSONArray messages = server.state().getJSONArray("messages");
            JSONObject message = find(server, request);
            for (int i = 0; i < messages.length(); i++) {
                if (messages.getJSONObject(i) == message) {
                    messages.remove(i);
                    return server.ok(new JSONObject());
                }
            }
            return server.error(1, "消息不存在");
        }));
    }

    /** The session user's message named by the "id" parameter, or null. */
    private static JSONObject find(ApiServer server, ApiServer.Request request) throws Exception {
        for (JSONObject message : ServiceApi.each(server.state().getJSONArray("messages"))) {
            if (message.getInt("id") == request.intParam("id", 0) && message.getString("uid").equals(request.uid())) {
                return message;
            }
        }
        return null;
    }

    private static JSONArray sorted(JSONArray list) throws Exception {
        java.util.List<JSONObject> items = ServiceApi.each(list);
        items.sort((a, b) -> Long.compare(b.optLong("timeline"), a.optLong("timeline")));
        return new JSONArray(items);
    }
}
