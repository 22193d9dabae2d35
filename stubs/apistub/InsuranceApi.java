/*
 * API stub (see ApiServer): insurance quotes for the session user's cars ("mycars"), from the
 * "insurance" section of the state: the questionnaire (an answer may suggest an option of a plan
 * item: plan item id -> option index), the plan's items with their options and prices, and the
 * insurers, each quoting the brands it lists at its rate. "cid" is the car a plan or quote is for,
 * "pqid" its quote; a quote prices the options chosen in the posted plan ("policy") from the seed.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class InsuranceApi {

    static void register(ApiServer server) {
        server.route("v2/insurance/questionnaire", request ->
                server.ok(new JSONObject().put("list", section(server).getJSONArray("questions"))));
        server.route("v2/insurance/plan", onCar(server, (request, car) -> {
            JSONObject suggest = new JSONObject();
            JSONArray answers = request.arrayParam("answers");
            for (int i = 0; answers != null && i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                JSONObject question = CarCatalogApi.find(section(server).getJSONArray("questions"), "id", answer.optString("id"));
                JSONObject item = question == null ? null : CarCatalogApi.find(question.getJSONArray("items"), "item_id", answer.optString("item_id"));
                JSONObject more = item == null ? null : item.optJSONObject("suggest");
                for (Iterator<String> ids = more == null ? null : more.keys(); ids != null && ids.hasNext(); ) {
                    String id = ids.next();
                    suggest.put(id, more.get(id));
                }
            }
            JSONArray plan = new JSONArray(section(server).getJSONArray("plan").toString());
            for (int i = 0; i < plan.length(); i++) {
                JSONObject item = plan.getJSONObject(i);
                if (suggest.has(item.getString("id"))) {
                    item.put("options_index", suggest.get(item.getString("id")).toString());
                }
            }
            return server.ok(quote(car).put("result_list", plan));
        }));
        server.route("v2/insurance/quotes", onCar(server, (request, car) -> {
            JSONArray chosen = new JSONObject(request.param("policy")).getJSONArray("result_list");
            double price = 0;
            for (int i = 0; i < chosen.length(); i++) {
                JSONObject item = CarCatalogApi.find(section(server).getJSONArray("plan"), "id", chosen.getJSONObject(i).getString("id"));
                String index = chosen.getJSONObject(i).optString("options_index").split(",")[0];
                price += item.has("options") ? item.getJSONArray("options").getJSONObject(index.isEmpty() ? 0 : Integer.parseInt(index)).getInt("price") : item.getInt("price");
            }
            JSONArray insurers = section(server).getJSONArray("insurers"), list = new JSONArray();
            for (int i = 0; i < insurers.length(); i++) {
                JSONObject insurer = insurers.getJSONObject(i);
                if (("," + insurer.getJSONArray("brands").join(",") + ",").contains("," + car.get("brand_id") + ",")) {
                    list.put(new JSONObject(insurer, new String[] {"aid", "aname", "phone", "companyName", "grade"})
                            .put("pqid", quote(car).get("pqid")).put("price", String.format("%.2f", price * insurer.getDouble("rate"))));
                }
            }
            return server.ok(quote(car).put("noResultsDesc", section(server).getString("noResultsDesc")).put("result_list", list));
        }));
    }

    /** An endpoint on the session user's car named by car_id. */
    private interface CarHandler {
        Object handle(ApiServer.Request request, JSONObject car) throws Exception;
    }

    private static ApiServer.Handler onCar(ApiServer server, CarHandler handler) {
        return request -> {
            JSONArray cars = MyCarApi.cars(server, request);
            JSONObject car = cars == null ? null : CarCatalogApi.find(cars, "car_id", request.param("car_id"));
            return cars == null ? UserApi.expired(server) : car == null ? server.error(20201, "车辆不存在") : handler.handle(request, car);
        };
    }

    private static JSONObject section(ApiServer server) throws Exception {
        return server.state().getJSONObject("insurance");
    }

    private static JSONObject quote(JSONObject car) throws Exception {
        return new JSONObject().put("cid", car.get("car_id").toString()).put("pqid", "q" + car.get("car_id"));
    }
}
