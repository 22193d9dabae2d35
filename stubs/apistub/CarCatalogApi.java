/*
 * API stub (see ApiServer): the car catalogue of the car picker, from the "cars" section of the
 * state: brands (with first letter and logo), each with makers, their series and the series'
 * models. v2/car/vendor lists the brands by first letter; v2/car/vendor_tree gives one brand whole.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CarCatalogApi {

    static void register(ApiServer server) {
        server.route("v2/car/vendor", request -> {
            JSONArray cars = server.state().getJSONArray("cars");
            List<JSONObject> brands = new ArrayList<>();
            for (int i = 0; i < cars.length(); i++) {
                brands.add(new JSONObject(cars.getJSONObject(i), new String[] {"brand_id", "name", "first_char", "logo"}));
            }
            brands.sort(Comparator.comparing(brand -> brand.optString("first_char")));
            return server.ok(new JSONObject().put("list", new JSONArray(brands)));
        });
        server.route("v2/car/vendor_tree", request -> {
            JSONObject brand = find(server.state().getJSONArray("cars"), "brand_id", request.param("brand_id"));
            return brand == null ? server.error(20101, "品牌不存在") : server.ok(brand);
        });
    }

    /** The item of array whose key has the value id (compared as text), or null. */
    static JSONObject find(JSONArray array, String key, String id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).get(key).toString().equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }
}
