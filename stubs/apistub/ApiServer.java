/*
 * Stand-in for the app's API server (http://mapi.carservice.example/<endpoint>?<common params>,
 * see CMHttpClient), which can't be had. A small working replacement on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1: it answers the endpoints the app calls from
 * in-memory state seeded from seed.json (beside this file), in the envelope the app's parsers read:
 * {"error":{"code":0,"msg":""},"config":{...},"data":...}. Each area registers its endpoints in its
 * own class (<Area>Api.register). The app reaches it through the DNSCache stand-in, whose setting
 * `dnscache.server` names address().
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class ApiServer {

    /** An endpoint: returns ok(data) or error(code, msg), or raw bytes (e.g. an uploaded file). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A file part of a multipart/form-data body. */
    public static class Upload {
        public final String filename, contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public class Request {
        public final String path;
        /** Query-string parameters (CMHttpClient's common parameters arrive here). */
        public final Map<String, String> query = new HashMap<>();
        /** Query and body parameters: String, or JSON values (Number, JSONArray, JSONObject). */
        public final Map<String, Object> params = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath().substring(1);
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            params.putAll(query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/json") && !text.trim().isEmpty()) {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        /** A parameter as text, or null. */
        public String param(String name) {
            Object value = params.get(name);
            return value == null ? null : value.toString();
        }

        /** A whole-number parameter, or def when it is missing; malformed text throws (answers 500). */
        public int intParam(String name, int def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** A JSON array parameter (a JSON body's array, or text holding one), or null. */
        public JSONArray arrayParam(String name) throws Exception {
            Object value = params.get(name);
            return value == null || value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
        }

        /** The logged-in uid of this request's session cookie, or null. */
        public String uid() {
            return sessions.get(sessionToken());
        }

        /** Starts a session for uid: the answer sets the session cookie the client sends back. */
        public void login(String uid) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session(uid) + "; Path=/");
        }

        /** Ends this request's session. */
        public void logout() {
            sessions.remove(sessionToken());
        }

        private String sessionToken() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
                if (cookie.startsWith("session=")) {
                    return cookie.substring(8);
                }
            }
            return null;
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = headerValue(head, "name=\"");
                String filename = headerValue(head, "filename=\"");
                if (filename == null) {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    int typeAt = head.indexOf("Content-Type: ");
                    String type = typeAt < 0 ? "application/octet-stream" : head.substring(typeAt + 14).split("\r\n")[0];
                    files.put(name, new Upload(filename, type, content.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
        }
    }

    private static ApiServer shared;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private JSONObject state;

    public ApiServer(int port) throws IOException {
        // The route table: one line per area.
        ConfigApi.register(this);
        QuestionApi.register(this);
        HomeApi.register(this);
        CarCatalogApi.register(this);
        MyCarApi.register(this);
        AskApi.register(this);
        ServiceApi.register(this);
        MessageApi.register(this);
        UserApi.register(this);
        HotQuestionApi.register(this);
        InsuranceApi.register(this);
        ArticleApi.register(this);

        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** One server per JVM, on a free port, started on first use. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = new ApiServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stub listening on " + server.address());
    }

    /** Adds an endpoint, by its path without the leading "/" (e.g. "v2/config/system"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint at path, for an endpoint that joins others' answers. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** The state, reseeded by reset(): one section per area (config, users, questions...). */
    public synchronized JSONObject state() {
        return state;
    }

    /** Starts a session for uid and returns its token, the value of the "session" cookie. */
    private synchronized String session(String uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        return token;
    }

    /** Drops all changes, sessions and the request log: the state is seed.json again. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            state = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        sessions.clear();
        requests.clear();
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received since the last reset, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request received, or null. */
    public synchronized Request last() {
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    /** A success answer carrying data. */
    public JSONObject ok(Object data) throws Exception {
        return envelope(0, "", data);
    }

    /** An error answer: code is non-zero. */
    public JSONObject error(int code, String msg) throws Exception {
        return envelope(code, msg, new JSONObject());
    }

    private synchronized JSONObject envelope(int code, String msg, Object data) throws Exception {
        JSONObject config = state.getJSONObject("config");
        return new JSONObject()
                .put("error", new JSONObject().put("code", code).put("msg", msg))
                .put("config", new JSONObject()
                        .put("config_version", config.getInt("config_version"))
                        .put("offline_version", config.getInt("offline_version"))
                        .put("resource_url", config.getString("resource_url")))
                .put("data", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                requests.add(request);
            }
            Handler handler = routes.get(request.path);
            if (handler == null) {
                status = 404;
                answer = error(404, "no such endpoint: " + request.path);
            } else {
                synchronized (this) {
                    answer = handler.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}}";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, ? super String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String headerValue(String head, String prefix) {
        int at = head.indexOf(prefix);
        return at < 0 ? null : head.substring(at + prefix.length(), head.indexOf('"', at + prefix.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
