/*
 * Shows a fleet-readiness dashboard: it asks a web service for an overview, then fills the Head
 * and Tail panels and the per-subgroup panels with counts, percentages, alert lights and detail
 * popups taken from the JSON reply. Requests go out through MyUtilities.StartWebService with a
 * return tag. Replies come back as local broadcasts with action "IPSWebService" and are handled by
 * the inner CallWebService receiver, which is registered from onCreate to onDestroy.
 * onClick handles refresh, the Head/Tail switch, the detail toggles and navigation to
 * TransportIn_Detail. The views, processDialog and WSCaller are shared across these callbacks.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for every button registered in onCreate, so a single
 * switch in onClick routes them by view id. A view that was never given this listener never
 * reaches that switch, whatever case exists for it.
 */
public class LogisticHome extends Activity implements View.OnClickListener {
    /**
     * Holds the dialog shown while a GetOverview request is pending. onCreate and the refresh
     * button assign a new one. Only the GetOverview branch of onReceive dismisses it, and it
     * checks for null and isShowing first so that a dialog already gone causes no error.
     */
    ProgressDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView. Every findViewById in this class depends
        // on the layout set on the next line and returns null for an id that
        // activity_logistic_home does not contain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_home);

        // The back image has its own anonymous listener, so it closes the activity without passing
        // through the shared onClick switch below.
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() ends only this activity; onDestroy still runs afterwards and unregisters
                // the receiver as usual.
                finish();
            }
        });

        // The receiver is created and registered once here, and onDestroy unregisters it, so a
        // reply that arrives while the screen is paused still closes the dialog.
        WSCaller = new CallWebService();
        LocalBroadcastManager.getInstance(this).registerReceiver(WSCaller, new IntentFilter("IPSWebService"));

        // Layout View
        findViewById(R.id.buttonRefresh).setOnClickListener(this);
        // Each Detail button toggles the hidden detail view of one subgroup panel through
        // ToggleVisible in onClick. Chip has four subgroups, paper two and power four, which
        // matches the sub-panel cases filled in the HeadSub loop of onReceive.
        findViewById(R.id.buttonHeadDAChipSub1Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub2Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub3Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub4Detail).setOnClickListener(this);

        // Paper has only two sub-panels; onReceive maps SubGroupIDs CMD008 and CMD009 to them.
        findViewById(R.id.buttonHeadDAPaperSub1Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAPaperSub2Detail).setOnClickListener(this);

        // Power has four sub-panels; their Detail buttons follow the same toggle pattern as the
        // chip ones above.
        findViewById(R.id.buttonHeadPowerSub1Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub2Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub3Detail).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub4Detail).setOnClickListener(this);

        // These two buttons pick which half of the screen is visible. onClick shows either
        // layoutHead or layoutTail and swaps both button backgrounds so that exactly one looks
        // selected.
        findViewById(R.id.buttonTopViewHead).setOnClickListener(this);
        findViewById(R.id.buttonTopViewTail).setOnClickListener(this);

        // Go buttons open TransportIn_Detail. In onClick each one maps to a fixed COMPANY_ID and
        // FLEET_ID pair, independent of the data shown on the panel.
        findViewById(R.id.buttonHeadDAChipSub1Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub2Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub3Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAChipSub4Go).setOnClickListener(this);

        findViewById(R.id.buttonHeadDAPaperSub1Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadDAPaperSub2Go).setOnClickListener(this);

        findViewById(R.id.buttonHeadPowerSub1Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub2Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub3Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadPowerSub4Go).setOnClickListener(this);

        // The two BHL panels get Go buttons only. They have no Detail toggle here and no
        // sub-panels filled in the HeadSub loop.
        findViewById(R.id.buttonHeadBHLIP1Go).setOnClickListener(this);
        findViewById(R.id.buttonHeadBHLLWGo).setOnClickListener(this);
        findViewById(R.id.layoutGroup4).setOnClickListener(this);

        // Call Web Service Get Overview
        String _url = getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_Home/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE";
        // The tag "GetOverview" is sent back in the broadcast's "return" extra, and onReceive
        // matches on it exactly. The literal here, the one in the refresh case and the one in the
        // receiver must stay identical, or replies are silently ignored.
        MyUtilities.StartWebService(this, _url, "GetOverview");
        // The dialog is shown after the request has started and stays up until the GetOverview
        // branch of onReceive dismisses it.
        processDialog = ProgressDialog.show(this, "Please wait", "Loading data ...");
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> CallWebService
    CallWebService WSCaller;
    /** Runs the Total label swaps of the last reply; each new reply removes the earlier ones. */
    final Handler _runAnimationHandler = new Handler();

    /**
     * Each resume logs a page visit. Because this runs on every return to the screen, the log
     * request fires again after any pause, not only on first launch.
     */
    @Override
    protected void onResume() {
        // Host name and agent credentials come from string resources here; the GetOverview URL in
        // onCreate and onClick takes only its host from them.
        String _hostWSName = getResources().getString(R.string.hostWSName);
        String _agentid = getResources().getString(R.string.agentid);
        String _agentcode = getResources().getString(R.string.agentcode);

        // The query string is built by plain concatenation, so each value goes into the URL
        // exactly as the resource or session holds it.
        String _url = _hostWSName + "/ws/api/IPS/AppLog/";
        _url += "?AppName=" + getResources().getString(R.string.app_name2);
        _url += "&PageName=" + "LogisticHome";
        // EmpId and UserAccount are read from session each time onResume runs, so the logged
        // values reflect the session state at that moment.
        _url += "&EmpId=" + session.EmpId;
        _url += "&Account=" + session.UserAccount;
        _url += "&agentid=" + _agentid;
        _url += "&agentcode=" + _agentcode;
        // onReceive ignores replies tagged "IpsLog". From this screen's point of view the log call
        // is fire-and-forget, and its outcome never changes any view.
        MyUtilities.StartWebService(this, _url, "IpsLog");

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // This unregistration pairs with the registration in onCreate. It also stops the label
        // swaps of the last reply.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(WSCaller);
        _runAnimationHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Turns a GetOverview reply into screen updates and ignores every other return tag. It walks
     * HeadTotal, then TailTotal, then HeadSub. A JSONException partway through leaves the panels
     * already processed updated and the rest showing their earlier values.
     */
    private class CallWebService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts as null and is assigned from the reply. It is declared outside the try so
            // that the else branch can read the first entry for its error text.
            JSONArray _resultTable = null;

            // Both extras are read as strings. The equals call below runs on "return" directly, so
            // a broadcast without that extra throws a NullPointerException instead of being
            // ignored.
            String _subreturnname = intent.getStringExtra("return");
            String _returnData = intent.getStringExtra("data");

            // Compares against the tag given to StartWebService. "IpsLog" and any other tag fall
            // through and do nothing.
            if (_subreturnname.equals("GetOverview")) {

                // The dialog is dismissed before parsing, so it closes even when the reply is not
                // OK or cannot be parsed.
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                _runAnimationHandler.removeCallbacksAndMessages(null);

                try {
                    // A malformed data string makes the constructor throw JSONException, which the
                    // catch below handles by printing the stack trace.
                    JSONObject _rootReturn = new JSONObject(_returnData);


                    // ResultTable is a status array and only its first element is read. An empty
                    // array makes getJSONObject(0) throw JSONException, and then no panel is
                    // touched.
                    _resultTable = _rootReturn.getJSONArray("ResultTable");
                    JSONArray _headTotal = null;
                    JSONArray _headSub = null;
                    JSONArray _tailTotal = null;

                    // Only a Result of exactly "OK" leads to the panels being filled; any other
                    // value logs the Error field instead.
                    if (_resultTable.getJSONObject(0).getString("Result").toString().equals("OK")) {
                        // All three arrays must be present in an OK reply. getJSONArray throws on
                        // a missing key before any view has changed, so the whole screen keeps its
                        // previous values.
                        _headTotal = _rootReturn.getJSONArray("HeadTotal");
                        _headSub = _rootReturn.getJSONArray("HeadSub");
                        _tailTotal = _rootReturn.getJSONArray("TailTotal");

                        DecimalFormat _formatterN = new DecimalFormat("#,###,##0");
                        DecimalFormat _formatterNP = new DecimalFormat("#,###,##0.0%");
                        JSONObject _objData = null;

                        // _typeOfFleet maps a group to its panel: 0 chip, 1 paper, 2 power, 3 BHL
                        // IP1, 4 BHL LW. -1 means no panel. The loops below reuse the same
                        // variable and reset it at the start of every row.
                        int _typeOfFleet = -1;
                        // Looked up once before the loop. Each HeadTotal row overwrites its text,
                        // so the DateI of the last row is what stays shown. An empty HeadTotal
                        // leaves the previous text unchanged.
                        TextView textLastUpdate = (TextView) findViewById(R.id.textLastUpdate);

                        // One row per group. Rows are matched by name, not by position, so their
                        // order does not matter. If two rows share a name, the later one
                        // overwrites the earlier one's labels and popup listeners.
                        for (int _i = 0; _i < _headTotal.length(); _i++) {
                            // The reset stops a previous row's type from carrying over to a row
                            // whose GroupName matches no case; without it, such a row would
                            // overwrite the previous panel.
                            _typeOfFleet = -1;
                            _objData = _headTotal.getJSONObject(_i);

                            // GroupName must match a case label exactly, including upper case and
                            // spaces. For example, "Power" stays -1 and the row is skipped.
                            String _groupName = _objData.getString("GroupName");

                            // DateI is placed after the Thai-free "Last Update " prefix exactly as
                            // the server sends it; no date parsing or formatting happens here.
                            textLastUpdate.setText("Last Update " + _objData.getString("DateI"));

                            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> HEAD
                            // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                            // Fleet type by group name: DA-LOG CHIP, DA-PAPER, POWER, BHL TL IP1, BHL TL LW

                            switch (_groupName) {
                                // A switch on a String compares with equals, so only the exact
                                // labels listed map to a panel index.
                                case "DA-LOG CHIP":
                                    _typeOfFleet = 0;
                                    break;
                                case "DA-PAPER":
                                    _typeOfFleet = 1;
                                    break;
                                case "POWER":
                                    _typeOfFleet = 2;
                                    break;
                                case "BHL TL IP1":
                                    _typeOfFleet = 3;
                                    break;
                                case "BHL TL LW":
                                    _typeOfFleet = 4;
                                    break;
                                // Unknown names leave _typeOfFleet at -1. The next switch has no
                                // case for -1, so the row only updates the last-update label.
                                default:
                                    break;
                            }

                            // Each case fills one Head panel with the same set of labels. Every id
                            // used must exist in the layout, because setTextView does not check
                            // the lookup for null.
                            switch (_typeOfFleet) {
                                case 0:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LOG CHIP HEAD


                                    setTextView(R.id.textHeadDAChipTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Example: with Available "12" and PercentAvailable "80" the
                                    // label reads the Thai ready-for-use word, " 12 ", the Thai
                                    // vehicle unit word and " (80%)". Values are shown as the
                                    // server sends them and are not reformatted here.
                                    setTextView(R.id.textHeadDAChipActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    // The not-available label has the same shape as the available
                                    // one, built from NotAvailable and PercentNotAvailable. The
                                    // two percentages are taken from the reply and are not
                                    // required to add up to 100.
                                    setTextView(R.id.textHeadDAChipInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // Number and percent views come in pairs. For Head, Active1 is
                                    // A_Working, Active2 is A_Plan and Active3 is A_Nplan, and
                                    // each percent view gets a literal "%" appended.
                                    setTextView(R.id.textHeadDAChipActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textHeadDAChipActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    setTextView(R.id.textHeadDAChipActive2Number, _objData.getString("A_Plan"));
                                    setTextView(R.id.textHeadDAChipActive2Percent, _objData.getString("PercentA_Plan") + "%");

                                    setTextView(R.id.textHeadDAChipActive3Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textHeadDAChipActive3Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // The inactive rows are N_Repair, N_Sale and N_Other. The
                                    // repair and other rows also open popups with a breakdown,
                                    // built further down in this case.
                                    setTextView(R.id.textHeadDAChipInactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                    setTextView(R.id.textHeadDAChipInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    // N_Sale has no popup; its number and percent are the full
                                    // detail shown for that row.
                                    setTextView(R.id.textHeadDAChipInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textHeadDAChipInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    setTextView(R.id.textHeadDAChipInactive3Number, _objData.getString("N_Other") + "\uD83D");
                                    setTextView(R.id.textHeadDAChipInactive3Percent, _objData.getString("PercentN_Other") + "%");


                                    // PopUp DADog Chip Repair
                                    String _textHeadDAChip = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                    // Builds two lines: the Thai repairing label with R_Repairing
                                    // and its percent, a newline, then the waiting-for-repair
                                    // label with R_WaitRepair and its percent. The final String is
                                    // captured by the listener, so a tap shows the values from the
                                    // reply that bound it.
                                    final String _popupStringDAChipRepair = _textHeadDAChip + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                    // setOnClickListener replaces any earlier listener, so each OK
                                    // reply that contains this group rebinds the popup to fresh
                                    // text. A reply without the group keeps the older listener and
                                    // its older text.
                                    findViewById(R.id.layoutHeadDAChipRepairPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The builder needs the activity as its context, hence
                                            // LogisticHome.this rather than the anonymous
                                            // listener's own this.
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // setCancelable(false) means back presses and taps
                                            // outside the dialog do not close it. Only OK does,
                                            // and its handler is empty because pressing a dialog
                                            // button dismisses the AlertDialog.
                                            _builder.setMessage(_popupStringDAChipRepair).setTitle("Repair Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // PopUp DADog Chip No Other
                                    String _textHeadDAChipOther = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                    // The Other popup breaks N_Other into O_NoDriver and
                                    // O_DriverLeave, each with its percent, on two lines, in the
                                    // same layout as the repair popup.
                                    final String _popupStringDAChipOther = _textHeadDAChipOther + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                    // Bound to the Other layout of the chip Head panel. Like the
                                    // repair popup, its text is fixed when this reply is
                                    // processed.
                                    findViewById(R.id.layoutHeadDAChipOtherPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            _builder.setMessage(_popupStringDAChipOther).setTitle("Other Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // This break keeps chip rows from falling through into the
                                    // paper case and overwriting the paper labels.
                                    break;
                                // The paper Head panel uses the same fields and labels as the chip
                                // case, written to the DAPaper views.
                                case 1:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> PAPER HEAD

                                    setTextView(R.id.textHeadDAPaperTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // The available label is built the same way as for chip, from
                                    // Available and PercentAvailable, so the two panels stay
                                    // directly comparable.
                                    setTextView(R.id.textHeadDAPaperActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textHeadDAPaperInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // Uses the same Head slot order as chip: A_Working, A_Plan,
                                    // A_Nplan.
                                    setTextView(R.id.textHeadDAPaperActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textHeadDAPaperActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    setTextView(R.id.textHeadDAPaperActive2Number, _objData.getString("A_Plan"));
                                    setTextView(R.id.textHeadDAPaperActive2Percent, _objData.getString("PercentA_Plan") + "%");

                                    setTextView(R.id.textHeadDAPaperActive3Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textHeadDAPaperActive3Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // Repair, sale and other follow, as for chip; only repair and
                                    // other get popups.
                                    setTextView(R.id.textHeadDAPaperInactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                    setTextView(R.id.textHeadDAPaperInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textHeadDAPaperInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textHeadDAPaperInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    setTextView(R.id.textHeadDAPaperInactive3Number, _objData.getString("N_Other") + "\uD83D");
                                    setTextView(R.id.textHeadDAPaperInactive3Percent, _objData.getString("PercentN_Other") + "%");

                                    // PopUp DADog Paper Repair
                                    String _textHeadDAPaper = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                    // Text for the paper repair popup, two lines as in the chip
                                    // case, captured for the listener below.
                                    final String _popupStringDAPaperRepair = _textHeadDAPaper + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                    // Rebinds the paper repair popup each time an OK reply
                                    // includes DA-PAPER.
                                    findViewById(R.id.layoutHeadDAPaperRepairPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // Title, message and a non-cancelable OK button, as in
                                            // every popup on this screen.
                                            _builder.setMessage(_popupStringDAPaperRepair).setTitle("Repair Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // PopUp DADog Paper No Other
                                    String _textHeadDAPaperOther = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                    // The paper Other popup lists the no-driver and driver-leave
                                    // counts with their percentages.
                                    final String _popupStringDAPaperOther = _textHeadDAPaperOther + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                    // Bound to layoutHeadDAPaperOtherPopup; a tap shows the text
                                    // captured above.
                                    findViewById(R.id.layoutHeadDAPaperOtherPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // The dialog can only be closed with OK.
                                            _builder.setMessage(_popupStringDAPaperOther).setTitle("Other Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // Ends the paper case.
                                    break;
                                // The power Head panel is written to the Power views with the same
                                // field set.
                                case 2:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> POWER HEAD

                                    setTextView(R.id.textHeadPowerTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");
                                    // Available label for power, built from the POWER row.
                                    setTextView(R.id.textHeadPowerActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    // Not-available label for power.
                                    setTextView(R.id.textHeadPowerInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // The slot order again: working, planned, not planned.
                                    setTextView(R.id.textHeadPowerActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textHeadPowerActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    setTextView(R.id.textHeadPowerActive2Number, _objData.getString("A_Plan"));
                                    setTextView(R.id.textHeadPowerActive2Percent, _objData.getString("PercentA_Plan") + "%");

                                    setTextView(R.id.textHeadPowerActive3Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textHeadPowerActive3Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // Inactive rows for power; repair and other have popups below.
                                    setTextView(R.id.textHeadPowerInactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                    setTextView(R.id.textHeadPowerInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textHeadPowerInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textHeadPowerInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    setTextView(R.id.textHeadPowerInactive3Number, _objData.getString("N_Other") + "\uD83D");
                                    setTextView(R.id.textHeadPowerInactive3Percent, _objData.getString("PercentN_Other") + "%");

                                    // PopUp Power Repair
                                    String _textHeadPower = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                    // Power repair popup text, built from R_Repairing and
                                    // R_WaitRepair with their percentages.
                                    final String _popupStringPowerRepair = _textHeadPower + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                    // Binds the power repair popup; a later OK reply replaces this
                                    // binding.
                                    findViewById(R.id.layoutHeadPowerRepairPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // The dialog blocks back and outside taps until OK is
                                            // pressed.
                                            _builder.setMessage(_popupStringPowerRepair).setTitle("Repair Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // PopUp Power No Other
                                    String _textHeadPowerOther = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                    // Power Other popup text from O_NoDriver and O_DriverLeave.
                                    final String _popupStringPowerOther = _textHeadPowerOther + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                    // Binds the power Other popup.
                                    findViewById(R.id.layoutHeadPowerOtherPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // Same non-cancelable dialog as the other popups.
                                            _builder.setMessage(_popupStringPowerOther).setTitle("Other Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // Ends the power case.
                                    break;
                                // The BHL IP1 Head panel comes from the "BHL TL IP1" row. HeadSub
                                // has no sub-panels for this group.
                                case 3:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> BHL IP1 HEAD

                                    setTextView(R.id.textHeadBHLIP1Total, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Available label for BHL IP1.
                                    setTextView(R.id.textHeadBHLIP1Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    // Not-available label for BHL IP1.
                                    setTextView(R.id.textHeadBHLIP1Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // Same three active slots as the other Head panels.
                                    setTextView(R.id.textHeadBHLIP1Active1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textHeadBHLIP1Active1Percent, _objData.getString("PercentA_Working") + "%");

                                    setTextView(R.id.textHeadBHLIP1Active2Number, _objData.getString("A_Plan"));
                                    setTextView(R.id.textHeadBHLIP1Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                    setTextView(R.id.textHeadBHLIP1Active3Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textHeadBHLIP1Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // Inactive rows for BHL IP1.
                                    setTextView(R.id.textHeadBHLIP1Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                    setTextView(R.id.textHeadBHLIP1Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textHeadBHLIP1Inactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textHeadBHLIP1Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    setTextView(R.id.textHeadBHLIP1Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                    setTextView(R.id.textHeadBHLIP1Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                    // PopUp BHL IP1 Repair
                                    String _textHeadBHLIP1 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                    // Repair popup text for BHL IP1.
                                    final String _popupStringBHLIP1Repair = _textHeadBHLIP1 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                    // Binds the BHL IP1 repair popup.
                                    findViewById(R.id.layoutHeadBHLIP1RepairPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // The popup titled "Repair Detail" is closed only by
                                            // OK.
                                            _builder.setMessage(_popupStringBHLIP1Repair).setTitle("Repair Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // PopUp BHL IP1 No Other
                                    String _textHeadBHLIP1Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                    // Other popup text for BHL IP1.
                                    final String _popupStringBHLIP1Other = _textHeadBHLIP1Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                    // Binds the BHL IP1 Other popup.
                                    findViewById(R.id.layoutHeadBHLIP1OtherPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // The popup titled "Other Detail" is closed only by
                                            // OK.
                                            _builder.setMessage(_popupStringBHLIP1Other).setTitle("Other Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // Ends the BHL IP1 case.
                                    break;
                                // The BHL LW Head panel comes from the "BHL TL LW" row, the last
                                // Head group and the only one mapped to 4.
                                case 4:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> BHL LW

                                    setTextView(R.id.textHeadBHLLWTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Available label for BHL LW.
                                    setTextView(R.id.textHeadBHLLWActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    // Not-available label for BHL LW.
                                    setTextView(R.id.textHeadBHLLWInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // Active slots for BHL LW.
                                    setTextView(R.id.textHeadBHLLWActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textHeadBHLLWActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    setTextView(R.id.textHeadBHLLWActive2Number, _objData.getString("A_Plan"));
                                    setTextView(R.id.textHeadBHLLWActive2Percent, _objData.getString("PercentA_Plan") + "%");

                                    setTextView(R.id.textHeadBHLLWActive3Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textHeadBHLLWActive3Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // Inactive rows for BHL LW.
                                    setTextView(R.id.textHeadBHLLWInactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                    setTextView(R.id.textHeadBHLLWInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textHeadBHLLWInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textHeadBHLLWInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    setTextView(R.id.textHeadBHLLWInactive3Number, _objData.getString("N_Other") + "\uD83D");
                                    setTextView(R.id.textHeadBHLLWInactive3Percent, _objData.getString("PercentN_Other") + "%");

                                    // PopUp BHL LW Repair
                                    String _textHeadBHLLW = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                    // Repair popup text for BHL LW.
                                    final String _popupStringBHLLWRepair = _textHeadBHLLW + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                    // Binds the BHL LW repair popup.
                                    findViewById(R.id.layoutHeadBHLLWRepairPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // Non-cancelable repair dialog.
                                            _builder.setMessage(_popupStringBHLLWRepair).setTitle("Repair Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // PopUp BHL LW No Other
                                    String _textHeadBHLLWOther = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                    // Other popup text for BHL LW.
                                    final String _popupStringBHLLWOther = _textHeadBHLLWOther + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                    // Binds the BHL LW Other popup.
                                    findViewById(R.id.layoutHeadBHLLWOtherPopup).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                            // Non-cancelable Other dialog.
                                            _builder.setMessage(_popupStringBHLLWOther).setTitle("Other Detail").setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            AlertDialog _alert = _builder.create();
                                            _alert.show();

                                        }
                                    });

                                    // Ends the last Head case. There is no default, so -1 falls
                                    // out of the switch without touching any view.
                                    break;
                            }

                            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< END HEAD

                        }

                        // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> TAIL
                        for (int _i = 0; _i < _tailTotal.length(); _i++) {

                            // Tail rows use the same name-to-panel mapping as Head but fill the
                            // Tail views with a different field set. The reset works as in the
                            // Head loop.
                            _typeOfFleet = -1;
                            // Reuses _objData from the Head loop; it is reassigned before each
                            // use, so nothing carries over from one row to the next.
                            _objData = _tailTotal.getJSONObject(_i);

                            // Tail matching is also by exact GroupName, so Head and Tail rows for
                            // the same fleet must use identical names.
                            String _groupName = _objData.getString("GroupName");

                            // Same name table as the Head loop. Any change to the group names must
                            // be made in both switches.
                            switch (_groupName) {
                                case "DA-LOG CHIP":
                                    _typeOfFleet = 0;
                                    break;
                                case "DA-PAPER":
                                    _typeOfFleet = 1;
                                    break;
                                case "POWER":
                                    _typeOfFleet = 2;
                                    break;
                                case "BHL TL IP1":
                                    _typeOfFleet = 3;
                                    break;
                                case "BHL TL LW":
                                    _typeOfFleet = 4;
                                    break;
                                // Unknown Tail names leave -1, and no Tail view changes for that
                                // row.
                                default:
                                    break;
                            }

                            // Tail cases set only labels. They bind no popup listeners, start no
                            // animations and set no alert light.
                            switch (_typeOfFleet) {
                                // Chip Tail panel.
                                case 0:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LOG CHIP TAIL
                                    setTextView(R.id.textTailDAChipTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // The Tail available and not-available labels have the same
                                    // shape as the Head ones, built from the Tail row's own
                                    // values.
                                    setTextView(R.id.textTailDAChipActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textTailDAChipInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    // Slot 1 is A_Working, as in Head.
                                    setTextView(R.id.textTailDAChipActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textTailDAChipActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    // Unlike Head, Tail slot 2 is A_Nplan and slot 3 is A_Park.
                                    // A_Plan is never read for Tail, and A_Park is read only here.
                                    setTextView(R.id.textTailDAChipActive2Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textTailDAChipActive2Percent, _objData.getString("PercentA_Nplan") + "%");

                                    setTextView(R.id.textTailDAChipActive3Number, _objData.getString("A_Park"));
                                    setTextView(R.id.textTailDAChipActive3Percent, _objData.getString("PercentA_Park") + "%");

                                    // Tail has only two inactive rows, repair and sale. N_Other
                                    // and its breakdown are not shown for Tail.
                                    setTextView(R.id.textTailDAChipInactive1Number, _objData.getString("N_Repair"));
                                    setTextView(R.id.textTailDAChipInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textTailDAChipInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textTailDAChipInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    // Ends the chip Tail case.
                                    break;
                                // Paper Tail panel, with the same Tail field set as chip.
                                case 1:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> PAPER TAIL
                                    setTextView(R.id.textTailDAPaperTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Available label for paper Tail.
                                    setTextView(R.id.textTailDAPaperActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textTailDAPaperInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    setTextView(R.id.textTailDAPaperActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textTailDAPaperActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    // Slot 2 shows not-planned here, matching the Tail layout.
                                    setTextView(R.id.textTailDAPaperActive2Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textTailDAPaperActive2Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // Slot 3 shows A_Park.
                                    setTextView(R.id.textTailDAPaperActive3Number, _objData.getString("A_Park"));
                                    setTextView(R.id.textTailDAPaperActive3Percent, _objData.getString("PercentA_Park") + "%");

                                    setTextView(R.id.textTailDAPaperInactive1Number, _objData.getString("N_Repair"));
                                    setTextView(R.id.textTailDAPaperInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textTailDAPaperInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textTailDAPaperInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    // Ends the paper Tail case.
                                    break;
                                // Power Tail panel.
                                case 2:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> POWER TAIL
                                    setTextView(R.id.textTailPowerTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");
                                    // Available label for power Tail.
                                    setTextView(R.id.textTailPowerActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textTailPowerInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    setTextView(R.id.textTailPowerActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textTailPowerActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    // Not-planned in slot 2, as in every Tail case.
                                    setTextView(R.id.textTailPowerActive2Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textTailPowerActive2Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // A_Park in slot 3.
                                    setTextView(R.id.textTailPowerActive3Number, _objData.getString("A_Park"));
                                    setTextView(R.id.textTailPowerActive3Percent, _objData.getString("PercentA_Park") + "%");

                                    setTextView(R.id.textTailPowerInactive1Number, _objData.getString("N_Repair"));
                                    setTextView(R.id.textTailPowerInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textTailPowerInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textTailPowerInactive2Percent, _objData.getString("PercentN_Sale") + "%");
                                    // Ends the power Tail case.
                                    break;
                                // BHL IP1 Tail panel.
                                case 3:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> BHL IP1 TAIL

                                    setTextView(R.id.textTailBHLIP1Total, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Available label for BHL IP1 Tail.
                                    setTextView(R.id.textTailBHLIP1Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textTailBHLIP1Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    setTextView(R.id.textTailBHLIP1Active1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textTailBHLIP1Active1Percent, _objData.getString("PercentA_Working") + "%");

                                    // Not-planned in slot 2.
                                    setTextView(R.id.textTailBHLIP1Active2Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textTailBHLIP1Active2Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // A_Park in slot 3.
                                    setTextView(R.id.textTailBHLIP1Active3Number, _objData.getString("A_Park"));
                                    setTextView(R.id.textTailBHLIP1Active3Percent, _objData.getString("PercentA_Park") + "%");

                                    setTextView(R.id.textTailBHLIP1Inactive1Number, _objData.getString("N_Repair"));
                                    setTextView(R.id.textTailBHLIP1Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textTailBHLIP1Inactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textTailBHLIP1Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    // Ends the BHL IP1 Tail case.
                                    break;
                                // BHL LW Tail panel.
                                case 4:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> BHL LW TAIL

                                    setTextView(R.id.textTailBHLLWTotal, "ทั้งหมด " + _objData.getString("Total") + " คัน");

                                    // Available label for BHL LW Tail.
                                    setTextView(R.id.textTailBHLLWActive, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                    setTextView(R.id.textTailBHLLWInactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                    setTextView(R.id.textTailBHLLWActive1Number, _objData.getString("A_Working"));
                                    setTextView(R.id.textTailBHLLWActive1Percent, _objData.getString("PercentA_Working") + "%");

                                    // Not-planned in slot 2.
                                    setTextView(R.id.textTailBHLLWActive2Number, _objData.getString("A_Nplan"));
                                    setTextView(R.id.textTailBHLLWActive2Percent, _objData.getString("PercentA_Nplan") + "%");

                                    // A_Park in slot 3.
                                    setTextView(R.id.textTailBHLLWActive3Number, _objData.getString("A_Park"));
                                    setTextView(R.id.textTailBHLLWActive3Percent, _objData.getString("PercentA_Park") + "%");

                                    setTextView(R.id.textTailBHLLWInactive1Number, _objData.getString("N_Repair"));
                                    setTextView(R.id.textTailBHLLWInactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                    setTextView(R.id.textTailBHLLWInactive2Number, _objData.getString("N_Sale"));
                                    setTextView(R.id.textTailBHLLWInactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                    // Ends the Tail switch; -1 rows change nothing.
                                    break;
                            }

                        }
                        // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< End Tail

                        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Load HeadSub
                        for (int _i = 0; _i < _headSub.length(); _i++) {

                            // HeadSub rows fill the sub-panels inside the Head panels. The reset
                            // stops a previous row's group from carrying over.
                            _typeOfFleet = -1;
                            // Each HeadSub entry is one subgroup of one group.
                            _objData = _headSub.getJSONObject(_i);

                            // HeadSub picks the panel by GroupID rather than GroupName. Only these
                            // three ids lead to sub-panels.
                            String _groupID = _objData.getString("GroupID");
                            // getString throws JSONException if GroupName is missing, which ends
                            // processing of the remaining HeadSub rows.
                            String _groupName = _objData.getString("GroupName");
                            // SubGroupID picks the sub-panel inside the group and must also be
                            // present, for the same reason.
                            String _subGroupID = _objData.getString("SubGroupID");

                            // CMH001 = DA-LOG CHIP, CMH002 = POWER, CMH003 = DA-PAPER
                            switch (_groupID) {
                                // CMH001 maps to the chip sub-panels.
                                case "CMH001":
                                    _typeOfFleet = 0;
                                    break;
                                case "CMH002":
                                    _typeOfFleet = 2;
                                    break;
                                case "CMH003":
                                    _typeOfFleet = 1;
                                    break;
                                // Ids outside these three leave -1, so the BHL groups and any
                                // other group have no sub-panels.
                                default:
                                    break;
                            }

                            // _dollCount selects the sub-panel (Sub1 to Sub4 as 0 to 3). It is
                            // reset for every row and stays -1 when SubGroupID matches no case,
                            // because the inner switches have no default.
                            int _dollCount = -1;

                            // The outer switch picks the group and the inner pair picks the
                            // sub-panel. Each level needs its break so that a row fills exactly
                            // one sub-panel.
                            switch (_typeOfFleet) {
                                // Chip subgroups.
                                case 0:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-LOG CHIP
                                    switch (_subGroupID) {
                                        // The sub-panel order differs from SubGroupID order:
                                        // CMD001 fills Sub1, CMD003 Sub2, CMD002 Sub3 and CMD004
                                        // Sub4.
                                        case "CMD001":
                                            _dollCount = 0;
                                            break;
                                        case "CMD002":
                                            _dollCount = 2;
                                            break;
                                        case "CMD003":
                                            _dollCount = 1;
                                            break;
                                        // CMD004 goes to the fourth chip sub-panel, Sub4.
                                        case "CMD004":
                                            _dollCount = 3;
                                            break;

                                    }

                                    // Chooses which chip sub-panel's views this row writes to. -1
                                    // matches no case.
                                    switch (_dollCount) {
                                        // Chip Sub1, fed by CMD001.
                                        case 0:
                                            //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-LOG CHIP Sub1 ตุ๊กตาตัวที่1

                                            setTextView(R.id.textHeadDAChipSub1Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            // The sub-panels repeat the Head label set, plus the
                                            // rotating Total label, the alert light and the
                                            // popups.
                                            setTextView(R.id.textHeadDAChipSub1Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAChipSub1Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            // Same slot order as Head: working, planned, not
                                            // planned.
                                            setTextView(R.id.textHeadDAChipSub1Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAChipSub1Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAChipSub1Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAChipSub1Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAChipSub1Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAChipSub1Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            // Inactive rows for chip Sub1; repair and other get
                                            // popups below.
                                            setTextView(R.id.textHeadDAChipSub1Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub1Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAChipSub1Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAChipSub1Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAChipSub1Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub1Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAChipSub1Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Swaps the Total label between the two texts in the
                                            // array, index 0 the ready percent and index 1 the
                                            // total count, both fixed at this reply's values. The
                                            // shared handler runs on the main thread, where local
                                            // broadcasts are delivered.
                                            // post runs the first swap on the next pass of the
                                            // message loop rather than after 10 seconds.
                                            _runAnimationHandler.post(new Runnable() {
                                                // The position is kept inside this Runnable, so each
                                                // loop started by a reply has its own.
                                                int _tipPosition = 0;

                                                // Each run swaps once and then schedules the next
                                                // run.
                                                public void run() {
                                                    // Trace: the first run turns 0 into 1, so the first
                                                    // swap shows the total text. Ten seconds later 1
                                                    // becomes 0 and the percent text returns,
                                                    // alternating from then on.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    // Fades from fully opaque to fully transparent.
                                                    // Fresh animation objects are built on every run, so
                                                    // no listener or repeat state is shared between
                                                    // runs.
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    // 200 ms each way; with the single REVERSE repeat
                                                    // set below the whole blink lasts 400 ms.
                                                    _anim.setDuration(200);
                                                    // One repeat plays the fade a second time.
                                                    _anim.setRepeatCount(1);
                                                    // REVERSE makes the repeat run backwards, from
                                                    // transparent back to opaque, so the label ends
                                                    // fully visible.
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    // Only onAnimationRepeat has a body; start and end
                                                    // need no action.
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // onAnimationRepeat fires at the turnaround, while
                                                            // the view is fully transparent, so the text change
                                                            // is hidden between the fade out and the fade in.
                                                            setTextView(R.id.textHeadDAChipSub1Total, _switchTextDAChipSub1Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // startAnimation on the Total view replaces any
                                                    // animation still running on it.
                                                    StartAnimation(R.id.textHeadDAChipSub1Total, _anim);
                                                    // Reposting itself makes the swap repeat every 10
                                                    // seconds, counted from the start of each run.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG CHIP DA-LOG 1
                                            String _fleetDAChipSub1FlagColor = _objData.getString("flag_1");
                                            // flag_1 picks the alert light. GREEN, YELLOW, ORANGE
                                            // and RED each set a matching GIF. Any other value,
                                            // lowercase included, leaves whatever the view already
                                            // shows.
                                            switch (_fleetDAChipSub1FlagColor) {
                                                // Matching is exact and case-sensitive, because this
                                                // is a String switch.
                                                case "GREEN":
                                                    // setGifAlert casts the view to GifMovieView, so
                                                    // this id must name one in the layout.
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub1, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub1, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub1, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub1, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Chip Sub1 Repair
                                            String _textHeadDAChipSub1 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Text for the chip Sub1 repair popup, captured at
                                            // this reply's values.
                                            final String _popupStringDAChipSub1Repair = _textHeadDAChipSub1 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the chip Sub1 repair popup; a later reply with
                                            // CMD001 rebinds it.
                                            findViewById(R.id.layoutHeadDAChipSub1RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    // Non-cancelable dialog titled "Repair Detail".
                                                    _builder.setMessage(_popupStringDAChipSub1Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Chip Sub1 No Other
                                            String _textHeadDAChipSub1Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Text for the chip Sub1 Other popup.
                                            final String _popupStringDAChipSub1Other = _textHeadDAChipSub1Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the chip Sub1 Other popup.
                                            findViewById(R.id.layoutHeadDAChipSub1OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    // Non-cancelable dialog titled "Other Detail".
                                                    _builder.setMessage(_popupStringDAChipSub1Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // Ends chip Sub1.
                                            break;
                                        // Chip Sub2, fed by CMD003.
                                        case 1:
                                            //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-LOG CHIP Sub2 ตุ๊กตาตัวที่2
                                            setTextView(R.id.textHeadDAChipSub2Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            // Available label for chip Sub2.
                                            setTextView(R.id.textHeadDAChipSub2Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAChipSub2Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            // Slot order as in Head.
                                            setTextView(R.id.textHeadDAChipSub2Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAChipSub2Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAChipSub2Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAChipSub2Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAChipSub2Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAChipSub2Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadDAChipSub2Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub2Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAChipSub2Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAChipSub2Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAChipSub2Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub2Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAChipSub2Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // A separate loop for the Sub2 Total label,
                                            // independent of the Sub1 loop.
                                            // The first swap runs at once.
                                            _runAnimationHandler.post(new Runnable() {
                                                // Position state for the Sub2 loop.
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // The first run shows the total, the next the
                                                    // percent, and so on.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    // Only the repeat callback changes the text.
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the Sub2 Total text while the view is fully
                                                            // transparent.
                                                            setTextView(R.id.textHeadDAChipSub2Total, _switchTextDAChipSub2Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Starts the 400 ms blink on the Sub2 Total view.
                                                    StartAnimation(R.id.textHeadDAChipSub2Total, _anim);
                                                    // Next swap in 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG CHIP DA-LOG 2
                                            String _fleetDAChipSub2FlagColor = _objData.getString("flag_1");
                                            // Alert light for chip Sub2, from flag_1.
                                            switch (_fleetDAChipSub2FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub2, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub2, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub2, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub2, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Chip Sub2 Repair
                                            String _textHeadDAChipSub2 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for chip Sub2.
                                            final String _popupStringDAChipSub2Repair = _textHeadDAChipSub2 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the chip Sub2 repair popup.
                                            findViewById(R.id.layoutHeadDAChipSub2RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub2Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Chip Sub2 No Other
                                            String _textHeadDAChipSub2Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for chip Sub2.
                                            final String _popupStringDAChipSub2Other = _textHeadDAChipSub2Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the chip Sub2 Other popup.
                                            findViewById(R.id.layoutHeadDAChipSub2OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub2Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends chip Sub2.
                                            break;
                                        // Chip Sub3, fed by CMD002.
                                        case 2:
                                            //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-LOG CHIP Sub3 ตุ๊กตาตัวที่3
                                            setTextView(R.id.textHeadDAChipSub3Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            // Available label for chip Sub3.
                                            setTextView(R.id.textHeadDAChipSub3Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAChipSub3Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            // Active slots for chip Sub3.
                                            setTextView(R.id.textHeadDAChipSub3Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAChipSub3Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAChipSub3Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAChipSub3Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAChipSub3Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAChipSub3Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadDAChipSub3Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub3Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAChipSub3Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAChipSub3Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAChipSub3Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub3Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAChipSub3Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the Sub3 Total label.
                                            // The first swap runs at once.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadDAChipSub3Total, _switchTextDAChipSub3Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the Sub3 Total view.
                                                    StartAnimation(R.id.textHeadDAChipSub3Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG CHIP DA-LOG 3
                                            String _fleetDAChipSub3FlagColor = _objData.getString("flag_1");
                                            // Alert light for chip Sub3.
                                            switch (_fleetDAChipSub3FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub3, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub3, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub3, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub3, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Chip Sub3 Repair
                                            String _textHeadDAChipSub3 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for chip Sub3.
                                            final String _popupStringDAChipSub3Repair = _textHeadDAChipSub3 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the chip Sub3 repair popup.
                                            findViewById(R.id.layoutHeadDAChipSub3RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub3Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Chip Sub3 No Other
                                            String _textHeadDAChipSub3Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for chip Sub3.
                                            final String _popupStringDAChipSub3Other = _textHeadDAChipSub3Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the chip Sub3 Other popup.
                                            findViewById(R.id.layoutHeadDAChipSub3OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub3Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends chip Sub3.
                                            break;
                                        // Chip Sub4, fed by CMD004.
                                        case 3:
                                            //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-LOG CHIP Sub4 ตุ๊กตาตัวที่4
                                            setTextView(R.id.textHeadDAChipSub4Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            // Available label for chip Sub4.
                                            setTextView(R.id.textHeadDAChipSub4Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAChipSub4Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            // Active slots for chip Sub4.
                                            setTextView(R.id.textHeadDAChipSub4Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAChipSub4Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAChipSub4Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAChipSub4Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAChipSub4Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAChipSub4Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadDAChipSub4Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub4Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAChipSub4Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAChipSub4Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAChipSub4Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAChipSub4Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAChipSub4Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the Sub4 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadDAChipSub4Total, _switchTextDAChipSub4Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the Sub4 Total view.
                                                    StartAnimation(R.id.textHeadDAChipSub4Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG CHIP DA-LOG 4
                                            String _fleetDAChipSub4FlagColor = _objData.getString("flag_1");
                                            // Alert light for chip Sub4.
                                            switch (_fleetDAChipSub4FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub4, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub4, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub4, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAChipSub4, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Chip Sub4 Repair
                                            String _textHeadDAChipSub4 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for chip Sub4.
                                            final String _popupStringDAChipSub4Repair = _textHeadDAChipSub4 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the chip Sub4 repair popup.
                                            findViewById(R.id.layoutHeadDAChipSub4RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub4Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Chip Sub4 No Other
                                            String _textHeadDAChipSub4Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for chip Sub4.
                                            final String _popupStringDAChipSub4Other = _textHeadDAChipSub4Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the chip Sub4 Other popup.
                                            findViewById(R.id.layoutHeadDAChipSub4OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAChipSub4Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends the last chip sub-panel.
                                            break;
                                    }

                                    // Ends the chip group; without this break, chip rows would
                                    // fall into the paper subgroup switch.
                                    break;
                                // Paper subgroups, from GroupID CMH003.
                                case 1:
                                    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> DA-PAPER Sub1, Sub2
                                    switch (_subGroupID) {
                                        // CMD008 fills paper Sub1.
                                        case "CMD008":
                                            _dollCount = 0;
                                            break;
                                        // CMD009 fills paper Sub2. Any other paper SubGroupID
                                        // stays -1.
                                        case "CMD009":
                                            _dollCount = 1;
                                            break;
                                    }

                                    // Only cases 0 and 1 exist; any other paper subgroup is
                                    // dropped without changing a view.
                                    switch (_dollCount) {
                                        // Paper Sub1.
                                        case 0:
                                            // Initial Total text is the ready percent, until the
                                            // loop below first swaps it.
                                            setTextView(R.id.textHeadDAPaperSub1Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            // Available label for paper Sub1.
                                            setTextView(R.id.textHeadDAPaperSub1Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAPaperSub1Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadDAPaperSub1Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAPaperSub1Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAPaperSub1Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAPaperSub1Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAPaperSub1Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAPaperSub1Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadDAPaperSub1Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAPaperSub1Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAPaperSub1Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAPaperSub1Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAPaperSub1Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAPaperSub1Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAPaperSub1Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the paper Sub1 Total label.
                                            // The first swap runs at once.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadDAPaperSub1Total, _switchTextDAPaperSub1Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the paper Sub1 Total view.
                                                    StartAnimation(R.id.textHeadDAPaperSub1Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG PAPER PAP 1
                                            String _fleetDAPaperSub1FlagColor = _objData.getString("flag_1");
                                            // Alert light for paper Sub1.
                                            switch (_fleetDAPaperSub1FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub1, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub1, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub1, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub1, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Paper Sub1 Repair
                                            String _textHeadDAPaperSub1 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for paper Sub1.
                                            final String _popupStringDAPaperSub1Repair = _textHeadDAPaperSub1 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the paper Sub1 repair popup.
                                            findViewById(R.id.layoutHeadDAPaperSub1RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAPaperSub1Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Paper Sub1 No Other
                                            String _textHeadDAPaperSub1Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for paper Sub1.
                                            final String _popupStringDAPaperSub1Other = _textHeadDAPaperSub1Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the paper Sub1 Other popup.
                                            findViewById(R.id.layoutHeadDAPaperSub1OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAPaperSub1Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends paper Sub1.
                                            break;
                                        // Paper Sub2.
                                        case 1:
                                            // Initial Total text for paper Sub2.
                                            setTextView(R.id.textHeadDAPaperSub2Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadDAPaperSub2Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadDAPaperSub2Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadDAPaperSub2Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadDAPaperSub2Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadDAPaperSub2Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadDAPaperSub2Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadDAPaperSub2Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadDAPaperSub2Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadDAPaperSub2Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextDAPaperSub2Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the paper Sub2 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadDAPaperSub2Total, _switchTextDAPaperSub2Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the paper Sub2 Total view.
                                                    StartAnimation(R.id.textHeadDAPaperSub2Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert DADOG PAPER PAP 2
                                            String _fleetDAPaperSub2FlagColor = _objData.getString("flag_1");
                                            // Alert light for paper Sub2.
                                            switch (_fleetDAPaperSub2FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub2, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub2, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub2, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadDAPaperSub2, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp DADog Paper Sub2 Repair
                                            String _textHeadDAPaperSub2 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for paper Sub2.
                                            final String _popupStringDAPaperSub2Repair = _textHeadDAPaperSub2 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the paper Sub2 repair popup.
                                            findViewById(R.id.layoutHeadDAPaperSub2RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAPaperSub2Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp DADog Paper Sub2 No Other
                                            String _textHeadDAPaperSub2Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for paper Sub2.
                                            final String _popupStringDAPaperSub2Other = _textHeadDAPaperSub2Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the paper Sub2 Other popup.
                                            findViewById(R.id.layoutHeadDAPaperSub2OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringDAPaperSub2Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends paper Sub2.
                                            break;
                                    }

                                    // Ends the paper group.
                                    break;
                                case 2:
                                    // Power mapping, again not in id order: CMD006 fills Sub1,
                                    // CMD007 Sub2, CMD005 Sub3 and CMD010 Sub4.
                                    switch (_subGroupID) {
                                        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Power Sub1 - Sub4
                                        case "CMD006":
                                            // CMD006 maps to Sub1.
                                            _dollCount = 0;
                                            break;
                                        // CMD005 maps to Sub3, not Sub1.
                                        case "CMD005":
                                            _dollCount = 2;
                                            break;
                                        case "CMD007":
                                            _dollCount = 1;
                                            break;
                                        case "CMD010":
                                            _dollCount = 3;
                                            break;
                                    }

                                    // Chooses which power sub-panel's views this row writes to.
                                    switch (_dollCount) {
                                        // Power Sub1.
                                        case 0:
                                            // Initial Total text for power Sub1.
                                            setTextView(R.id.textHeadPowerSub1Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            setTextView(R.id.textHeadPowerSub1Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadPowerSub1Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadPowerSub1Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadPowerSub1Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadPowerSub1Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadPowerSub1Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadPowerSub1Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadPowerSub1Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadPowerSub1Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub1Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadPowerSub1Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadPowerSub1Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadPowerSub1Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub1Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextPowerSub1Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the power Sub1 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadPowerSub1Total, _switchTextPowerSub1Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the power Sub1 Total view.
                                                    StartAnimation(R.id.textHeadPowerSub1Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert POWER 1
                                            String _fleetPowerSub1FlagColor = _objData.getString("flag_1");
                                            // Alert light for power Sub1.
                                            switch (_fleetPowerSub1FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub1, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub1, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub1, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub1, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp Power Sub1 Repair
                                            String _textHeadPowerSub1 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for power Sub1.
                                            final String _popupStringPowerSub1Repair = _textHeadPowerSub1 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            // Binds the power Sub1 repair popup.
                                            findViewById(R.id.layoutHeadPowerSub1RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub1Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp Power Sub1 No Other
                                            String _textHeadPowerSub1Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for power Sub1.
                                            final String _popupStringPowerSub1Other = _textHeadPowerSub1Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            // Binds the power Sub1 Other popup.
                                            findViewById(R.id.layoutHeadPowerSub1OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub1Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // Ends power Sub1.
                                            break;
                                        // Power Sub2, fed by CMD007.
                                        case 1:
                                            // Initial Total text for power Sub2.
                                            setTextView(R.id.textHeadPowerSub2Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            setTextView(R.id.textHeadPowerSub2Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadPowerSub2Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadPowerSub2Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadPowerSub2Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadPowerSub2Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadPowerSub2Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadPowerSub2Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadPowerSub2Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadPowerSub2Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub2Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadPowerSub2Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadPowerSub2Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadPowerSub2Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub2Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextPowerSub2Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the power Sub2 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadPowerSub2Total, _switchTextPowerSub2Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the power Sub2 Total view.
                                                    StartAnimation(R.id.textHeadPowerSub2Total, _anim);
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert POWER 2
                                            String _fleetPowerSub2FlagColor = _objData.getString("flag_1");
                                            // Alert light for power Sub2.
                                            switch (_fleetPowerSub2FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub2, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub2, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub2, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub2, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp Power Sub2 Repair
                                            String _textHeadPowerSub2 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for power Sub2.
                                            final String _popupStringPowerSub2Repair = _textHeadPowerSub2 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub2RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub2Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp Power Sub2 No Other
                                            String _textHeadPowerSub2Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for power Sub2.
                                            final String _popupStringPowerSub2Other = _textHeadPowerSub2Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub2OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub2Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends power Sub2.
                                            break;
                                        // Power Sub3, fed by CMD005.
                                        case 2:
                                            // Initial Total text for power Sub3.
                                            setTextView(R.id.textHeadPowerSub3Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            setTextView(R.id.textHeadPowerSub3Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadPowerSub3Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadPowerSub3Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadPowerSub3Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadPowerSub3Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadPowerSub3Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadPowerSub3Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadPowerSub3Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadPowerSub3Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub3Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadPowerSub3Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadPowerSub3Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadPowerSub3Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub3Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextPowerSub3Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the power Sub3 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadPowerSub3Total, _switchTextPowerSub3Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the power Sub3 Total view.
                                                    StartAnimation(R.id.textHeadPowerSub3Total, _anim);
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert POWER 3
                                            String _fleetPowerSub3FlagColor = _objData.getString("flag_1");
                                            // Alert light for power Sub3.
                                            switch (_fleetPowerSub3FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub3, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub3, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub3, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub3, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp Power Sub3 Repair
                                            String _textHeadPowerSub3 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for power Sub3.
                                            final String _popupStringPowerSub3Repair = _textHeadPowerSub3 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub3RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub3Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp Power Sub3 No Other
                                            String _textHeadPowerSub3Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for power Sub3.
                                            final String _popupStringPowerSub3Other = _textHeadPowerSub3Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub3OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub3Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends power Sub3.
                                            break;
                                        // Power Sub4, fed by CMD010.
                                        case 3:
                                            // Initial Total text for power Sub4.
                                            setTextView(R.id.textHeadPowerSub4Total, "รถพร้อม " + _objData.getString("PercentAvailable") + "%");

                                            setTextView(R.id.textHeadPowerSub4Active, "พร้อมใช้งาน " + _objData.getString("Available") + " คัน (" + _objData.getString("PercentAvailable") + "%)");
                                            setTextView(R.id.textHeadPowerSub4Inactive, "ไม่พร้อมใช้ " + _objData.getString("NotAvailable") + " คัน (" + _objData.getString("PercentNotAvailable") + "%)");

                                            setTextView(R.id.textHeadPowerSub4Active1Number, _objData.getString("A_Working"));
                                            setTextView(R.id.textHeadPowerSub4Active1Percent, _objData.getString("PercentA_Working") + "%");

                                            setTextView(R.id.textHeadPowerSub4Active2Number, _objData.getString("A_Plan"));
                                            setTextView(R.id.textHeadPowerSub4Active2Percent, _objData.getString("PercentA_Plan") + "%");

                                            setTextView(R.id.textHeadPowerSub4Active3Number, _objData.getString("A_Nplan"));
                                            setTextView(R.id.textHeadPowerSub4Active3Percent, _objData.getString("PercentA_Nplan") + "%");

                                            setTextView(R.id.textHeadPowerSub4Inactive1Number, _objData.getString("N_Repair") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub4Inactive1Percent, _objData.getString("PercentN_Repair") + "%");

                                            setTextView(R.id.textHeadPowerSub4Inactive2Number, _objData.getString("N_Sale"));
                                            setTextView(R.id.textHeadPowerSub4Inactive2Percent, _objData.getString("PercentN_Sale") + "%");

                                            setTextView(R.id.textHeadPowerSub4Inactive3Number, _objData.getString("N_Other") + "\uD83D");
                                            setTextView(R.id.textHeadPowerSub4Inactive3Percent, _objData.getString("PercentN_Other") + "%");

                                            // AUTO SWITCH TO PERCENT OF VEHICLE TOTAL
                                            final String[] _switchTextPowerSub4Total = {"รถพร้อม " + _objData.getString("PercentAvailable") + "%", "ทั้งหมด " + _objData.getString("Total")};
                                            // Handler loop for the power Sub4 Total label.
                                            _runAnimationHandler.post(new Runnable() {
                                                int _tipPosition = 0;

                                                public void run() {
                                                    // Alternates the array index between 1 and 0.
                                                    _tipPosition = (_tipPosition + 1) % 2; // alternates between 0 and 1
                                                    final AlphaAnimation _anim = new AlphaAnimation(1.0f, 0.0f);
                                                    _anim.setDuration(200);
                                                    _anim.setRepeatCount(1);
                                                    _anim.setRepeatMode(Animation.REVERSE);
                                                    _anim.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                            // Swaps the text at the transparent midpoint.
                                                            setTextView(R.id.textHeadPowerSub4Total, _switchTextPowerSub4Total[_tipPosition]);
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {

                                                        }
                                                    });

                                                    // Blink on the power Sub4 Total view.
                                                    StartAnimation(R.id.textHeadPowerSub4Total, _anim);
                                                    // Reschedules every 10 seconds.
                                                    _runAnimationHandler.postDelayed(this, 10 * 1000);
                                                }
                                            });

                                            // Alert POWER 4
                                            String _fleetPowerSub4FlagColor = _objData.getString("flag_1");
                                            // Alert light for power Sub4.
                                            switch (_fleetPowerSub4FlagColor) {
                                                case "GREEN":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub4, R.drawable.alert_light_green);
                                                    break;
                                                case "YELLOW":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub4, R.drawable.alert_light_yellow);
                                                    break;
                                                case "ORANGE":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub4, R.drawable.alert_light_orange);
                                                    break;
                                                case "RED":
                                                    setGifAlert(R.id.gifAlertHeadPowerSub4, R.drawable.alert_light_red);
                                                    break;

                                            }

                                            // PopUp Power Sub4 Repair
                                            String _textHeadPowerSub4 = "กำลังซ่อม = " + _objData.getString("R_Repairing") + " ( " + _objData.getString("PercentR_Repairing") + "%)\n";
                                            // Repair popup text for power Sub4.
                                            final String _popupStringPowerSub4Repair = _textHeadPowerSub4 + "รอซ่อม = " + _objData.getString("R_WaitRepair") + " ( " + _objData.getString("PercentR_WaitRepair") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub4RepairPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub4Repair).setTitle("Repair Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });

                                            // PopUp Power Sub4 No Other
                                            String _textHeadPowerSub4Other = "ไม่มี พจส. = " + _objData.getString("O_NoDriver") + " ( " + _objData.getString("PercentO_NoDriver") + "%)\n";
                                            // Other popup text for power Sub4.
                                            final String _popupStringPowerSub4Other = _textHeadPowerSub4Other + "พจส.ไม่พร้อม = " + _objData.getString("O_DriverLeave") + " ( " + _objData.getString("PercentO_DriverLeave") + "%)";

                                            findViewById(R.id.layoutHeadPowerSub4OtherPopup).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder _builder = new AlertDialog.Builder(LogisticHome.this);
                                                    _builder.setMessage(_popupStringPowerSub4Other).setTitle("Other Detail").setCancelable(false)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    AlertDialog _alert = _builder.create();
                                                    _alert.show();

                                                }
                                            });
                                            // Ends the last power sub-panel.
                                            break;
                                    }

                                    // Ends the power group. -1 groups fall out of the switch with
                                    // no effect.
                                    break;
                            }
                        }

                    } else {
                        // Error is read from the same first ResultTable entry. If it is missing,
                        // getString throws and the catch below prints the stack trace instead of
                        // this log line.
                        Log.d("WS GetOverview", _resultTable.getJSONObject(0).getString("Error").toString());
                    }

                } catch (JSONException e) {
                    // A JSONException stops processing where it happened. Views already set keep
                    // their new values, the rest keep their old ones, and nothing is shown to the
                    // user.
                    e.printStackTrace();
                }

            }

        }
    }

    //-----------------------------------------------------------------ctl
    @Override
    public void onClick(View view) {
        // Assigned only in the Go cases; the Detail, Head/Tail and refresh cases never use it.
        Intent intent;

        // Dispatches on the id of the clicked view. Every listener registered with this in
        // onCreate lands here.
        switch (view.getId()) {
            case R.id.layoutGroup4:
                startActivity(new Intent(this, LogisticBHL.class));
                break;

            // Refresh repeats the onCreate request with the same tag, so the same receiver branch
            // repaints every panel that is in the reply.
            case R.id.buttonRefresh:
                // Call Web Service Get Overview
                String _url = getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_Home/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE";
                // The tag must stay "GetOverview" to match onReceive.
                MyUtilities.StartWebService(this, _url, "GetOverview");
                // A new dialog is assigned to processDialog; the next GetOverview reply dismisses
                // this one.
                processDialog = ProgressDialog.show(this, "Please wait", "Loading data ...");
                break;

            // Head and Tail are mutually exclusive. GONE rather than INVISIBLE means the hidden
            // half takes no layout space.
            case R.id.buttonTopViewHead:
                // Shows the Head half and hides the Tail half.
                findViewById(R.id.layoutHead).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutTail).setVisibility(View.GONE);
                ((Button) findViewById(R.id.buttonTopViewHead)).setBackgroundResource(R.drawable.logistic_top_show);
                ((Button) findViewById(R.id.buttonTopViewTail)).setBackgroundResource(R.drawable.logistic_top_hide);
                break;
            // The mirror of the Head case: Tail shown, Head gone, backgrounds swapped.
            case R.id.buttonTopViewTail:
                findViewById(R.id.layoutHead).setVisibility(View.GONE);
                findViewById(R.id.layoutTail).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.buttonTopViewHead)).setBackgroundResource(R.drawable.logistic_top_hide);
                ((Button) findViewById(R.id.buttonTopViewTail)).setBackgroundResource(R.drawable.logistic_top_show);
                break;

            // Detail toggles pass their own id so that ToggleVisible can swap that button's icon:
            // the active icon while the detail view is shown, the plain icon while it is hidden.
            case R.id.buttonHeadDAChipSub1Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAChipSub1, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // COMPANY_ID and FLEET_ID are fixed per button. The chip subs share company I100, with
            // fleets I101, I102, I103 and I108 for Sub1 to Sub4.
            case R.id.buttonHeadDAChipSub1Go:
                // TransportIn_Detail reads the two extras; their keys must match what it expects.
                intent = new Intent(this, TransportIn_Detail.class);
                // The company id for all four chip sub-panels.
                intent.putExtra("COMPANY_ID", "I100");
                intent.putExtra("FLEET_ID", "I101");
                startActivity(intent);
                break;

            // Toggles the detail view of chip Sub2.
            case R.id.buttonHeadDAChipSub2Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAChipSub2, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Chip Sub2 opens fleet I102.
            case R.id.buttonHeadDAChipSub2Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I100");
                intent.putExtra("FLEET_ID", "I102");
                startActivity(intent);
                break;

            // Toggles the detail view of chip Sub3.
            case R.id.buttonHeadDAChipSub3Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAChipSub3, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Chip Sub3 opens fleet I103.
            case R.id.buttonHeadDAChipSub3Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I100");
                intent.putExtra("FLEET_ID", "I103");
                startActivity(intent);
                break;

            // Toggles the detail view of chip Sub4.
            case R.id.buttonHeadDAChipSub4Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAChipSub4, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Chip Sub4 opens fleet I108, not the next number in sequence.
            case R.id.buttonHeadDAChipSub4Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I100");
                intent.putExtra("FLEET_ID", "I108");
                startActivity(intent);
                break;

            // Toggles the detail view of paper Sub1.
            case R.id.buttonHeadDAPaperSub1Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAPaperSub1, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Paper uses company I200. Sub1 opens I202 and Sub2 opens I201, in reverse of their
            // panel order.
            case R.id.buttonHeadDAPaperSub1Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I200");
                intent.putExtra("FLEET_ID", "I202");
                startActivity(intent);
                break;

            // Toggles the detail view of paper Sub2.
            case R.id.buttonHeadDAPaperSub2Detail:
                ToggleVisible(view.getId(), R.id.viewHeadDAPaperSub2, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Paper Sub2 opens fleet I201.
            case R.id.buttonHeadDAPaperSub2Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I200");
                intent.putExtra("FLEET_ID", "I201");
                startActivity(intent);
                break;

            // Toggles the detail view of power Sub1.
            case R.id.buttonHeadPowerSub1Detail:
                ToggleVisible(view.getId(), R.id.viewHeadPowerSub1, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Power uses company I300. Sub1 to Sub4 open fleets I305, I306, I304 and I307.
            case R.id.buttonHeadPowerSub1Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I300");
                intent.putExtra("FLEET_ID", "I305");
                startActivity(intent);
                break;

            // Toggles the detail view of power Sub2.
            case R.id.buttonHeadPowerSub2Detail:
                ToggleVisible(view.getId(), R.id.viewHeadPowerSub2, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Power Sub2 opens fleet I306.
            case R.id.buttonHeadPowerSub2Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I300");
                intent.putExtra("FLEET_ID", "I306");
                startActivity(intent);
                break;

            // Toggles the detail view of power Sub3.
            case R.id.buttonHeadPowerSub3Detail:
                ToggleVisible(view.getId(), R.id.viewHeadPowerSub3, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Power Sub3 opens fleet I304.
            case R.id.buttonHeadPowerSub3Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I300");
                intent.putExtra("FLEET_ID", "I304");
                startActivity(intent);
                break;

            // Toggles the detail view of power Sub4.
            case R.id.buttonHeadPowerSub4Detail:
                ToggleVisible(view.getId(), R.id.viewHeadPowerSub4, R.drawable.icon_detail_active, R.drawable.icon_detail);
                break;
            // Power Sub4 opens fleet I307.
            case R.id.buttonHeadPowerSub4Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "I300");
                intent.putExtra("FLEET_ID", "I307");
                startActivity(intent);
                break;

            // Both BHL panels use company O500; IP1 opens O501.
            case R.id.buttonHeadBHLIP1Go:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "O500");
                intent.putExtra("FLEET_ID", "O501");
                startActivity(intent);
                break;

            // BHL LW opens fleet O502.
            case R.id.buttonHeadBHLLWGo:
                intent = new Intent(this, TransportIn_Detail.class);
                intent.putExtra("COMPANY_ID", "O500");
                intent.putExtra("FLEET_ID", "O502");
                startActivity(intent);
                break;
        }
    }

    //*******************************************************************************setTextView
    protected void setTextView(int _id, String _value) {
        // Looks the view up on every call. An id missing from the layout gives null and setText
        // then throws NullPointerException, which onReceive does not catch because it catches only
        // JSONException.
        TextView text = (TextView) findViewById(_id);
        // Replaces the whole text; callers build the complete label string first.
        text.setText(_value);
    }

    //*******************************************************************************All Button Group Detail

    private void ToggleVisible(int _buttonId, int _viewId, int _drawableOn, int _drawableOff) {

        // Both views are looked up on each call, so the method holds no state beyond the views
        // themselves.
        View _view = findViewById(_viewId);
        View _button = findViewById(_buttonId);

        // Visibility is the only state. Anything other than VISIBLE, including INVISIBLE, counts
        // as hidden and switches to VISIBLE on the next tap.
        if (_view.getVisibility() == View.VISIBLE) {

            // Hiding uses GONE, so the detail area collapses and takes no space.
            _view.setVisibility(View.GONE);
            _button.setBackgroundResource(_drawableOff);

        } else {

            // Showing sets the active icon, so the icon always matches the current visibility
            // after each tap.
            _view.setVisibility(View.VISIBLE);
            _button.setBackgroundResource(_drawableOn);


        }

    }

    //*******************************************************************************Alert light

    private void setGifAlert(int gifAlertID, int alertColor) {
        // The cast throws ClassCastException if the id names a view that is not a GifMovieView.
        GifMovieView gifAlert = (GifMovieView) findViewById(gifAlertID);
        // alertColor is a drawable resource id, not a color value. It is passed to
        // setMovieResource on each matching flag, so the light changes on every reply with a
        // recognized flag.
        gifAlert.setMovieResource(alertColor);
    }

    /**
     * Same show/hide and icon swap as ToggleVisible, with the same VISIBLE test and GONE for
     * hiding.
     */
    private void ToggleVisible2(int _buttonId, int _viewId, int _drawableOn, int _drawableOff) {

        View _view = findViewById(_viewId);
        View _button = findViewById(_buttonId);

        // Anything other than VISIBLE is treated as hidden, as in ToggleVisible.
        if (_view.getVisibility() == View.VISIBLE) {

            _view.setVisibility(View.GONE);
            _button.setBackgroundResource(_drawableOff);

        } else {

            _view.setVisibility(View.VISIBLE);
            _button.setBackgroundResource(_drawableOn);
        }

    }

    //*******************************************************************************Animation
    private void StartAnimation(int _id, Animation _anim) {
        // Called by each Total-label loop with a fresh Animation. Passing the view id rather than
        // the view makes a lookup on every 10-second run.
        View _view = findViewById(_id);
        // Starting an animation on a view replaces any animation already running on it.
        _view.startAnimation(_anim);
    }

}
