/*
 * Help screen that records a page view for "Help_Logistic" each time it comes to the front, and
 * closes from its Close button or the back key. onResume builds the AppLog URL, passes it to
 * MyUtilities.StartWebService with the tag "IpsLog", and registers a local receiver for
 * "IPSWebService" broadcasts; onPause unregisters it. The receiver acts only when a broadcast's
 * "return" extra equals "IpsLog", and then only writes a log line.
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
import android.view.View;
import android.widget.Button;

public class Help_Logistic extends AppCompatActivity {

    MyReceiver myReceiverObj;
    /**
     * Read from the launching intent's "ProductionType" extra when Close is pressed, and stays ""
     * if the intent has no extras.
     */
    String ProductionType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help__logistic);
        myReceiverObj = new MyReceiver();

        final Button btClose = (Button) findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                    public void onClick(View v)
                {
                    // Extras are null when the screen was started without any, in which case
                    // ProductionType keeps its current value.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {

                        ProductionType  = extras.getString("ProductionType");
                    }
                    Help_Logistic.this.finish();
                }
            }
        );
    }

    @Override
    public void onBackPressed() {

        Help_Logistic.this.finish();

    }

    @Override
    protected void onResume()
    {
        String newWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String url_IpsLog = newWSName + "/ws/api/IPS/AppLog/";
        // Query parameters are concatenated in this order: AppName, PageName, EmpId, Account,
        // agentid, agentcode.
        url_IpsLog = url_IpsLog + "?AppName=" + getResources().getString(R.string.app_name2);
        url_IpsLog = url_IpsLog + "&PageName=" + "Help_Logistic";
        url_IpsLog = url_IpsLog + "&EmpId=" + session.EmpId;
        url_IpsLog = url_IpsLog + "&Account=" + session.UserAccount;
        url_IpsLog = url_IpsLog + "&agentid=" + agentid;
        String url = url_IpsLog + "&agentcode=" + agentcode;

        // The request is tagged "IpsLog", the same name the receiver below matches on.
        MyUtilities.StartWebService(this, url, "IpsLog");

        IntentFilter filter = new IntentFilter("IPSWebService");
        // Registered in onResume and removed in onPause, so broadcasts reach this screen only
        // while it is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);

        super.onResume();

    }

    @Override
    protected void onPause()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, Intent intent)
        {
            String ReturnFunctName = intent.getStringExtra("return");
            String ReturnData = intent.getStringExtra("data");
            // Matches the tag passed to StartWebService; broadcasts with any other return name are
            // ignored.
            if (ReturnFunctName.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");

           }

        }

    }

}
