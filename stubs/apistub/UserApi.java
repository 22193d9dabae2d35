/*
 * API stub (see ApiServer): accounts. Users are the "users" section of the state; an SMS code sent
 * to a number is kept in "sms" (number -> code) until it logs that number in; a login by mobile
 * number or WeChat code finds the user with that "mobile" or "weixin", creating one on first login,
 * and starts a session. A user's asked / answered / followed questions are read from "questions".
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class UserApi {

    static void register(ApiServer server) {
        server.route("v2/captcha/send_sms", request -> {
            server.state().getJSONObject("sms").put(request.param("mobile"), String.format("%06d", new Random().nextInt(1000000)));
            return server.ok(new JSONObject());
        });
        server.route("v2/user/mobile_login", request -> {
            String mobile = request.param("mobile");
            JSONObject sms = server.state().getJSONObject("sms");
            if (mobile == null || !sms.optString(mobile, "-").equals(request.param("code"))) {
                return server.error(1, "验证码错误");
            }
            sms.remove(mobile);
            return login(server, request, "mobile", mobile);
        });
        server.route("cooperator/weixin/oauth/login", request -> request.param("code") == null
                ? server.error(1, "微信授权失败") : login(server, request, "weixin", request.param("code")));
        server.route("v2/user/logout", request -> {
            request.logout();
            return server.ok(new JSONObject());
        });
        server.route("v2/user/device_register", request -> {
            JSONObject user = sessionUser(server, request);
            if (user == null) {
                return expired(server);
            }
            user.put("device_token", request.param("device_token"));
            return server.ok(new JSONObject());
        });
        server.route("v2/user/edit", request -> {
            JSONObject user = sessionUser(server, request);
            if (user == null) {
                return expired(server);
            }
            for (String field : new String[] {"username", "gender", "description"}) {
                if (request.param(field) != null) {
                    user.put(field, request.param(field));
                }
            }
            return server.ok(profile(server, user));
        });
        server.route("v2/upload/avatar_form", request -> {
            JSONObject user = sessionUser(server, request);
            ApiServer.Upload file = request.files.get("filedata");
            if (user == null) {
                return expired(server);
            } else if (file == null) {
                return server.error(20003, "没有图片");
            }
            String path = "avatar/" + user.getInt("uid") + "/" + System.nanoTime() + ".jpg";
            server.route(path, image -> file.bytes);
            user.put("avatar", server.address() + "/" + path);
            return server.ok(profile(server, user));
        });
        // A user's page: the one named by "uid", else the session's; a technician's with his partner shop.
        ApiServer.Handler info = request -> {
            String uid = request.param("uid") != null ? request.param("uid") : request.uid();
            if (uid == null) {
                return expired(server);
            }
            JSONObject user = server.state().getJSONObject("users").optJSONObject(uid);
            return user == null ? server.error(1, "用户不存在")
                    : server.ok(profile(server, user).putOpt("partner", ServiceApi.workplace(server, user.getInt("uid"))));
        };
        server.route("v2/user/info", info);
        server.route("v2/expert/info", info);
        for (String list : new String[] {"v2/user/asked", "v2/user/answered", "v2/user/followed"}) {
            server.route(list, request -> questions(server, request));
        }
    }

    /** The answer to a request that needs a session and has none. */
    static JSONObject expired(ApiServer server) throws Exception {
        return server.error(QuestionApi.SESSION_EXPIRE, "请先登录");
    }

    /** A user as their page shows them: as on the question screens, with the description. */
    static JSONObject profile(ApiServer server, JSONObject user) throws Exception {
        return QuestionApi.user(server, user.getInt("uid")).put("description", user.optString("description"));
    }

    static JSONObject sessionUser(ApiServer server, ApiServer.Request request) throws Exception {
        String uid = request.uid();
        return uid == null ? null : server.state().getJSONObject("users").optJSONObject(uid);
    }

    private static JSONObject login(ApiServer server, ApiServer.Request request, String field, String value) throws Exception {
        JSONObject users = server.state().getJSONObject("users"), user = null;
        int last = 0;
        for (Iterator<String> keys = users.keys(); keys.hasNext(); ) {
            JSONObject one = users.getJSONObject(keys.next());
            user = value.equals(one.optString(field)) ? one : user;
            last = Math.max(last, one.getInt("uid"));
        }
        if (user == null) {
            int uid = last + 1;
            user = new JSONObject().put("uid", uid).put("username", "车主" + uid).put("avatar", "http://static.carservice.example/a/" + uid)
                    .put("gender", "0").put("description", "").put("is_certified", 0).put("im_account", "u" + uid)
                    .put("im_password", Integer.toHexString(new Random().nextInt())).put("accept_private_chat", 1).put(field, value);
            users.put("" + uid, user);
        }
        request.login("" + user.getInt("uid"));
        return server.ok(profile(server, user).put("im_password", user.optString("im_password")));
    }

    /** v2/user/asked|answered|followed: the questions of "uid" (else the session's user), newest first, by page. */
    private static JSONObject questions(ApiServer server, ApiServer.Request request) throws Exception {
        String uid = request.param("uid") != null ? request.param("uid") : request.uid();
        if (uid == null) {
            return expired(server);
        }
        int who = Integer.parseInt(uid), page = request.intParam("page", 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject question : QuestionApi.list(server.state().getJSONArray("questions"))) {
            if (request.path.endsWith("asked") ? question.getInt("uid") == who
                    : has(question.getJSONArray(request.path.endsWith("followed") ? "followers" : "answers"), who)) {
                found.add(question);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("timeline"), a.optLong("timeline")));
        JSONArray list = new JSONArray();
        for (JSONObject question : found.subList(Math.min(found.size(), (page - 1) * QuestionApi.PAGE_SIZE), Math.min(found.size(), page * QuestionApi.PAGE_SIZE))) {
            list.put(new JSONObject().put("qid", question.getInt("qid")).put("content", question.getString("title"))
                    .put("timeline", question.getLong("timeline")).put("answer_count", question.getJSONArray("answers").length())
                    .put("user_info", QuestionApi.user(server, question.getInt("uid"))));
        }
        return server.ok(new JSONObject().put("list", list).put("has_next", found.size() > page * QuestionApi.PAGE_SIZE));
    }

    /** Whether uid is among items: uids, or objects carrying a "uid" (answers). */
    private static boolean has(JSONArray items, int uid) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if ((item == null ? items.getInt(i) : item.getInt("uid")) == uid) {
                return true;
            }
        }
        return false;
    }
}
