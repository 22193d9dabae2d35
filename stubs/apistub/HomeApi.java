/*
 * API stub (see ApiServer): the home feed, the discover tab (ads, articles), topics, the unread
 * count and the offline resource package, answered from the "ads", "articles", "topics",
 * "messages", "questions" and "users" sections of the state. Article lists are pages of 10 by
 * "page" (from 1).
 */
package apistub;

import static apistub.QuestionApi.list;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HomeApi {

    static void register(ApiServer server) {
        server.route("v2/common/ad", request -> {
            JSONArray positions = request.arrayParam("pos");
            JSONObject byPosition = new JSONObject();
            for (int i = 0; positions != null && i < positions.length(); i++) {
                byPosition.put(String.valueOf(positions.getInt(i)), ads(server, positions.getInt(i)));
            }
            return server.ok(new JSONObject().put("ad", byPosition));
        });
        // Home: the top banner (ad position 13), then the hot questions and the newest ones.
        server.route("insurance/home", request -> server.ok(new JSONObject().put("banner", ads(server, 13))
                .put("recommend", data(server, "insurance/question/recommend", request).getJSONArray("list"))
                .put("questions", data(server, "insurance/question/latest", request).getJSONArray("questions"))));
        server.route("insurance/article/bikan", request -> {
            List<JSONObject> articles = list(server.state().getJSONArray("articles"));
            int page = request.intParam("page", 1);
            JSONArray list = new JSONArray();
            for (JSONObject article : page(articles, page)) {
                list.put(new JSONObject().put("title", article.get("title")).put("summary", article.get("summary"))
                        .put("image", article.get("image")).put("protocol", article.get("url")));
            }
            return server.ok(new JSONObject().put("list", list).put("has_next", page * 10 < articles.size()));
        });
        server.route("v2/exploration/topic", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject topic : list(server.state().getJSONArray("topics"))) {
                list.put(new JSONObject().put("id", topic.get("id")).put("title", topic.get("title"))
                        .put("summary", topic.get("summary")).put("image", topic.get("image")));
            }
            return server.ok(new JSONObject().put("list", list));
        });
        server.route("v2/exploration/topic_content", request -> {
            for (JSONObject topic : list(server.state().getJSONArray("topics"))) {
                if (topic.getString("id").equals(request.param("article_id"))) {
                    List<JSONObject> articles = new ArrayList<>();
                    JSONArray ids = topic.getJSONArray("articles");
                    for (int i = 0; i < ids.length(); i++) {
                        for (JSONObject article : list(server.state().getJSONArray("articles"))) {
                            if (article.getInt("id") == ids.getInt(i)) {
                                articles.add(article);
                            }
                        }
                    }
                    int page = request.intParam("page", 1);
                    JSONArray list = new JSONArray();
                    for (JSONObject article : page(articles, page)) {
                        list.put(new JSONObject().put("title", article.get("title")).put("summary", article.get("summary"))
                                .put("thumb_img_url", article.get("image")).put("redirect_url", article.get("url")));
                    }
                    return server.ok(new JSONObject().put("list", list).put("has_next", page * 10 < articles.size())
                            .put("topic_info", new JSONObject().put("title", topic.get("title")).put("topic_image", topic.get("image"))));
                }
            }
            return server.error(1, "专题不存在");
        });
        // The session user's unread messages (none without a session).
        server.route("v2/common/ping", request -> {
            int unread = 0;
            for (JSONObject message : list(server.state().getJSONArray("messages"))) {
                if (message.getString("uid").equals(request.uid()) && message.getInt("is_read") == 0) {
                    unread++;
                }
            }
            return server.ok(new JSONObject().put("unread", unread));
        });
        // The offline resource package of the current offline_version: a zip naming its version.
        server.route("offline/package", request -> {
            int version = server.state().getJSONObject("config").getInt("offline_version");
            if (version == 0) {
                return server.error(404, "没有离线资源");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(String.valueOf(version).getBytes());
            }
            return bytes.toByteArray();
        });
    }

    /** Page number page (from 1) of items, 10 a page; empty past the end. */
    private static List<JSONObject> page(List<JSONObject> items, int page) {
        int from = Math.max(0, Math.min(items.size(), (page - 1) * 10));
        return items.subList(from, Math.min(items.size(), from + 10));
    }

    /** The ads at position pos. */
    private static JSONArray ads(ApiServer server, int pos) throws Exception {
        JSONArray ads = new JSONArray();
        for (JSONObject ad : list(server.state().getJSONArray("ads"))) {
            if (ad.getInt("pos") == pos) {
                ads.put(new JSONObject().put("image", ad.get("image")).put("title", ad.get("title")).put("protocol", ad.get("url")));
            }
        }
        return ads;
    }

    /** The data of another endpoint's answer to request. */
    private static JSONObject data(ApiServer server, String path, ApiServer.Request request) throws Exception {
        return ((JSONObject) server.handler(path).handle(request)).getJSONObject("data");
    }
}
