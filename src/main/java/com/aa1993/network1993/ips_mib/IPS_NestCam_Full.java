/*
 * Shows one camera page full screen in a WebView, loading the URL from the launching Intent's
 * "Url" extra each time the activity resumes. It then sends the same app-usage log request as the
 * CCTV screens.
 */
package com.aa1993.network1993.ips_mib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class IPS_NestCam_Full extends AppCompatActivity {

    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__nest_cam__full);
    }


    @Override
    protected void onResume() {


        // Requires the launching Intent to carry a "Url" string extra.
        String url = getIntent().getExtras().getString("Url");

        Toast.makeText(this, "Full Screen", Toast.LENGTH_LONG).show();


        Log.d("IPS_Nest_Cam_Full:", "url=" + url);

         webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setWebChromeClient(new WebChromeClient());

        // Lets the page start media playback without a tap first.
        webView1.getSettings().setMediaPlaybackRequiresUserGesture(false);


        webView1.loadUrl(url);



        ///Start Log Web Service to send app usage log

        String parturl=getResources().getString(R.string.hostWSName);

        String agetid =getResources().getString(R.string.agentid);;
        String agetcode =getResources().getString(R.string.agentcode);;

        String fullUrl =   parturl + "/ws/api/IPS/AppLog/";

        String appname = "?AppName=" + getResources().getString(R.string.app_name2);
        // Uses the IPS_CCTV2_ page name, the same prefix that IPS_CCTV2's log requests use.
        String page= "&PageName=IPS_CCTV2_" +session.Production_Name;
        String empid="&EmpId=" +session.EmpId;
        String account="&Account="+session.UserAccount;
        String agent="&agentid="+agetid;
        String code="&agentcode="+agetcode;



        fullUrl = fullUrl + appname +page+ empid+account+agent+code;

        MyUtilities.StartWebService(this, fullUrl, "IpsLog");


        super.onResume();
    }



    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of calling the superclass handler.
        finish();
    }


}
