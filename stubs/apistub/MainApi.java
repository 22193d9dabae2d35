/*
 * API stub (see ApiServer): the other version's main tabs, from the "questions", "users" and
 * "articles" sections of the state. v2/home/hot_questions: the hot questions (as the app's
 * insurance/question/recommend) in HotQuestionItemData's keys, pages of 10 by "page" (from 0);
 * v2/article/must_read: the articles in ShareBean's keys.
 */
package apistub;

import static apistub.QuestionApi.list;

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
        server.route("v2/article/must_read", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject article : list(server.state().getJSONArray("articles"))) {
                list.put(new JSONObject().put("title", article.get("title")).put("content", article.get("summary"))
                        .put("img_url", article.get("image")).put("click_url", article.get("url")));
            }
            return server.ok(new JSONObject().put("list", list));
        });
    }
}
