/*
 * Stand-in web service, marine dashboard (LogisticMarineHome) and route steps
 * (LogisticMarineDetail): counts of lighters and tug boats per fixed route, by availability and by
 * step group, and a route's work steps with the lighters at each. Records: data/marine.json
 * (routes, step groups, work steps, vessels with their route and current step).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MarineRoutes {

    static final String[] TYPES = {"LIGHTER", "TUGBOAT"};

    static void register(final WebServiceStandIn ws) {
        ws.route("/ws/api/LogisticShip/MIS_Logistic_Marine_Home/", r -> {
            JSONObject d = ws.data("marine");
            JSONArray routes = d.getJSONArray("routes");
            if (routes.length() == 0) {
                return error("No fixed routes");
            }
            JSONObject reply = ok().put("Table0", new JSONArray().put(summary(d, null)));
            for (int t = 0; t < TYPES.length; t++) {
                JSONArray table = new JSONArray();
                for (int i = 0; i < routes.length(); i++) {
                    table.put(routeCounts(d, routes.getJSONObject(i), TYPES[t]));
                }
                reply.put("Table" + (t + 1), table);
            }
            return reply.toString();
        });

        ws.route("/ws/api/LogisticShip/MIS_Logistic_Marine_Detail2/", r -> {
            JSONObject d = ws.data("marine");
            JSONObject route = find(d.getJSONArray("routes"), r.get("Route"));
            if (route == null) {
                return error("Route " + r.get("Route") + " not found");
            }
            JSONObject head = summary(d, route.getString("id"))
                    .put("fixRouteShortName", route.getString("shortName")).put("RouteColor", route.getString("color"))
                    .put("HideEmptyStepLabel", d.getJSONObject("labels").getString("hideEmptyStep"));
            JSONArray steps = new JSONArray();
            JSONArray stepRecords = d.getJSONArray("steps");
            for (int s = 0; s < stepRecords.length(); s++) {
                JSONObject step = stepRecords.getJSONObject(s);
                JSONObject group = find(d.getJSONArray("groups"), step.getString("group"));
                StringBuilder names = new StringBuilder();
                for (JSONObject v : vessels(d, route.getString("id"), "LIGHTER")) {
                    if (v.getString("step").equals(step.getString("id"))) {
                        // a lighter under repair is a plain name: the app's default tag colours
                        names.append(names.length() == 0 ? "" : "~").append(v.getString("name"))
                                .append(group.getBoolean("available") ? ";" + group.getString("color") + ";#FFFFFF" : "");
                    }
                }
                steps.put(new JSONObject().put("LkWorkStepId", step.getString("id"))
                        .put("WorkStep", step.getString("name")).put("LighterNameList", names.toString()));
            }
            JSONArray labels = new JSONArray();
            JSONArray groups = d.getJSONArray("groups");
            for (int g = 0; g < groups.length(); g++) {
                JSONObject group = groups.getJSONObject(g);
                labels.put(new JSONObject().put("WorkStepGroupID", group.getString("id"))
                        .put("WorkStepGroupName", group.getString("name")).put("WorkStepGroupColor", group.getString("color")));
            }
            return ok().put("Table0", new JSONArray().put(head)).put("Table1", steps).put("Table3", labels).toString();
        });
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject().put("Result", "OK").put("Error", "")));
    }

    static String error(String message) throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject().put("Result", "Error").put("Error", message))).toString();
    }

    static JSONObject find(JSONArray records, String id) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    /** The vessels of one type, on one route or (route null) on all. */
    static List<JSONObject> vessels(JSONObject d, String route, String type) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = d.getJSONArray("vessels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (v.getString("type").equals(type) && (route == null || v.getString("route").equals(route))) {
                found.add(v);
            }
        }
        return found;
    }

    /** Lighter and tug-boat totals and the latest update of their vessels, on one route or all. */
    static JSONObject summary(JSONObject d, String route) throws JSONException {
        JSONObject labels = d.getJSONObject("labels");
        String last = "";
        for (String type : TYPES) {
            for (JSONObject v : vessels(d, route, type)) {
                last = v.getString("updated").compareTo(last) > 0 ? v.getString("updated") : last;
            }
        }
        return new JSONObject()
                .put("Lighter", labels.getString("lighter") + " (" + vessels(d, route, "LIGHTER").size() + ")")
                .put("TugBoat", labels.getString("tugBoat") + " (" + vessels(d, route, "TUGBOAT").size() + ")")
                .put("LastUpdate", "Last update: " + last);
    }

    /** One route's vessels of one type: total, available or not, and per step group (five). */
    static JSONObject routeCounts(JSONObject d, JSONObject route, String type) throws JSONException {
        JSONObject labels = d.getJSONObject("labels");
        JSONArray groups = d.getJSONArray("groups");
        List<JSONObject> vessels = vessels(d, route.getString("id"), type);
        int[] count = new int[groups.length()];
        int available = 0;
        for (JSONObject v : vessels) {
            JSONObject step = find(d.getJSONArray("steps"), v.getString("step"));
            for (int g = 0; g < groups.length(); g++) {
                if (groups.getJSONObject(g).getString("id").equals(step.getString("group"))) {
                    count[g]++;
                    available += groups.getJSONObject(g).getBoolean("available") ? 1 : 0;
                }
            }
        }
        int max = 0;
        JSONObject row = new JSONObject().put("fixRouteID", route.getString("id"))
                .put("fixRouteShortName", route.getString("shortName")).put("Total", vessels.size())
                .put("RouteColor", route.getString("color"))
                .put("Available", available).put("AvailableLabel", labels.getString("available"))
                .put("AvailableColor", labels.getString("availableColor"))
                .put("NotAvailable", vessels.size() - available).put("NotAvailableLabel", labels.getString("notAvailable"))
                .put("NotAvailableColor", labels.getString("notAvailableColor"));
        for (int g = 0; g < groups.length(); g++) {
            String key = "Group" + (g + 1);
            row.put(key, count[g]).put(key + "Percent", vessels.isEmpty() ? 0.0 : count[g] * 100.0 / vessels.size())
                    .put(key + "Color", groups.getJSONObject(g).getString("color"))
                    .put(key + "Label", groups.getJSONObject(g).getString("name"));
            max = Math.max(max, count[g]);
        }
        return row.put("MaxValue", max);
    }
}
