/*
 * API stub (see ApiServer): the session user's cars, from the "mycars" section of the state (uid ->
 * cars, in the shape CarBean.parser reads). A car's names and logo come from its model in the car
 * picker's "cars" catalogue. insurance/car/add_car takes the cars a user kept on the device while
 * logged out.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class MyCarApi {

    static void register(ApiServer server) {
        server.route("v2/user/cars", request -> {
            JSONArray cars = cars(server, request);
            return cars == null ? UserApi.expired(server) : server.ok(new JSONObject().put("list", cars));
        });
        server.route("v2/user/add_car", request -> {
            JSONObject car = new JSONObject().put("car_no", "").put("buy_date", "").put("price", "")
                    .put("is_default", 0).put("car_runcity", "").put("car_runcity_name", "");
            return add(server, request, new JSONArray().put(setModel(server, car, request.param("model_id"))));
        });
        server.route("v2/user/update_car", request -> {
            JSONArray cars = cars(server, request);
            if (cars == null) {
                return UserApi.expired(server);
            }
            int at = indexOf(cars, "car_id", request.param("car_id"));
            if (at < 0) {
                return server.error(20201, "车辆不存在");
            }
            JSONObject car = setModel(server, cars.getJSONObject(at), request.param("model_id"));
            return car == null ? server.error(20202, "车型不存在") : server.ok(car);
        });
        server.route("v2/user/del_car", request -> {
            JSONArray cars = cars(server, request);
            if (cars == null) {
                return UserApi.expired(server);
            }
            int at = indexOf(cars, "car_id", request.param("car_id"));
            return at < 0 ? server.error(20201, "车辆不存在") : server.ok(cars.remove(at));
        });
        server.route("insurance/car/add_car", request -> {
            JSONArray sent = request.arrayParam("cars"), cars = new JSONArray();
            for (int i = 0; sent != null && i < sent.length(); i++) {
                JSONObject c = sent.getJSONObject(i);
                cars.put(setModel(server, new JSONObject().put("car_no", c.optString("plate_number"))
                        .put("buy_date", c.optString("purchase_time").split(" ")[0]).put("price", c.optString("price"))
                        .put("is_default", c.optInt("is_default")).put("car_runcity", c.optString("area_id"))
                        .put("car_runcity_name", c.optString("area_name")), c.optString("model_id")));
            }
            return add(server, request, cars);
        });
    }

    /** Adds cars (null for an unknown model) to the session user's, each with a new car_id. */
    private static JSONObject add(ApiServer server, ApiServer.Request request, JSONArray cars) throws Exception {
        JSONArray mine = cars(server, request);
        if (mine == null) {
            return UserApi.expired(server);
        }
        int id = 0;
        JSONObject all = server.state().getJSONObject("mycars");
        for (Iterator<String> uids = all.keys(); uids.hasNext(); ) {
            JSONArray list = all.getJSONArray(uids.next());
            for (int i = 0; i < list.length(); i++) {
                id = Math.max(id, list.getJSONObject(i).getInt("car_id"));
            }
        }
        for (int i = 0; i < cars.length(); i++) {
            if (cars.isNull(i)) {
                return server.error(20202, "车型不存在");
            }
        }
        for (int i = 0; i < cars.length(); i++) {
            mine.put(cars.getJSONObject(i).put("car_id", ++id).put("is_new", "0"));
        }
        return server.ok(new JSONObject().put("list", mine));
    }

    /** Sets the brand, series and model of car from the catalogue; null (car unchanged) for an unknown model. */
    private static JSONObject setModel(ApiServer server, JSONObject car, String modelId) throws Exception {
        JSONArray brands = server.state().getJSONArray("cars");
        for (int b = 0; b < brands.length(); b++) {
            JSONObject brand = brands.getJSONObject(b);
            JSONArray makers = brand.getJSONArray("makers");
            for (int m = 0; m < makers.length(); m++) {
                JSONArray series = makers.getJSONObject(m).getJSONArray("series");
                for (int s = 0; s < series.length(); s++) {
                    JSONObject serie = series.getJSONObject(s);
                    int at = indexOf(serie.getJSONArray("models"), "model_id", modelId);
                    if (at >= 0) {
                        JSONObject model = serie.getJSONArray("models").getJSONObject(at);
                        return car.put("brand_id", brand.get("brand_id")).put("series_id", serie.get("series_id"))
                                .put("series_name", brand.getString("name") + serie.getString("name"))
                                .put("cartype_id", model.get("model_id")).put("cartype_name", model.getString("name"))
                                .put("pic_url", brand.getString("logo"));
                    }
                }
            }
        }
        return null;
    }

    /** The session user's cars, or null without a session. */
    static JSONArray cars(ApiServer server, ApiServer.Request request) throws Exception {
        String uid = request.uid();
        JSONObject all = server.state().getJSONObject("mycars");
        if (uid != null && !all.has(uid)) {
            all.put(uid, new JSONArray());
        }
        return uid == null ? null : all.getJSONArray(uid);
    }

    /** The index of the item of array whose key has the value id (compared as text), or -1. */
    private static int indexOf(JSONArray array, String key, String id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).get(key).toString().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
