/*
 * Stand-in web service, fleets: the fleet overview of each company (a card per fleet: trucks
 * working, trucks in all and the share working; the BHL one also serves LogisticBHL), one
 * fleet's trucks by status, its five busiest trucks, and its trucks by status week by week and
 * month by month. Records: data/logistic.json, the fleets and vehicles that LogisticRoutes reads,
 * with its helpers; trucks are the head units, each with dated work records (its status that day
 * and the trips it ran; "daysAgo", or "monthsAgo" with "day", counted from the day the stand-in
 * runs). The share working leaves out the trucks waiting for sale, as the company overview does;
 * a week's or a month's counts take each truck's last record in it, for the last WEEKS weeks or
 * MONTHS months up to today.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class FleetRoutes {

    /** The statuses in the order of the replies' TRUCK_* columns. */
    static final String[] STATUSES = {"working", "available", "repair", "waitsell", "remodel", "other"};
    static final int WEEKS = 4, MONTHS = 12;

    static void register(final WebServiceStandIn ws) {
        overview(ws, "Get_InternalJob_Main_LNS", "I100");
        overview(ws, "Get_InternalJob_Main_DA", "I200");
        overview(ws, "Get_InternalJob_Main_DAPOWER", "I300");
        overview(ws, "Get_InternalJob_Main_BHL", "O500");

        ws.route("/ws/api/Logistic/Get_WorkInternalJob_Detail/", r -> {
            JSONObject fleet = fleet(ws, r);
            if (fleet == null) {
                return unknown(r);
            }
            List<JSONObject> trucks = LogisticRoutes.trucks(ws.data("logistic"), fleet);
            JSONObject row = statusRow(trucks).put("CREATEDATE", ws.data("logistic").getString("updated"))
                    .put("FLEET_NAME_EN", fleet.getString("name")).put("TOTAL_TRUCK", trucks.size())
                    .put("FLEET_PERCENT", share(trucks));
            return ok(new JSONArray().put(row));
        });

        ws.route("/ws/api/Logistic/Get_Top5Work_ByFleet/", r -> {
            JSONObject fleet = fleet(ws, r);
            if (fleet == null) {
                return unknown(r);
            }
            List<JSONObject> busiest = new ArrayList<JSONObject>();
            for (JSONObject truck : LogisticRoutes.trucks(ws.data("logistic"), fleet)) {
                int trips = 0;
                for (JSONObject record : LogisticRoutes.work(truck)) {
                    trips += record.getInt("trips");
                }
                if (trips > 0) {
                    busiest.add(new JSONObject().put("PRO_NAME", truck.getString("id")).put("KPI_VALUE", trips)
                            .put("FLEET_ID", fleet.getString("id")));
                }
            }
            busiest.sort((a, b) -> b.optInt("KPI_VALUE") - a.optInt("KPI_VALUE"));
            return ok(new JSONArray(busiest.subList(0, Math.min(5, busiest.size()))));
        });

        ws.route("/ws/api/Logistic/Get_WorkInternalJob_Weekly/", r -> {
            JSONObject fleet = fleet(ws, r);
            return fleet == null ? unknown(r) : ok(history(LogisticRoutes.trucks(ws.data("logistic"), fleet), false));
        });

        ws.route("/ws/api/Logistic/Get_WorkInternalJob_Yearly/", r -> {
            JSONObject fleet = fleet(ws, r);
            return fleet == null ? unknown(r) : ok(history(LogisticRoutes.trucks(ws.data("logistic"), fleet), true));
        });
    }

    /**
     * A company's overview: one row with TOTAL, WORKING, PERCENT and FLEET_ID for each fleet's card;
     * PERCENT is null for a fleet whose trucks all wait for sale, none being left to share.
     */
    static void overview(final WebServiceStandIn ws, String name, final String company) {
        ws.route("/ws/api/Logistic/" + name + "/", r -> {
            JSONObject data = ws.data("logistic");
            JSONObject row = new JSONObject().put("CREATEDATE", data.getString("updated"));
            for (JSONObject fleet : LogisticRoutes.fleets(data, company)) {
                String card = fleet.getString("card");
                if (!card.isEmpty()) {
                    List<JSONObject> trucks = LogisticRoutes.trucks(data, fleet);
                    row.put(card + "_TOTAL", trucks.size()).put(card + "_WORKING", LogisticRoutes.count(trucks, "working", null))
                            .put(card + "_PERCENT", trucks.isEmpty() || LogisticRoutes.count(trucks, "waitsell", null) < trucks.size()
                                    ? share(trucks) : JSONObject.NULL).put(card + "_FLEET_ID", fleet.getString("id"));
                }
            }
            return ok(new JSONArray().put(row));
        });
    }

    /**
     * Trucks by status at the end of each week (CREATEDATE: the week's last record) or month (yyMM)
     * of the last WEEKS weeks or MONTHS months that has work records; a status that no truck had
     * then is null, as the service's sums give it.
     */
    static JSONArray history(List<JSONObject> trucks, boolean byMonth) throws JSONException {
        LocalDate today = LocalDate.now();
        LocalDate from = byMonth ? today.withDayOfMonth(1).minusMonths(MONTHS - 1) : today.with(DayOfWeek.MONDAY).minusWeeks(WEEKS - 1);
        TreeMap<LocalDate, Map<String, JSONObject>> periods = new TreeMap<LocalDate, Map<String, JSONObject>>();
        for (JSONObject truck : trucks) {
            for (JSONObject record : LogisticRoutes.work(truck)) {
                LocalDate day = LandMarineRoutes.day(record);
                if (day.isBefore(from)) {
                    continue;
                }
                Map<String, JSONObject> last = periods.computeIfAbsent(byMonth ? day.withDayOfMonth(1) : day.with(DayOfWeek.MONDAY),
                        k -> new HashMap<String, JSONObject>());
                JSONObject before = last.get(truck.getString("id"));
                if (before == null || LandMarineRoutes.day(before).isBefore(day)) {
                    last.put(truck.getString("id"), record);
                }
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<LocalDate, Map<String, JSONObject>> period : periods.entrySet()) {
            LocalDate date = period.getKey();
            for (JSONObject record : period.getValue().values()) {
                date = date.isBefore(LandMarineRoutes.day(record)) ? LandMarineRoutes.day(record) : date;
            }
            JSONObject row = statusRow(new ArrayList<JSONObject>(period.getValue().values()));
            for (String status : STATUSES) {
                if (row.getInt("TRUCK_" + status.toUpperCase(Locale.ROOT)) == 0) {
                    row.put("TRUCK_" + status.toUpperCase(Locale.ROOT), JSONObject.NULL);
                }
            }
            rows.put(byMonth ? row.put("yyMM", date.format(DateTimeFormatter.ofPattern("yyMM"))) : row.put("CREATEDATE", date.toString()));
        }
        return rows;
    }

    /** The fleet named by Company_id and Fleet_id, or null. */
    static JSONObject fleet(WebServiceStandIn ws, WebServiceStandIn.Request r) throws JSONException {
        for (JSONObject fleet : LogisticRoutes.fleets(ws.data("logistic"), r.get("Company_id"))) {
            if (fleet.getString("id").equals(r.get("Fleet_id"))) {
                return fleet;
            }
        }
        return null;
    }

    /** Trucks working as a share of the trucks not waiting for sale, in %; 0 for none. */
    static String share(List<JSONObject> trucks) throws JSONException {
        return LogisticRoutes.percent(LogisticRoutes.count(trucks, "working", null), trucks.size() - LogisticRoutes.count(trucks, "waitsell", null));
    }

    /** The TRUCK_* counts of a set of trucks, or of their work records. */
    static JSONObject statusRow(List<JSONObject> units) throws JSONException {
        JSONObject row = new JSONObject();
        for (String status : STATUSES) {
            row.put("TRUCK_" + status.toUpperCase(Locale.ROOT), LogisticRoutes.count(units, status, null));
        }
        return row;
    }

    static String ok(JSONArray rows) throws JSONException {
        return LogisticRoutes.ok().put("Table0", rows).toString();
    }

    static String unknown(WebServiceStandIn.Request r) throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject()
                .put("Result", "ERR:No fleet " + r.get("Fleet_id") + " in company " + r.get("Company_id")))).toString();
    }
}
