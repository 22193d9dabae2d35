/*
 * API stub (see ApiServer): the other version's must-read tab, from the "articles" section of the
 * state. v2/article/must_read: the articles in ShareBean's keys.
 */
package apistub;

import static apistub.QuestionApi.list;

import org.json.JSONArray;
import org.json.JSONObject;

class ArticleApi {

    static void register(ApiServer server) {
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
