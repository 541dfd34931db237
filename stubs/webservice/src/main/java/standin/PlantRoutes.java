/*
 * Stand-in web service, the background plant check: the state of each plant, for a signed-in
 * session only. Records: data/plants.json (the session tickets: data/login.json).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class PlantRoutes {

    static void register(final WebServiceStandIn ws) {
        ws.route("/ws/api/IPS/GetPlantStatusNotify/", r -> {
            if (!ws.data("login").getJSONObject("tickets").has(r.get("SessionTicket"))) {
                return "\"ERR:Unknown session ticket\"";
            }
            JSONArray rows = new JSONArray();
            JSONArray plants = ws.data("plants").getJSONArray("plants");
            for (int i = 0; i < plants.length(); i++) {
                JSONObject p = plants.getJSONObject(i);
                double output = p.getDouble("output");
                rows.put(new JSONObject().put("PlantName", p.getString("name")).put("Value", output)
                        .put("ProductionStatus", p.getBoolean("planShutdown") ? "Plan Shutdown" : output > 0 ? "Active" : "Breakdown")
                        .put("MaxStatus", p.getDouble("todayMax") > p.getDouble("yearMax") ? "BreakRecord" : "Normal")
                        .put("TodayMax", p.getDouble("todayMax")));
            }
            return rows.toString();
        });
    }
}
