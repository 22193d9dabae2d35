/*
 * API stub (see ApiServer): questions and answers, from the "questions" and "users" sections of
 * the state. Detail, hot questions (recommend) and the question hall (latest) are open to all;
 * reply, follow and unfollow need a session (9930101 without one). Lists are pages of 10 by
 * "page" (from 0); a page past the end repeats the last page, which is how the app sees the end.
 * An uploaded picture is kept in memory and served back at an address of this server.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class QuestionApi {

    static final int SESSION_EXPIRE = 9930101, PAGE_SIZE = 10;
    private static final String[] USER_KEYS = {"uid", "username", "avatar", "gender", "is_certified", "cert", "im_account", "accept_private_chat"};
    private static int uploads;

    static void register(ApiServer server) {
        server.route("v2/question/detail", request -> {
            JSONObject q = question(server, request.intParam("qid", 0));
            if (q == null) {
                return server.error(20001, "问题不存在");
            }
            String uid = request.uid();
            JSONArray answers = new JSONArray();
            for (JSONObject a : list(q.getJSONArray("answers"))) {
                JSONArray replies = new JSONArray();
                for (int r : ints(a.getJSONArray("reply_uids"))) {
                    replies.put(new JSONObject().put("uid", r).put("username", user(server, r).getString("username")));
                }
                answers.put(new JSONObject().put("aid", a.getInt("aid")).put("content", a.getString("content"))
                        .put("timeline", a.getLong("timeline")).put("user_info", user(server, a.getInt("uid")))
                        .put("reply_list", replies).put("voted", has(a.getJSONArray("voters"), uid) ? 1 : 0));
            }
            JSONObject question = new JSONObject().put("qid", q.getInt("qid")).put("title", q.getString("title"))
                    .put("description", q.getString("content")).put("tags", q.getJSONArray("tags"))
                    .put("timeline", q.getLong("timeline")).put("share_url", "http://m.carservice.example/question/" + q.getInt("qid"))
                    .put("is_followed", has(q.getJSONArray("followers"), uid) ? 1 : 0)
                    .put("user_info", user(server, q.getInt("uid"))).put("answer_list", answers);
            JSONArray similar = new JSONArray();
            for (JSONObject other : list(server.state().getJSONArray("questions"))) {
                if (other != q && similar.length() < 5 && shareTag(q, other)) {
                    similar.put(new JSONObject().put("qid", other.getInt("qid")).put("title", other.getString("title")));
                }
            }
            return server.ok(new JSONObject().put("config_version", server.state().getJSONObject("config").getInt("config_version"))
                    .put("question", question).put("similar", similar));
        });
        server.route("insurance/question/recommend", request -> {
            // Hot questions, each with its best answer as plain text (the rows show it as a summary).
            JSONArray page = new JSONArray();
            for (JSONObject q : page(hot(server), request.intParam("page", 0))) {
                JSONObject best = null;
                for (JSONObject a : list(q.getJSONArray("answers"))) {
                    if (best == null || a.getJSONArray("voters").length() > best.getJSONArray("voters").length()) {
                        best = a;
                    }
                }
                page.put(summary(q).put("answer", new JSONObject().put("content", best.getString("content").replaceAll("<[^>]*>", ""))
                        .put("user_info", user(server, best.getInt("uid")))));
            }
            return server.ok(new JSONObject().put("list", page));
        });
        server.route("insurance/question/latest", request -> {
            JSONArray page = new JSONArray();
            for (JSONObject q : page(newest(server), request.intParam("page", 0))) {
                page.put(summary(q).put("content", q.getString("content")).put("timeline", q.getLong("timeline"))
                        .put("user_info", user(server, q.getInt("uid"))));
            }
            return server.ok(new JSONObject().put("questions", page));
        });
        server.route("v2/question/reply", request -> {
            JSONObject q = question(server, request.intParam("qid", 0));
            String content = request.param("content");
            if (request.uid() == null) {
                return UserApi.expired(server);
            } else if (q == null) {
                return server.error(20001, "问题不存在");
            } else if (content == null || content.trim().isEmpty()) {
                return server.error(20002, "内容不能为空");
            }
            int aid = 3001;
            for (JSONObject other : list(server.state().getJSONArray("questions"))) {
                for (JSONObject a : list(other.getJSONArray("answers"))) {
                    aid = Math.max(aid, a.getInt("aid") + 1);
                }
            }
            JSONArray replyTo = new JSONArray();
            String replyUid = request.param("reply_list");
            if (replyUid != null && !replyUid.trim().isEmpty()) {
                replyTo.put(Integer.parseInt(replyUid.trim()));
            }
            q.getJSONArray("answers").put(new JSONObject().put("aid", aid).put("uid", Integer.parseInt(request.uid()))
                    .put("content", content).put("timeline", System.currentTimeMillis() / 1000)
                    .put("reply_uids", replyTo).put("voters", new JSONArray()));
            return server.ok(new JSONObject().put("aid", aid));
        });
        server.route("v2/question/follow", request -> follow(server, request, true));
        server.route("v2/question/unfollow", request -> follow(server, request, false));
        server.route("v2/upload/image_form", request -> {
            ApiServer.Upload file = request.files.get("filedata");
            if (file == null) {
                return server.error(20003, "没有图片");
            }
            String path = "upload/" + ++uploads + ".jpg";
            server.route(path, image -> file.bytes);
            return server.ok(new JSONObject().put("url", server.address() + "/" + path));
        });
    }

    private static JSONObject follow(ApiServer server, ApiServer.Request request, boolean follow) throws Exception {
        JSONObject q = question(server, request.intParam("qid", 0));
        if (request.uid() == null) {
            return UserApi.expired(server);
        } else if (q == null) {
            return server.error(20001, "问题不存在");
        }
        JSONArray followers = q.getJSONArray("followers");
        int uid = Integer.parseInt(request.uid());
        for (int i = followers.length() - 1; i >= 0; i--) {
            if (followers.getInt(i) == uid) {
                followers.remove(i);
            }
        }
        if (follow) {
            followers.put(uid);
        }
        return server.ok(new JSONObject());
    }

    /** Hot questions: answered ones, most answers first, then the newest. */
    static List<JSONObject> hot(ApiServer server) throws Exception {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject q : list(server.state().getJSONArray("questions"))) {
            if (q.getJSONArray("answers").length() > 0) {
                hot.add(q);
            }
        }
        hot.sort(Comparator.comparingInt((JSONObject q) -> -q.optJSONArray("answers").length())
                .thenComparingLong(q -> -q.optLong("timeline")));
        return hot;
    }

    /** All questions, newest first. */
    static List<JSONObject> newest(ApiServer server) throws Exception {
        List<JSONObject> questions = list(server.state().getJSONArray("questions"));
        questions.sort(Comparator.comparingLong((JSONObject q) -> -q.optLong("timeline")).thenComparingInt(q -> -q.optInt("qid")));
        return questions;
    }

    static JSONObject question(ApiServer server, int qid) throws Exception {
        for (JSONObject q : list(server.state().getJSONArray("questions"))) {
            if (q.getInt("qid") == qid) {
                return q;
            }
        }
        return null;
    }

    /** A user as the question screens show one (no phone number or login data). */
    static JSONObject user(ApiServer server, int uid) throws Exception {
        JSONObject user = server.state().getJSONObject("users").optJSONObject(String.valueOf(uid));
        return user == null ? new JSONObject().put("uid", uid).put("username", "").put("avatar", "").put("is_certified", 0)
                : new JSONObject(user, USER_KEYS);
    }

    /** The fields every question list row carries. */
    private static JSONObject summary(JSONObject q) throws Exception {
        return new JSONObject().put("qid", q.getInt("qid")).put("title", q.getString("title"))
                .put("tags", q.getJSONArray("tags")).put("answer_count", q.getJSONArray("answers").length());
    }

    /** Page number page of items; past the end, the last page again. */
    static List<JSONObject> page(List<JSONObject> items, int page) {
        int last = Math.max(0, (items.size() - 1) / PAGE_SIZE);
        int from = Math.min(Math.max(page, 0), last) * PAGE_SIZE;
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static List<Integer> ints(JSONArray array) throws Exception {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getInt(i));
        }
        return out;
    }

    private static boolean has(JSONArray uids, String uid) throws Exception {
        return uid != null && ints(uids).contains(Integer.parseInt(uid));
    }

    private static boolean shareTag(JSONObject q, JSONObject other) throws Exception {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < q.getJSONArray("tags").length(); i++) {
            tags.add(q.getJSONArray("tags").get(i));
        }
        for (int i = 0; i < other.getJSONArray("tags").length(); i++) {
            if (tags.contains(other.getJSONArray("tags").get(i))) {
                return true;
            }
        }
        return false;
    }
}
