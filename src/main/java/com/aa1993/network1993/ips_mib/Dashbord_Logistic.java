/*
 * Each time it comes to the foreground, sends a page-view log request through
 * MyUtilities.StartWebService with the tag "IpsLog" and listens for local broadcasts on the action
 * "IPSWebService". The receiver is registered in onResume and unregistered in onPause, so it is
 * active only while the activity is visible.
 */
package com.aa1993.network1993.ips_mib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class Dashbord_Logistic extends AppCompatActivity {
MyReceiver myReceiverObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbord__logistic);
        // One instance is made here so that the receiver registered in onResume is the same object
        // that onPause unregisters.
        myReceiverObj = new MyReceiver();

    }

    @Override
    protected void onResume() {
        String urlWSlog = getResources().getString(R.string.hostWSName);
        String AgentID = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);
        // The query parameters are appended as raw strings in a fixed order, and the session
        // values are read fresh on every resume.
        urlWSlog += "/ws/api/IPS/AppLog/";
        urlWSlog = urlWSlog + "?AppName=" + getResources().getString(R.string.app_name2);
        urlWSlog = urlWSlog + "&PageName=" + "Dashbord_Logistic";
        urlWSlog = urlWSlog + "&EmpId=" + session.EmpId;
        urlWSlog = urlWSlog + "&Account=" + session.UserAccount;
        urlWSlog = urlWSlog + "&agentid=" + AgentID;
        urlWSlog = urlWSlog + "&agentcode=" + AgentCode;
        // A new log request goes out on every resume, not just on the first creation.
        MyUtilities.StartWebService(this, urlWSlog, "IpsLog");
        IntentFilter filterObj = new IntentFilter("IPSWebService");
        // Registered before super.onResume so replies that arrive while the activity is visible
        // are handled.
        LocalBroadcastManager.getInstance(Dashbord_Logistic.this).registerReceiver(myReceiverObj, filterObj);
        super.onResume();    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(Dashbord_Logistic.this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // The "return" extra names the request that this broadcast answers; only the "IpsLog"
            // tag leads to any action, which is a log line.
            String Retour = intent.getStringExtra("return");
            intent.getStringExtra("data");

            if (Retour.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            }
        }
    }
}
