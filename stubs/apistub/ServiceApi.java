/*
 * API stub (see ApiServer): partner shops (list, detail), my partner shops and their comments,
 * maintenance appointments, from the state's "partners", "user_partners", "appointment_cities" and
 * "appointments". A technician takes one appointment per time; cancelled ones free it.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ServiceApi {

    static final int PENDING = 0, CANCELLED = 2;

    static void register(ApiServer server) {
        ApiServer.Handler shops = request -> {
            JSONArray list = new JSONArray();
            for (JSONObject partner : each(server.state().getJSONArray("partners"))) {
                if (request.param("brand_id") == null || contains(partner.getJSONArray("brands"), request.intParam("brand_id", 0))) {
                    list.put(partner);
                }
            }
            return server.ok(new JSONObject().put("list", list));
        };
        server.route("v2/service/navigation", shops);
        server.route("v2/partner/search", shops);

        server.route("v2/user/getUserPartners", loggedIn(server, request -> {
            JSONArray list = new JSONArray();
            JSONArray mine = mine(server, request);
            for (int i = 0; i < mine.length(); i++) {
                JSONObject partner = new JSONObject(partner(server, mine.getInt(i)).toString());
                String comment = "";
                for (JSONObject c : each(partner.getJSONArray("comments"))) {
                    comment = c.getString("uid").equals(request.uid()) ? c.getString("content") : comment;
                }
                list.put(partner.put("comment", comment));
            }
            return server.ok(new JSONObject().put("list", list));
        }));
        server.route("v2/user/addUserPartner", loggedIn(server, request -> {
            int id = request.intParam("partner_id", 0);
            if (partner(server, id) == null) {
                return server.error(1, "商家不存在");
            }
            if (contains(mine(server, request), id)) {
                return server.error(1, "已添加该商家");
            }
            mine(server, request).put(id);
            return server.ok(new JSONObject());
        }));
        server.route("v2/user/delUserPartner", loggedIn(server, request -> {
            JSONArray mine = mine(server, request);
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getInt(i) == request.intParam("partner_id", 0)) {
                    mine.remove(i);
                    return server.ok(new JSONObject());
                }
            }
            return server.error(1, "未添加该商家");
        }));
        server.route("v2/user/addPartnerComment", loggedIn(server, request -> {
            JSONObject partner = partner(server, request.intParam("partner_id", 0));
            String content = request.param("content");
            if (partner == null || content == null || content.trim().isEmpty()) {
                return server.error(1, partner == null ? "商家不存在" : "请输入评价内容");
            }
            partner.getJSONArray("comments").put(new JSONObject().put("uid", request.uid()).put("content", content.trim())
                    .put("timeline", System.currentTimeMillis() / 1000));
            return server.ok(new JSONObject());
        }));

        server.route("v2/partner/detail", request -> {
            JSONObject partner = partner(server, request.intParam("partner_id", 0));
            return partner == null ? server.error(1, "商家不存在") : server.ok(partner);
        });
        server.route("v2/partner/allowedAppointmentCity", request -> server.ok(new JSONObject().put("list", cities(server, request.param("province")))));
        server.route("v2/partner/technicianList", request -> {
            JSONObject partner = partner(server, request.intParam("partner_id", 0));
            return partner == null ? server.error(1, "商家不存在")
                    : server.ok(new JSONObject().put("list", partner.getJSONArray("technicians")));
        });
        server.route("v2/partner/check_appointment_time", request -> {
            String refused = refusal(server, request);
            return refused == null ? server.ok(new JSONObject()) : server.error(1, refused);
        });
        server.route("v2/partner/addAppointment", loggedIn(server, request -> {
            String refused = refusal(server, request);
            JSONObject partner = partner(server, request.intParam("partner_id", 0));
            if (refused == null && !contains(cities(server, partner.getString("province_name")), request.param("city"))) {
                refused = "该城市暂未开放预约";
            }
            if (refused != null) {
                return server.error(1, refused);
            }
            JSONArray appointments = server.state().getJSONArray("appointments");
            int id = appointments.length() + 1;
            appointments.put(new JSONObject().put("id", id).put("uid", Integer.parseInt(request.uid()))
                    .put("partner_id", partner.getInt("id")).put("company", partner.getString("title"))
                    .put("technician_id", request.intParam("technician_id", 0))
                    .put("technician_name", technician(partner, request.intParam("technician_id", 0)).getString("name"))
                    .put("city", request.param("city")).put("time", request.param("time")).put("car", request.param("car"))
                    .put("model_id", request.param("model_id")).put("status", PENDING));
            return server.ok(new JSONObject().put("id", id));
        }));
        server.route("v2/user/appointment_list", loggedIn(server, request -> {
            JSONArray list = new JSONArray();
            JSONArray all = server.state().getJSONArray("appointments");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("uid").equals(request.uid())) {
                    list.put(all.getJSONObject(i));
                }
            }
            return server.ok(new JSONObject().put("list", list));
        }));
        server.route("v2/user/refreshAppointmentStatus", loggedIn(server, request -> {
            for (JSONObject appointment : each(server.state().getJSONArray("appointments"))) {
                if (appointment.getInt("id") == request.intParam("appointment_id", 0)
                        && appointment.getString("uid").equals(request.uid())) {
                    if (appointment.getInt("status") != PENDING) {
                        return server.error(1, "该预约已结束");
                    }
                    appointment.put("status", request.intParam("status", CANCELLED));
                    return server.ok(new JSONObject());
                }
            }
            return server.error(1, "预约不存在");
        }));
    }

    /** handler, for a logged-in user only. */
    static ApiServer.Handler loggedIn(ApiServer server, ApiServer.Handler handler) {
        return request -> request.uid() == null ? UserApi.expired(server) : handler.handle(request);
    }

    /** The partner shop where uid works as a technician (id, title, province_name, technician_id), or null. */
    static JSONObject workplace(ApiServer server, int uid) throws Exception {
        for (JSONObject partner : each(server.state().getJSONArray("partners"))) {
            for (JSONObject technician : each(partner.getJSONArray("technicians"))) {
                if (technician.optInt("uid") == uid) {
                    return new JSONObject().put("id", partner.getInt("id")).put("title", partner.getString("title"))
                            .put("province_name", partner.getString("province_name")).put("technician_id", technician.getInt("id"));
                }
            }
        }
        return null;
    }

    /** The cities of province open for appointments. */
    private static JSONArray cities(ApiServer server, String province) throws Exception {
        JSONArray cities = server.state().getJSONObject("appointment_cities").optJSONArray(String.valueOf(province));
        return cities == null ? new JSONArray() : cities;
    }

    /** Why a booking at request's partner, technician and time is refused, or null. */
    private static String refusal(ApiServer server, ApiServer.Request request) throws Exception {
        JSONObject partner = partner(server, request.intParam("partner_id", 0));
        if (partner == null || partner.getInt("accept_appointment") != 1) {
            return "该商家暂不支持预约";
        }
        int technician = request.intParam("technician_id", 0);
        if (technician(partner, technician) == null) {
            return "技师不存在";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        Date time;
        try {
            time = format.parse(String.valueOf(request.param("time")));
        } catch (ParseException e) {
            return "预约时间格式应为 2025-06-01 10:00";
        }
        if (time.before(new Date())) {
            return "预约时间已过";
        }
        for (JSONObject appointment : each(server.state().getJSONArray("appointments"))) {
            if (appointment.getInt("technician_id") == technician && appointment.getInt("status") == PENDING
                    && format.parse(appointment.getString("time")).equals(time)) {
                return "该技师此时间已有预约";
            }
        }
        return null;
    }

    /** The session user's partner ids (created empty). */
    private static JSONArray mine(ApiServer server, ApiServer.Request request) throws Exception {
        JSONObject all = server.state().getJSONObject("user_partners");
        if (!all.has(request.uid())) {
            all.put(request.uid(), new JSONArray());
        }
        return all.getJSONArray(request.uid());
    }

    private static JSONObject partner(ApiServer server, int id) throws Exception {
        for (JSONObject partner : each(server.state().getJSONArray("partners"))) {
            if (partner.getInt("id") == id) {
                return partner;
            }
        }
        return null;
    }

    private static JSONObject technician(JSONObject partner, int id) throws Exception {
        for (JSONObject technician : each(partner.getJSONArray("technicians"))) {
            if (technician.getInt("id") == id) {
                return technician;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, Object value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.get(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
