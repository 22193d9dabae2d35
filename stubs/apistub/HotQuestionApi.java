/*
 * API stub (see ApiServer): the other version's question screens, on the "questions" and "users"
 * state that QuestionApi serves, in the keys of that version's models (HotQuestionItemData rows,
 * which also carry ConsultancyData's; QuestInfoData with AnswerItemData). v2/hotquestion/list gives
 * the hot questions, ranked as the app's own (QuestionApi.hot); v2/hotquestion/search those whose
 * title or text holds the keyword or whose tag the keyword names (none for an empty keyword), and
 * v2/hotquestion/mine the session user's (9930101 without one), newest first; v2/hotquestion/info
 * one question and its answers. Questions are asked through the app's own v2/question/add.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class HotQuestionApi {

    static void register(ApiServer server) {
        server.route("v2/hotquestion/list", request -> rows(server, QuestionApi.hot(server), null, null));
        server.route("v2/hotquestion/search", request -> {
            String keyword = request.param("keyword");
            return rows(server, QuestionApi.newest(server), keyword == null ? "" : keyword.trim(), null);
        });
        server.route("v2/hotquestion/mine", request -> request.uid() == null
                ? UserApi.expired(server) : rows(server, QuestionApi.newest(server), null, request.uid()));
        server.route("v2/hotquestion/info", request -> {
            JSONObject q = QuestionApi.question(server, request.intParam("question_id", 0));
            if (q == null) {
                return server.error(20001, "问题不存在");
            }
            JSONArray answers = new JSONArray();
            for (JSONObject a : QuestionApi.list(q.getJSONArray("answers"))) {
                JSONObject user = QuestionApi.user(server, a.getInt("uid"));
                answers.put(new JSONObject().put("answer_id", a.getInt("aid")).put("server_id", a.getInt("uid"))
                        .put("server_nick", user.getString("username")).put("server_picurl", user.getString("avatar"))
                        .put("answer_content", a.getString("content").replaceAll("<[^>]*>", "")).put("answer_time", time(a))
                        .put("praise_num", a.getJSONArray("voters").length()).put("accept_state", 0)
                        .put("im_account", user.optString("im_account")).put("is_service", user.getInt("is_certified")));
            }
            return server.ok(new JSONObject().put("question", row(server, q)).put("answer_list", answers));
        });
    }

    /** Those of questions, in their order, that keyword finds, or uid asked; all where both are null. */
    private static JSONObject rows(ApiServer server, List<JSONObject> questions, String keyword, String uid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject q : questions) {
            if ((keyword == null || found(q, keyword)) && (uid == null || uid.equals(String.valueOf(q.getInt("uid"))))) {
                list.put(row(server, q));
            }
        }
        return server.ok(new JSONObject().put("list", list));
    }

    private static boolean found(JSONObject q, String keyword) throws Exception {
        boolean tagNamed = false;
        for (int i = 0; i < q.getJSONArray("tags").length(); i++) {
            tagNamed |= keyword.contains(q.getJSONArray("tags").getString(i));
        }
        return !keyword.isEmpty() && (tagNamed || (q.getString("title") + q.getString("content").replaceAll("<[^>]*>", "")).contains(keyword));
    }

    /** A question in HotQuestionItemData's keys, with ConsultancyData's answer count. */
    private static JSONObject row(ApiServer server, JSONObject q) throws Exception {
        JSONObject user = QuestionApi.user(server, q.getInt("uid"));
        int answers = q.getJSONArray("answers").length();
        return new JSONObject().put("question_id", q.getInt("qid")).put("question_content", q.getString("title"))
                .put("user_id", q.getInt("uid")).put("user_nick", user.getString("username")).put("user_pic", user.getString("avatar"))
                .put("user_sex", user.optString("gender")).put("creat_time", time(q)).put("answer_num", answers)
                .put("answner_count", answers).put("accept_state", 0);
    }

    private static String time(JSONObject item) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getLong("timeline") * 1000));
    }
}
