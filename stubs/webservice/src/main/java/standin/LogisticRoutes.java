/*
 * Stand-in web service, logistics fleets: the company overview (Logistic), the fleet readiness
 * dashboard (LogisticHome) and the BHL KPIs (LogisticBHL). Records: data/logistic.json, the one
 * set of fleet and vehicle records that FleetRoutes reads too: each fleet (id, company, name and
 * the card key of its company's overview), each vehicle (company, fleet, group, sub-group, unit
 * head or tail, status and its reason) with its dated work records (status that day, trips run,
 * and for the BHL fleets the product carried). Every count and percentage is summed from them
 * here; trucks are the head units, the Tail panels count the tail units. Statuses: working;
 * available (reason plan, park or none); repair (repairing or waiting); waitsell; other
 * (no_driver or driver_leave); remodel and anything else count as "other" in the totals.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class LogisticRoutes {

    static void register(final WebServiceStandIn ws) {
        ws.route("/ws/api/Logistic/Get_Overview/", r -> {
            JSONObject data = ws.data("logistic");
            Map<String, List<JSONObject>> byCompany = groupBy(vehicles(data, "head"), "company");
            JSONArray rows = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> company : byCompany.entrySet()) {
                List<JSONObject> trucks = company.getValue();
                int working = count(trucks, "working", null), plan = count(trucks, "available", "plan");
                int available = count(trucks, "available", null) - plan, repair = count(trucks, "repair", null);
                int waitSell = count(trucks, "waitsell", null);
                rows.put(new JSONObject().put("Company_ID", company.getKey()).put("LastUpdate", data.getString("updated"))
                        .put("TotalTruck", trucks.size()).put("TotalWorking", working).put("TotalAvailable", available)
                        .put("TotalRepair", repair).put("TotalWaitSell", waitSell).put("TotalAvailablePlan", plan)
                        .put("TotalOther", trucks.size() - working - plan - available - repair - waitSell));
            }
            return ok().put("Table0", rows).toString();
        });

        ws.route("/ws/api/Logistic/Get_Home/", r -> {
            JSONObject data = ws.data("logistic");
            JSONArray headTotal = new JSONArray(), headSub = new JSONArray(), tailTotal = new JSONArray();
            Map<String, List<JSONObject>> heads = groupBy(vehicles(data, "head"), "group");
            Map<String, List<JSONObject>> tails = groupBy(vehicles(data, "tail"), "group");
            JSONArray groups = data.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                String id = groups.getJSONObject(i).getString("id"), name = groups.getJSONObject(i).getString("name");
                if (heads.containsKey(id)) {
                    headTotal.put(readiness(heads.get(id)).put("GroupName", name).put("DateI", data.getString("updated")));
                    for (Map.Entry<String, List<JSONObject>> sub : groupBy(heads.get(id), "sub").entrySet()) {
                        if (!sub.getKey().isEmpty()) {
                            headSub.put(readiness(sub.getValue()).put("GroupID", id).put("GroupName", name).put("SubGroupID", sub.getKey()));
                        }
                    }
                }
                if (tails.containsKey(id)) {
                    tailTotal.put(readiness(tails.get(id)).put("GroupName", name));
                }
            }
            return ok().put("HeadTotal", headTotal).put("HeadSub", headSub).put("TailTotal", tailTotal).toString();
        });

        ws.route("/ws/api/Logistic/Get_BHLPage2/", r -> {
            JSONObject data = ws.data("logistic");
            JSONObject reply = ok();
            int table = 0;
            for (JSONObject fleet : fleets(data, "O500")) {
                Map<String, Integer> trips = new LinkedHashMap<String, Integer>();
                for (JSONObject truck : trucks(data, fleet)) {
                    for (JSONObject record : work(truck)) {
                        if (record.has("product")) {
                            trips.merge(record.getString("product"), record.getInt("trips"), Integer::sum);
                        }
                    }
                }
                List<Map.Entry<String, Integer>> top = new ArrayList<Map.Entry<String, Integer>>(trips.entrySet());
                top.sort((a, b) -> b.getValue() - a.getValue());
                JSONArray rows = new JSONArray();
                for (Map.Entry<String, Integer> product : top.subList(0, Math.min(6, top.size()))) {
                    rows.put(new JSONObject().put("PRO_NAME", product.getKey()).put("KPI_VALUE", product.getValue())
                            .put("DateI", data.getString("updated")));
                }
                reply.put("Table" + table++, rows);
            }
            return reply.toString();
        });
    }

    /** Counts and percentages of one set of vehicles as the dashboard's rows carry them, with flag_1 from the ready percentage. */
    static JSONObject readiness(List<JSONObject> units) throws JSONException {
        int total = units.size();
        int working = count(units, "working", null), available = count(units, "available", null);
        int repair = count(units, "repair", null), sale = count(units, "waitsell", null);
        int ready = working + available;
        JSONObject row = new JSONObject().put("Total", total);
        put(row, "Available", ready, total);
        put(row, "NotAvailable", total - ready, total);
        put(row, "A_Working", working, total);
        put(row, "A_Plan", count(units, "available", "plan"), total);
        put(row, "A_Nplan", count(units, "available", ""), total);
        put(row, "A_Park", count(units, "available", "park"), total);
        put(row, "N_Repair", repair, total);
        put(row, "R_Repairing", count(units, "repair", "repairing"), total);
        put(row, "R_WaitRepair", count(units, "repair", "waiting"), total);
        put(row, "N_Sale", sale, total);
        put(row, "N_Other", total - ready - repair - sale, total);
        put(row, "O_NoDriver", count(units, "other", "no_driver"), total);
        put(row, "O_DriverLeave", count(units, "other", "driver_leave"), total);
        double share = total == 0 ? 0 : ready * 100.0 / total;
        return row.put("flag_1", share < 30 ? "RED" : share < 50 ? "ORANGE" : share < 70 ? "YELLOW" : "GREEN");
    }

    static void put(JSONObject row, String name, int n, int total) throws JSONException {
        row.put(name, n).put("Percent" + name, percent(n, total));
    }

    /** n of total in per cent, one decimal at most: "66.7", "25", "0" when total is 0. */
    static String percent(int n, int total) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(total == 0 ? 0 : n * 100.0 / total);
    }

    /** How many of the vehicles (or work records) have the status, and the reason unless it is null. */
    static int count(List<JSONObject> units, String status, String reason) throws JSONException {
        int n = 0;
        for (JSONObject unit : units) {
            if (unit.getString("status").equals(status) && (reason == null || unit.getString("reason").equals(reason))) {
                n++;
            }
        }
        return n;
    }

    /** The records whose field has the value, in their order. */
    static List<JSONObject> where(JSONArray records, String field, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(field).equals(value)) {
                found.add(records.getJSONObject(i));
            }
        }
        return found;
    }

    static List<JSONObject> vehicles(JSONObject data, String unit) throws JSONException {
        return where(data.getJSONArray("vehicles"), "unit", unit);
    }

    /** The trucks (head units) of one fleet. */
    static List<JSONObject> trucks(JSONObject data, JSONObject fleet) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject truck : vehicles(data, "head")) {
            if (truck.getString("fleet").equals(fleet.getString("id")) && truck.getString("company").equals(fleet.getString("company"))) {
                found.add(truck);
            }
        }
        return found;
    }

    /** A vehicle's dated work records, none when it has no "work". */
    static List<JSONObject> work(JSONObject vehicle) throws JSONException {
        List<JSONObject> records = new ArrayList<JSONObject>();
        JSONArray work = vehicle.optJSONArray("work");
        for (int i = 0; work != null && i < work.length(); i++) {
            records.add(work.getJSONObject(i));
        }
        return records;
    }

    /** The vehicles by the value of one field, in the order the values first appear. */
    static Map<String, List<JSONObject>> groupBy(List<JSONObject> units, String field) throws JSONException {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject unit : units) {
            if (!groups.containsKey(unit.getString(field))) {
                groups.put(unit.getString(field), new ArrayList<JSONObject>());
            }
            groups.get(unit.getString(field)).add(unit);
        }
        return groups;
    }

    /** One company's fleets, as their records list them (BHL: IP1, then LW). */
    static List<JSONObject> fleets(JSONObject data, String company) throws JSONException {
        return where(data.getJSONArray("fleets"), "company", company);
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("ResultTable", new JSONArray().put(new JSONObject().put("Result", "OK")));
    }
}
