/*
 * The marine report as a web page: the more-detail button of logistic_marine_home opens it. It
 * loads the web service's marine report page into a WebView, as IPS_NestCam_Full shows a camera.
 */
package com.aa1993.network1993.ips_mib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class logistic_marine_web1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_marine_web1);
        WebView webView1 = (WebView) findViewById(R.id.webView1);
        webView1.loadUrl(getResources().getString(R.string.hostWSName) + "/wsmarinetrans/report/marine");
    }
}
