/*
 * API stub (see ApiServer): asking a question and searching the questions, on the "questions"
 * state that QuestionApi serves. v2/question/add needs a session (9930101 without one) and appends
 * a question whose car text and tags come from the "cars" catalogue; v2/search/suggest gives the
 * titles and v2/search the rows of the questions whose title or text holds the keyword, newest first.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AskApi {

    static void register(ApiServer server) {
        server.route("v2/question/add", request -> {
            String content = request.param("content");
            if (request.uid() == null) {
                return UserApi.expired(server);
            } else if (content == null || content.trim().isEmpty()) {
                return server.error(20002, "内容不能为空");
            }
            String car = "";
            JSONArray tags = new JSONArray();
            if (request.param("model_id") != null) {
                JSONObject brand = CarCatalogApi.find(server.state().getJSONArray("cars"), "brand_id", request.param("brand_id"));
                JSONObject series = null;
                for (int i = 0; brand != null && series == null && i < brand.getJSONArray("makers").length(); i++) {
                    series = CarCatalogApi.find(brand.getJSONArray("makers").getJSONObject(i).getJSONArray("series"), "series_id", request.param("series_id"));
                }
                JSONObject model = series == null ? null : CarCatalogApi.find(series.getJSONArray("models"), "model_id", request.param("model_id"));
                if (model == null) {
                    return server.error(20102, "车型不存在");
                }
                car = brand.getString("name") + " " + series.getString("name") + " " + model.getString("name");
                tags.put(brand.getString("name")).put(series.getString("name"));
            }
            JSONArray questions = server.state().getJSONArray("questions");
            int qid = 2001;
            for (JSONObject q : QuestionApi.list(questions)) {
                qid = Math.max(qid, q.getInt("qid") + 1);
            }
            JSONArray images = request.params.containsKey("images") ? request.arrayParam("images") : new JSONArray();
            StringBuilder html = new StringBuilder("<p>" + content + "</p>");
            for (int i = 0; i < images.length(); i++) {
                html.append("<p><img src=\"").append(images.getString(i)).append("\"></p>");
            }
            questions.put(new JSONObject().put("qid", qid).put("uid", Integer.parseInt(request.uid())).put("title", content)
                    .put("content", html.toString()).put("tags", tags).put("timeline", System.currentTimeMillis() / 1000).put("car", car)
                    .put("images", images).put("followers", new JSONArray()).put("answers", new JSONArray()));
            return server.ok(new JSONObject().put("qid", qid));
        });
        server.route("v2/search/suggest", request -> {
            JSONArray titles = new JSONArray();
            for (JSONObject q : search(server, request.param("keyword"))) {
                titles.put(q.getString("title"));
            }
            return server.ok(new JSONObject().put("list", titles));
        });
        server.route("v2/search", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject q : search(server, request.param("keyword"))) {
                rows.put(new JSONObject().put("qid", q.getInt("qid")).put("title", q.getString("title"))
                        .put("content", text(q)).put("tags", q.getJSONArray("tags"))
                        .put("answer_count", q.getJSONArray("answers").length()).put("user_info", QuestionApi.user(server, q.getInt("uid"))));
            }
            return server.ok(new JSONObject().put("list", rows));
        });
    }

    /** The questions whose title or text holds keyword, newest first. */
    private static List<JSONObject> search(ApiServer server, String keyword) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : QuestionApi.list(server.state().getJSONArray("questions"))) {
            if (keyword != null && !keyword.trim().isEmpty() && (q.getString("title") + text(q)).contains(keyword.trim())) {
                found.add(q);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject q) -> -q.optLong("timeline")));
        return found;
    }

    /** A question's content without its HTML tags. */
    private static String text(JSONObject q) throws Exception {
        return q.getString("content").replaceAll("<[^>]*>", "");
    }
}
