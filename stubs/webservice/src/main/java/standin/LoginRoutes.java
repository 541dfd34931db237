/*
 * Stand-in web service, start of the app: the splash event, sign-in, the push token, the
 * session ticket and the page-visit log. Records: data/login.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class LoginRoutes {

    static void register(final WebServiceStandIn ws) {
        ws.route("/ws/api/IPS/GetViewMobileAppEvent/", r -> {
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String url = "null";
            JSONArray events = ws.data("login").getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if (event.getString("app").equals(r.get("AppName"))
                        && event.getString("from").compareTo(today) <= 0 && today.compareTo(event.getString("to")) <= 0) {
                    url = WebServiceStandIn.HOST + "/images/" + event.getString("image");
                }
            }
            return new JSONObject().put("Table0", new JSONArray().put(new JSONObject().put("EVENTURL", url))).toString();
        });

        ws.route("/ws/api/idms/authentication/", r -> {
            JSONObject user = user(ws, r.get("account"));
            String result;
            if (user == null || !contains(user.getJSONArray("services"), r.get("service"))) {
                result = "ERR:Unknown user for this service";
            } else if (!WebServiceStandIn.md5(user.getString("password")).equals(r.get("password"))) {
                result = "ERR:Wrong password";
            } else {
                return new JSONObject().put("Result", "OK").put("EmpId", user.getString("empId"))
                        .put("ProfileForceUpdate", user.getString("profileForceUpdate")).toString();
            }
            return new JSONObject().put("Result", result).toString();
        });

        ws.route("/ws/api/HRMSMobile/EmployeeUpdatePersonalMobileToken", r -> {
            if (r.get("Id_Emp").isEmpty() || r.get("PersonMobileToken").isEmpty()) {
                return "\"ERR:Id_Emp and PersonMobileToken are required\"";
            }
            ws.data("login").getJSONObject("tokens").put(r.get("Id_Emp"),
                    new JSONObject().put("token", r.get("PersonMobileToken")).put("app", r.get("MobileApp")));
            return "\"OK\"";
        });

        ws.route("/ws/api/IPS/BroadcastRegister/", r -> {
            JSONObject user = user(ws, r.get("Account"));
            JSONObject row = new JSONObject().put("Result", "Error").put("SessionTicket", "");
            if (user == null || !WebServiceStandIn.md5(user.getString("password")).equals(r.get("MD5"))) {
                row.put("Error", "Unknown account or password");
            } else {
                String ticket = UUID.randomUUID().toString();
                ws.data("login").getJSONObject("tickets").put(ticket, user.getString("account"));
                row.put("Result", "OK").put("SessionTicket", ticket).put("Error", "");
            }
            return new JSONArray().put(row).toString();
        });

        ws.route("/ws/api/IPS/AppLog/", r -> {
            ws.visit(r.get("AppName"), r.get("PageName"), r.get("EmpId"), r.get("Account"));
            return new JSONArray().put(new JSONObject().put("Result", "OK")).toString();
        });
    }

    static boolean contains(JSONArray values, String value) throws org.json.JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The user record of an account, or null. */
    static JSONObject user(WebServiceStandIn ws, String account) throws org.json.JSONException {
        JSONArray users = ws.data("login").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("account").equals(account)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
