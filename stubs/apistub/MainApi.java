/*
 * API stub (see ApiServer): the other version's main tabs, from the "questions" and "users"
 * sections of the state. v2/home/hot_questions: the hot questions (as the app's
 * insurance/question/recommend) in HotQuestionItemData's keys, pages of 10 by "page" (from 0).
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

class MainApi {

    static void register(ApiServer server) {
        server.route("v2/home/hot_questions", request -> {
            JSONArray page = new JSONArray();
            for (JSONObject q : QuestionApi.page(QuestionApi.hot(server), request.intParam("page", 0))) {
                JSONObject user = QuestionApi.user(server, q.getInt("uid"));
                page.put(new JSONObject().put("question_id", "" + q.getInt("qid")).put("question_content", q.getString("title"))
                        .put("user_id", "" + q.getInt("uid")).put("user_nick", user.getString("username"))
                        .put("user_pic", user.getString("avatar")).put("user_sex", user.optString("gender", "0"))
                        .put("creat_time", "" + q.getLong("timeline")).put("praise_num", "" + q.getJSONArray("followers").length())
                        .put("answer_num", "" + q.getJSONArray("answers").length()).put("accept_state", 0));
            }
            return server.ok(new JSONObject().put("list", page));
        });
    }
}
