/*
 * Stand-in web service, fleets: the fleet overview of each company (a card per fleet: trucks
 * working, trucks in all and the share working), one fleet's trucks by status, its five busiest
 * trucks, and its trucks by status week by week and month by month. Records: data/fleet.json,
 * each truck with its company, fleet and status now, and dated work records (its status that day
 * and the trips it ran). The share working leaves out the trucks waiting for sale, as the company
 * overview does; a week's or a month's counts take each truck's last record in it.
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
import java.util.Map;
import java.util.TreeMap;

class FleetRoutes {

    /** The statuses in the order of the replies' TRUCK_* columns. */
    static final String[] STATUSES = {"working", "available", "repair", "waitsell", "remodel", "other"};
    static final int WORKING = 0, WAITSELL = 3, WEEKS = 4, MONTHS = 12;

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
            int[] counts = counts(vehicles(ws, fleet));
            JSONObject row = statusRow(counts).put("CREATEDATE", ws.data("fleet").getString("updated"))
                    .put("FLEET_NAME_EN", fleet.getString("name")).put("TOTAL_TRUCK", total(counts))
                    .put("FLEET_PERCENT", percent(counts));
            return ok(new JSONArray().put(row));
        });

        ws.route("/ws/api/Logistic/Get_Top5Work_ByFleet/", r -> {
            JSONObject fleet = fleet(ws, r);
            if (fleet == null) {
                return unknown(r);
            }
            List<JSONObject> busiest = new ArrayList<JSONObject>();
            for (JSONObject vehicle : vehicles(ws, fleet)) {
                int trips = 0;
                JSONArray work = vehicle.getJSONArray("work");
                for (int i = 0; i < work.length(); i++) {
                    trips += work.getJSONObject(i).getInt("trips");
                }
                if (trips > 0) {
                    busiest.add(new JSONObject().put("PRO_NAME", vehicle.getString("name")).put("KPI_VALUE", trips)
                            .put("FLEET_ID", fleet.getString("id")));
                }
            }
            busiest.sort((a, b) -> b.optInt("KPI_VALUE") - a.optInt("KPI_VALUE"));
            return ok(new JSONArray(busiest.subList(0, Math.min(5, busiest.size()))));
        });

        ws.route("/ws/api/Logistic/Get_WorkInternalJob_Weekly/", r -> {
            JSONObject fleet = fleet(ws, r);
            return fleet == null ? unknown(r) : ok(history(vehicles(ws, fleet), false));
        });

        ws.route("/ws/api/Logistic/Get_WorkInternalJob_Yearly/", r -> {
            JSONObject fleet = fleet(ws, r);
            return fleet == null ? unknown(r) : ok(history(vehicles(ws, fleet), true));
        });
    }

    /** A company's overview: one row with TOTAL, WORKING, PERCENT and FLEET_ID for each fleet's card. */
    static void overview(final WebServiceStandIn ws, String name, final String company) {
        ws.route("/ws/api/Logistic/" + name + "/", r -> {
            JSONObject row = new JSONObject().put("CREATEDATE", ws.data("fleet").getString("updated"));
            JSONArray fleets = ws.data("fleet").getJSONArray("fleets");
            for (int i = 0; i < fleets.length(); i++) {
                JSONObject fleet = fleets.getJSONObject(i);
                String card = fleet.getString("card");
                if (fleet.getString("company").equals(company) && !card.isEmpty()) {
                    int[] counts = counts(vehicles(ws, fleet));
                    row.put(card + "_TOTAL", total(counts)).put(card + "_WORKING", counts[WORKING])
                            .put(card + "_PERCENT", percent(counts)).put(card + "_FLEET_ID", fleet.getString("id"));
                }
            }
            return ok(new JSONArray().put(row));
        });
    }

    /**
     * Trucks by status at the end of each week (CREATEDATE: the week's last record) or month (yyMM)
     * that has work records, the last WEEKS weeks or MONTHS months of them.
     */
    static JSONArray history(List<JSONObject> vehicles, boolean byMonth) throws JSONException {
        TreeMap<LocalDate, Map<String, JSONObject>> periods = new TreeMap<LocalDate, Map<String, JSONObject>>();
        for (JSONObject vehicle : vehicles) {
            JSONArray work = vehicle.getJSONArray("work");
            for (int i = 0; i < work.length(); i++) {
                JSONObject record = work.getJSONObject(i);
                LocalDate day = LocalDate.parse(record.getString("date"));
                LocalDate start = byMonth ? day.withDayOfMonth(1) : day.with(DayOfWeek.MONDAY);
                Map<String, JSONObject> last = periods.computeIfAbsent(start, k -> new HashMap<String, JSONObject>());
                JSONObject before = last.get(vehicle.getString("name"));
                if (before == null || before.getString("date").compareTo(record.getString("date")) < 0) {
                    last.put(vehicle.getString("name"), record);
                }
            }
        }
        JSONArray rows = new JSONArray();
        if (periods.isEmpty()) {
            return rows;
        }
        LocalDate from = byMonth ? periods.lastKey().minusMonths(MONTHS - 1) : periods.lastKey().minusWeeks(WEEKS - 1);
        for (Map.Entry<LocalDate, Map<String, JSONObject>> period : periods.tailMap(from, true).entrySet()) {
            int[] counts = new int[STATUSES.length];
            String date = "";
            for (JSONObject record : period.getValue().values()) {
                counts[status(record)]++;
                date = date.compareTo(record.getString("date")) < 0 ? record.getString("date") : date;
            }
            rows.put(byMonth ? statusRow(counts).put("yyMM", period.getKey().format(DateTimeFormatter.ofPattern("yyMM")))
                    : statusRow(counts).put("CREATEDATE", date));
        }
        return rows;
    }

    /** The fleet named by Company_id and Fleet_id, or null. */
    static JSONObject fleet(WebServiceStandIn ws, WebServiceStandIn.Request r) throws JSONException {
        JSONArray fleets = ws.data("fleet").getJSONArray("fleets");
        for (int i = 0; i < fleets.length(); i++) {
            JSONObject fleet = fleets.getJSONObject(i);
            if (fleet.getString("id").equals(r.get("Fleet_id")) && fleet.getString("company").equals(r.get("Company_id"))) {
                return fleet;
            }
        }
        return null;
    }

    static List<JSONObject> vehicles(WebServiceStandIn ws, JSONObject fleet) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray vehicles = ws.data("fleet").getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            if (vehicle.getString("fleet").equals(fleet.getString("id")) && vehicle.getString("company").equals(fleet.getString("company"))) {
                found.add(vehicle);
            }
        }
        return found;
    }

    static int status(JSONObject record) throws JSONException {
        for (int s = 0; s < STATUSES.length; s++) {
            if (STATUSES[s].equals(record.getString("status"))) {
                return s;
            }
        }
        throw new JSONException("unknown status " + record.getString("status"));
    }

    /** Trucks by status now. */
    static int[] counts(List<JSONObject> vehicles) throws JSONException {
        int[] counts = new int[STATUSES.length];
        for (JSONObject vehicle : vehicles) {
            counts[status(vehicle)]++;
        }
        return counts;
    }

    static int total(int[] counts) {
        int total = 0;
        for (int n : counts) {
            total += n;
        }
        return total;
    }

    /** Trucks working as a share of the trucks not waiting for sale, in %, two decimals; 0 for none. */
    static double percent(int[] counts) {
        int base = total(counts) - counts[WAITSELL];
        return base == 0 ? 0 : Math.round(counts[WORKING] * 10000.0 / base) / 100.0;
    }

    static JSONObject statusRow(int[] counts) throws JSONException {
        JSONObject row = new JSONObject();
        for (int s = 0; s < STATUSES.length; s++) {
            row.put("TRUCK_" + STATUSES[s].toUpperCase(), counts[s]);
        }
        return row;
    }

    static String ok(JSONArray rows) throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject().put("Result", "OK")))
                .put("Table0", rows).toString();
    }

    static String unknown(WebServiceStandIn.Request r) throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject()
                .put("Result", "ERR:No fleet " + r.get("Fleet_id") + " in company " + r.get("Company_id")))).toString();
    }
}
