/*
 * API stub (see ApiServer): the home feed, the discover tab (ads, articles), topics, the unread
 * count and the offline resource package, answered from the "ads", "articles", "topics",
 * "messages", "questions" and "users" sections of the state.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HomeApi {
    static final int PAGE_SIZE = 10;

    static void register(ApiServer server) {
        server.route("v2/common/ad", request -> {
            JSONArray positions = request.arrayParam("pos");
            JSONObject byPosition = new JSONObject();
            for (int i = 0; positions != null && i < positions.length(); i++) {
                JSONArray ads = new JSONArray();
                for (JSONObject ad : list(server.state().getJSONArray("ads"))) {
                    if (ad.getInt("pos") == positions.getInt(i)) {
                        ads.put(new JSONObject().put("image", ad.get("image")).put("title", ad.get("title"))
                                .put("protocol", ad.get("url")));
                    }
                }
                byPosition.put(String.valueOf(positions.getInt(i)), ads);
            }
            return server.ok(new JSONObject().put("ad", byPosition));
        });
        server.route("insurance/article/bikan", request -> {
            JSONArray articles = server.state().getJSONArray("articles");
            int page = request.intParam("page", 1);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(articles.length(), page * PAGE_SIZE); i++) {
                JSONObject article = articles.getJSONObject(i);
                list.put(new JSONObject().put("title", article.get("title")).put("summary", article.get("summary"))
                        .put("image", article.get("image")).put("protocol", article.get("url")));
            }
            return server.ok(new JSONObject().put("list", list).put("has_next", page * PAGE_SIZE < articles.length()));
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
                    JSONArray ids = topic.getJSONArray("articles");
                    int page = request.intParam("page", 1);
                    JSONArray list = new JSONArray();
                    for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(ids.length(), page * PAGE_SIZE); i++) {
                        JSONObject article = find(server.state().getJSONArray("articles"), "id", ids.getInt(i));
                        list.put(new JSONObject().put("title", article.get("title")).put("summary", article.get("summary"))
                                .put("thumb_img_url", article.get("image")).put("redirect_url", article.get("url")));
                    }
                    return server.ok(new JSONObject().put("list", list).put("topic_info",
                            new JSONObject().put("title", topic.get("title")).put("topic_image", topic.get("image"))));
                }
            }
            return server.error(1, "专题不存在");
        });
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

    /** The objects of array, in order. */
    static java.util.List<JSONObject> list(JSONArray array) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The object of array whose key is value, or null. */
    static JSONObject find(JSONArray array, String key, int value) throws Exception {
        for (JSONObject object : list(array)) {
            if (object.getInt(key) == value) {
                return object;
            }
        }
        return null;
    }
}
