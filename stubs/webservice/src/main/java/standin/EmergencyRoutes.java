/*
 * Stand-in web service, emergencies: the list of works (/emergency) and one work's detail
 * (/emergency_detail?work_id=...) with its options, Zoom meetings, messages and photos, whose
 * URLs point at this stand-in's placeholder images. Records: data/emergency.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class EmergencyRoutes {

    static void register(final WebServiceStandIn ws) {
        ws.route("/emergency", r -> {
            JSONArray records = ws.data("emergency").getJSONArray("works");
            JSONArray works = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                JSONObject w = records.getJSONObject(i);
                boolean live = false;
                for (int j = 0; j < w.getJSONArray("zoom").length(); j++) {
                    live |= w.getJSONArray("zoom").getJSONObject(j).getBoolean("isLive");
                }
                works.put(head(w).put("start", w.getString("start"))
                        .put("start_text", text(w, "dd/MM/yyyy HH:mm")).put("start_text_short", text(w, "dd/MM HH:mm"))
                        .put("owner_text", w.getString("ownerName") + " (" + w.getString("ownerEmpId") + ")")
                        .put("isLive", live).put("desc", w.getString("desc")).put("branch", w.getString("branch")));
            }
            return new JSONObject().put("status", "success").put("data", new JSONObject().put("works", works)).toString();
        });

        ws.route("/emergency_detail", r -> {
            JSONObject w = work(ws, r.get("work_id"));
            if (w == null) {
                return new JSONObject().put("status", "error").put("message", "No emergency work " + r.get("work_id")).toString();
            }
            JSONArray zoom = new JSONArray();
            for (int i = 0; i < w.getJSONArray("zoom").length(); i++) {
                JSONObject z = w.getJSONArray("zoom").getJSONObject(i);
                zoom.put(new JSONObject(z.toString())
                        .put("joinUrl", "https://zoom.us/j/" + z.getString("meetingId") + "?pwd=" + z.getString("password")));
            }
            JSONArray messages = new JSONArray();
            for (int i = 0; i < w.getJSONArray("messages").length(); i++) {
                JSONObject m = w.getJSONArray("messages").getJSONObject(i);
                messages.put(new JSONObject().put("_id", m.getString("id")).put("status", m.getString("status"))
                        .put("text", m.getString("text")).put("by", m.getString("by")).put("date", m.getString("date")));
            }
            JSONArray photos = new JSONArray();
            for (int i = 0; i < w.getJSONArray("photos").length(); i++) {
                JSONObject p = w.getJSONArray("photos").getJSONObject(i);
                photos.put(new JSONObject().put("_id", p.getString("id")).put("status", p.getString("status"))
                        .put("ext", p.getString("ext")).put("desc", p.getString("desc"))
                        .put("url", WebServiceStandIn.HOST + "/images/" + p.getString("name") + "." + p.getString("ext"))
                        .put("width", p.getInt("width")).put("height", p.getInt("height")));
            }
            JSONObject work = head(w).put("options", w.getJSONArray("options")).put("ownerName", w.getString("ownerName"))
                    .put("ownerEmpId", w.getString("ownerEmpId")).put("start_text", text(w, "dd/MM/yyyy HH:mm"))
                    .put("zoom", zoom).put("message", messages).put("photo", photos);
            return new JSONObject().put("status", "success").put("data", new JSONObject().put("work", work)).toString();
        });
    }

    /** The fields that the list and the detail share. */
    static JSONObject head(JSONObject w) throws JSONException {
        return new JSONObject().put("_id", w.getString("id")).put("name", w.getString("name")).put("tag", w.getString("tag"))
                .put("type", w.getString("type")).put("status", w.getString("status"));
    }

    static String text(JSONObject w, String pattern) throws JSONException {
        return LocalDateTime.parse(w.getString("start")).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The work record with this id, or null. */
    static JSONObject work(WebServiceStandIn ws, String id) throws JSONException {
        JSONArray works = ws.data("emergency").getJSONArray("works");
        for (int i = 0; i < works.length(); i++) {
            if (works.getJSONObject(i).getString("id").equals(id)) {
                return works.getJSONObject(i);
            }
        }
        return null;
    }
}
