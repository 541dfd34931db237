/*
 * Stand-in web service, land and marine logistics: the land routes with their trucks' daily trips
 * and KPI targets (/wsltms/api/MisLand/...), and the marine destinations with their lighters,
 * floating cranes and voyages (/wsmarinetrans/...). Records: data/landmarine.json. A record's day
 * is given relative to the day the stand-in runs ("daysAgo", or "monthsAgo" with "day"), so the
 * screens, which ask for today and this month, find records on any day.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LandMarineRoutes {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final String[] KPI_KEYS = {"tripKpi", "distanceKpi", "tonKpi", "matchKpi"};

    static void register(final WebServiceStandIn ws) {
        // The main routes of a type, each with the count of its trucks (sub-routes included) in
        // each status on that day.
        ws.route("/wsltms/api/MisLand/GetViewHeadEngineAll/", r -> {
            JSONObject land = ws.data("landmarine");
            JSONArray routes = new JSONArray();
            for (JSONObject route : each(land.getJSONArray("routes"))) {
                if (!route.getString("main").isEmpty() || !route.getString("type").equals(r.get("type"))) {
                    continue;
                }
                JSONArray rows = new JSONArray();
                for (JSONObject status : each(land.getJSONArray("statuses"))) {
                    if (!r.get("status").equals("All") && !r.get("status").equals(status.getString("name"))) {
                        continue;
                    }
                    int count = 0;
                    for (JSONObject trip : each(land.getJSONArray("trips"))) {
                        if (day(trip).format(DAY).equals(r.get("date")) && trip.getString("status").equals(status.optString("name"))
                                && inRoute(ws, trip.getString("route"), route.getString("id"))) {
                            count++;
                        }
                    }
                    rows.put(new JSONObject().putOpt("label", status.opt("name")).put("value", String.valueOf(count)) // a nameless status: no label
                            .put("color", status.getString("color")));
                }
                routes.put(new JSONObject().put("id", route.getString("id")).put("title", route.getString("title")).put("rows", rows));
            }
            return new JSONObject().put("result", "OK").put("ViewRouteStatus", routes).toString();
        });

        // The trucks of a route (a main route takes in its sub-routes) over dateStart..dateEnd:
        // their amounts summed, coloured against the route's targets per day worked, and the
        // sub-routes of the route's main route.
        ws.route("/wsltms/api/MisLand/GetKpiByDestination/", r -> {
            JSONObject land = ws.data("landmarine");
            JSONObject route = route(ws, r.get("idSubRoute"));
            if (route == null) {
                return error("No route " + r.get("idSubRoute"));
            }
            JSONObject main = route.getString("main").isEmpty() ? route : route(ws, route.getString("main"));
            Map<String, double[]> sums = new LinkedHashMap<String, double[]>();  // days, trips, matched, distance, ton
            Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
            for (JSONObject trip : each(land.getJSONArray("trips"))) {
                String day = day(trip).format(DAY);
                if (day.compareTo(r.get("dateStart")) < 0 || day.compareTo(r.get("dateEnd")) > 0
                        || !inRoute(ws, trip.getString("route"), route.getString("id"))) {
                    continue;
                }
                String truck = trip.getString("truck");
                double[] sum = sums.containsKey(truck) ? sums.get(truck) : new double[5];
                sum[0]++;
                sum[1] += trip.getDouble("trips");
                sum[2] += trip.getDouble("matched");
                sum[3] += trip.getDouble("distance");
                sum[4] += trip.getDouble("ton");
                sums.put(truck, sum);
                if (!last.containsKey(truck) || day(last.get(truck)).isBefore(day(trip))) {
                    last.put(truck, trip);
                }
            }
            JSONArray kpis = new JSONArray();
            for (Map.Entry<String, double[]> truck : sums.entrySet()) {
                double[] sum = truck.getValue();
                JSONObject trip = last.get(truck.getKey());
                JSONObject status = find(land.getJSONArray("statuses"), "name", trip.getString("status"));
                JSONObject kpi = new JSONObject().put("routeMain", main.getString("title"))
                        .put("RouteSub", route(ws, trip.getString("route")).getString("title"))
                        .put("truckName", truck.getKey())
                        .put("tripAmount", number(sum[1], 1)).put("distanceAmount", number(sum[3], 1))
                        .put("tonAmount", number(sum[4], 1)).put("matchPct", number(100 * sum[2] / sum[1], 1))
                        .put("tripColor", band(sum[1], route.getDouble("tripKpi") * sum[0]))
                        .put("distanceColor", band(sum[3], route.getDouble("distanceKpi") * sum[0]))
                        .put("tonColor", band(sum[4], route.getDouble("tonKpi") * sum[0]))
                        .put("truckStatus", status.getString("name")).put("statusColor", status.getString("light"));
                for (String key : KPI_KEYS) {
                    kpi.put(key, route.getString(key));
                }
                kpis.put(kpi);
            }
            JSONArray subs = new JSONArray();
            for (JSONObject sub : each(land.getJSONArray("routes"))) {
                if (sub.getString("main").equals(main.getString("id"))) {
                    subs.put(new JSONObject().put("value", sub.getString("id")).put("Text", sub.getString("title")));
                }
            }
            return new JSONObject().put("result", "OK").put("KpiByDestination", kpis).put("DestinationSub", subs).toString();
        });

        // Sets one of a route's four KPI targets (Kpitype is the key in lower case).
        ws.route("/wsltms/api/MisLand/UpdateKpiByDestination", r -> {
            JSONObject route = route(ws, r.get("idSubRoute"));
            if (route == null) {
                return error("No route " + r.get("idSubRoute"));
            }
            for (String key : KPI_KEYS) {
                if (key.equalsIgnoreCase(r.get("Kpitype"))) {
                    route.put(key, r.get("kpivalue"));
                    return new JSONObject().put("result", "OK").toString();
                }
            }
            return error("No KPI type " + r.get("Kpitype"));
        });

        // Lighter destinations with their vessels counted by status, floating-crane destinations
        // with their cranes at work and the ships they serve.
        ws.route("/wsmarinetrans/api/spMISKPIV2/main", r -> {
            JSONObject marine = ws.data("landmarine").getJSONObject("marine");
            JSONArray lighters = new JSONArray();
            JSONArray cranes = new JSONArray();
            int[] vessels = new int[2];
            for (JSONObject dest : each(marine.getJSONArray("destinations"))) {
                JSONObject row = new JSONObject().put("id", dest.getString("id")).put("title", dest.getString("title"))
                        .put("color", dest.getString("color"));
                int total = 0;
                int working = 0;
                StringBuilder ships = new StringBuilder();
                JSONArray statuses = marine.getJSONArray("lighterStatuses");
                int[] counts = new int[statuses.length()];
                for (JSONObject vessel : each(marine.getJSONArray("vessels"))) {
                    if (!vessel.getString("destination").equals(dest.getString("id"))) {
                        continue;
                    }
                    total++;
                    for (int k = 0; k < counts.length; k++) {
                        counts[k] += statuses.getJSONObject(k).getString("name").equals(vessel.getString("status")) ? 1 : 0;
                    }
                    if (vessel.getString("status").equals("Working")) {
                        working++;
                        ships.append(ships.length() == 0 ? "" : ", ").append(vessel.getString("ship"));
                    }
                }
                if (dest.getString("group").equals("lighter")) {
                    for (int k = 0; k < counts.length; k++) {
                        row.put("label" + (k + 1), statuses.getJSONObject(k).getString("name"))
                                .put("color" + (k + 1), statuses.getJSONObject(k).getString("color"))
                                .put("value" + (k + 1), String.valueOf(counts[k]));
                    }
                    lighters.put(row);
                    vessels[0] += total;
                } else {
                    row.put("label1", "Working " + working + "/" + total)
                            .put("color1", working == 0 ? "#C62828" : working < total ? "#EF6C00" : "#2E7D32")
                            .put("label2", "Ship:" + (ships.length() == 0 ? "-" : ships))
                            .put("color2", "#455A64")
                            .put("value1", String.valueOf(working)).put("value2", String.valueOf(total - working));
                    cranes.put(row);
                    vessels[1] += total;
                }
            }
            JSONObject groups = marine.getJSONObject("groups");
            return stamp(new JSONObject()).put("result", "OK")
                    .put("lighterTitle", groups.getJSONObject("lighter").getString("title") + " (" + vessels[0] + ")")
                    .put("fcTitle", groups.getJSONObject("fc").getString("title") + " (" + vessels[1] + ")")
                    .put("tableLighter", lighters).put("tableFc", cranes).toString();
        });

        // A destination's month (yearmonth yyyy/MM) per vessel: voyages, tons, tons per voyage,
        // hours and the share of the month's hours, each coloured against the group's target;
        // a vessel with no voyage that month gets blanks.
        ws.route("/wsmarinetrans/api/spMISKPIV2", r -> {
            JSONObject marine = ws.data("landmarine").getJSONObject("marine");
            JSONObject group = marine.getJSONObject("groups").optJSONObject(r.get("group"));
            JSONObject dest = find(marine.getJSONArray("destinations"), "id", r.get("id"));
            if (group == null || dest == null || !dest.getString("group").equals(r.get("group"))) {
                return stamp(new JSONObject(error("No " + r.get("group") + " destination " + r.get("id")))).toString();
            }
            YearMonth month = YearMonth.parse(r.get("yearmonth"), DateTimeFormatter.ofPattern("yyyy/MM"));
            JSONArray table = new JSONArray();
            for (JSONObject vessel : each(marine.getJSONArray("vessels"))) {
                if (!vessel.getString("destination").equals(r.get("id"))) {
                    continue;
                }
                double[] values = new double[5];
                for (JSONObject voyage : each(marine.getJSONArray("voyages"))) {
                    if (voyage.getString("vessel").equals(vessel.getString("name")) && YearMonth.from(day(voyage)).equals(month)) {
                        values[0]++;
                        values[1] += voyage.getDouble("tons");
                        values[3] += voyage.getDouble("hours");
                    }
                }
                values[2] = values[0] == 0 ? 0 : values[1] / values[0];
                values[4] = 100 * values[3] / (month.lengthOfMonth() * 24);
                JSONObject row = new JSONObject().put("id", vessel.getString("name")).put("name", vessel.getString("name"))
                        .put("color", values[0] == 0 ? "#9E9E9E" : "#212121");
                for (int k = 0; k < 5; k++) {
                    boolean met = values[k] >= group.getJSONArray("targets").getDouble(k);
                    row.put("kpiValue" + (k + 1), values[0] == 0 ? "" : number(values[k], 2))
                            .put("kpiColor" + (k + 1), values[0] == 0 ? "#9E9E9E" : met ? "#2E7D32" : "#C62828");
                }
                table.put(row);
            }
            JSONObject head = new JSONObject().put("id", dest.getString("id")).put("title", dest.getString("title"))
                    .put("tableKPI", table);
            for (int k = 0; k < 5; k++) {
                head.put("kpiLabel" + (k + 1), group.getJSONArray("labels").getString(k));
            }
            return stamp(new JSONObject()).put("result", "OK").put("tableGroup", new JSONArray().put(head)).toString();
        });

        // The marine report page: each destination with its vessels counted by status.
        ws.route("/wsmarinetrans/report/marine", r -> {
            JSONObject marine = ws.data("landmarine").getJSONObject("marine");
            StringBuilder page = new StringBuilder("<html><body><h1>Marine report</h1><table>");
            for (JSONObject dest : each(marine.getJSONArray("destinations"))) {
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JSONObject vessel : each(marine.getJSONArray("vessels"))) {
                    if (vessel.getString("destination").equals(dest.getString("id"))) {
                        Integer n = counts.get(vessel.getString("status"));
                        counts.put(vessel.getString("status"), n == null ? 1 : n + 1);
                    }
                }
                page.append("<tr><th>").append(dest.getString("title")).append("</th><td>").append(counts).append("</td></tr>");
            }
            return page.append("</table></body></html>").toString();
        });
    }

    /** The day of a record: today, less "daysAgo" days, or day "day" of the month "monthsAgo" months back. */
    static LocalDate day(JSONObject record) throws JSONException {
        LocalDate today = LocalDate.now();
        if (record.has("monthsAgo")) {
            YearMonth month = YearMonth.from(today).minusMonths(record.getInt("monthsAgo"));
            return month.atDay(Math.min(record.getInt("day"), month.lengthOfMonth()));
        }
        return today.minusDays(record.optInt("daysAgo"));
    }

    /** Whether a trip's route is the route itself or one of its sub-routes. */
    static boolean inRoute(WebServiceStandIn ws, String tripRoute, String routeId) throws JSONException {
        return tripRoute.equals(routeId) || route(ws, tripRoute).getString("main").equals(routeId);
    }

    static JSONObject route(WebServiceStandIn ws, String id) throws JSONException {
        return find(ws.data("landmarine").getJSONArray("routes"), "id", id);
    }

    /** KPI band of an amount against its target: green when met, then yellow, orange, red. */
    static String band(double amount, double target) {
        double ratio = target == 0 ? 1 : amount / target;
        return ratio >= 1 ? "green" : ratio >= 0.9 ? "yellow" : ratio >= 0.7 ? "orange" : "red";
    }

    static String number(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String error(String message) throws JSONException {
        return new JSONObject().put("result", "ERR").put("resultErrMessage", message).toString();
    }

    /** Adds the marine replies' dateID (today) and lastUpdate (now). */
    static JSONObject stamp(JSONObject reply) throws JSONException {
        return reply.put("dateID", LocalDate.now().format(DAY))
                .put("lastUpdate", "Updated: " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
    }

    static JSONObject find(JSONArray records, String key, String value) throws JSONException {
        for (JSONObject record : each(records)) {
            if (record.getString(key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    static Iterable<JSONObject> each(JSONArray records) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            list.add(records.getJSONObject(i));
        }
        return list;
    }
}
