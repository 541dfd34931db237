/*
 * Stand-in web service, cameras and statistics: the CCTV cameras of a production line, one
 * camera's page, and the page and user statistics, both counted from the AppLog visits that the
 * stand-in has recorded. Records: data/cctv.json (the users themselves: data/login.json).
 * The camera streams are only named, not served.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CctvStatRoutes {

    static void register(final WebServiceStandIn ws) {
        ws.route("/WS2/api/IPS/getCCTV", r -> {
            JSONArray cameras = new JSONArray();
            JSONArray records = ws.data("cctv").getJSONArray("cameras");
            for (int i = 0; i < records.length(); i++) {
                JSONObject c = records.getJSONObject(i);
                if (c.getString("line").equals(r.get("CodeName"))) {
                    cameras.put(new JSONObject().put("IPSCodeName", c.getString("line"))
                            .put("CCTVSiteName", c.getString("site")).put("CCTVAreaName", c.getString("area"))
                            .put("DVRName", c.getString("dvr")).put("CAMName", c.getString("cam")).put("CH", c.getString("ch"))
                            .put("Url", stream(c, "")).put("UrlHd", stream(c, "/hd")));
                }
            }
            return cameras.toString();
        });

        ws.route("/WS2/cctv/camera", r -> {
            JSONArray records = ws.data("cctv").getJSONArray("cameras");
            for (int i = 0; i < records.length(); i++) {
                JSONObject c = records.getJSONObject(i);
                if (c.getString("line").equals(r.get("CodeName")) && c.getString("ch").equals(r.get("CH"))) {
                    return "<html><head><title>" + c.getString("line") + " " + c.getString("cam") + "</title></head>"
                            + "<body style=\"margin:0;background:#000\"><video src=\"" + stream(c, "/hd")
                            + "\" autoplay muted style=\"width:100%\"></video></body></html>";
                }
            }
            return "<html><body><p>No such camera</p></body></html>";
        });

        ws.route("/ws/api/DCSReport/ViewPulpPaperRawStatDetail/", r -> {
            Map<String, Integer> views = new LinkedHashMap<String, Integer>();
            for (WebServiceStandIn.Visit v : ws.visits) {
                views.merge(v.pageName, 1, Integer::sum);
            }
            JSONArray pages = new JSONArray();
            for (Map.Entry<String, Integer> page : views.entrySet()) {
                pages.put(new JSONObject().put("pagename", page.getKey()).put("view_cnt", page.getValue()));
            }
            return pages.toString();
        });

        ws.route("/ws/api/IPS/GetIpsLogByUserNameByAppName/", r -> {
            Map<String, Integer> views = new LinkedHashMap<String, Integer>();
            for (WebServiceStandIn.Visit v : ws.visits) {
                if (v.appName.equals(r.get("AppName"))) {
                    views.merge(v.account, 1, Integer::sum);
                }
            }
            // the users with visits, most views first; NO is the rank
            List<JSONObject> users = new ArrayList<JSONObject>();
            JSONArray records = ws.data("login").getJSONArray("users");
            for (int i = 0; i < records.length(); i++) {
                if (views.containsKey(records.getJSONObject(i).getString("account"))) {
                    users.add(records.getJSONObject(i));
                }
            }
            users.sort((a, b) -> views.get(b.optString("account")) - views.get(a.optString("account")));
            JSONArray rows = new JSONArray();
            for (JSONObject user : users) {
                String account = user.getString("account");
                JSONObject staff = ws.data("cctv").getJSONObject("staff").getJSONObject(account);
                rows.put(new JSONObject().put("NO", String.valueOf(rows.length() + 1)).put("Username", account)
                        .put("Name", user.getString("name")).put("Lastname", user.getString("lastname"))
                        .put("Position", user.getString("position")).put("Company", user.getString("company"))
                        .put("Comp_Code", staff.getString("compCode"))
                        .putOpt("PersonImageSS", !staff.has("photo") ? null : staff.getBoolean("photo") // no "photo": no field
                                ? Base64.getEncoder().encodeToString(WebServiceStandIn.image("/photos/" + account)) : JSONObject.NULL)
                        .put("Viewpage", views.get(account)));
            }
            return rows.toString();
        });
    }

    /** Where a camera's stream would be: its DVR and channel; "/hd" for the high-definition one. */
    static String stream(JSONObject camera, String quality) throws org.json.JSONException {
        return WebServiceStandIn.HOST + "/WS2/cctv/stream/" + camera.getString("dvr") + "/" + camera.getString("ch") + quality;
    }
}
