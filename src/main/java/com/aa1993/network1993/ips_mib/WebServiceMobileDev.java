/*
 * Performs an HTTP GET for the url extra on the IntentService worker thread and broadcasts the
 * result locally with action IPSWebService. The code extra is echoed back as return so receivers
 * can tell replies apart. data carries the response text or, when the request fails with an
 * IOException, an error message. Queued requests run one at a time.
 */
package com.aa1993.network1993.ips_mib;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebServiceMobileDev extends IntentService {

    public WebServiceMobileDev() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpClient httpclient = new DefaultHttpClient();
        String URL = intent.getStringExtra("url"); // get extra url
        String code = intent.getStringExtra("code"); // get extra code

        HttpGet httpget = new HttpGet(URL);
        Log.d("HttpGet >> " , URL);
        HttpResponse response = null;
        try {
            response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
            // Only the first line of the body is forwarded, so a reply is complete only when the
            // server sends it on one line; an empty body gives null data.
            String result_line = in.readLine();

            Intent localIntent = new Intent("IPSWebService");
            localIntent.putExtra("data", result_line);
            localIntent.putExtra("return", code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        } catch (IOException e) {
            Intent localIntent = new Intent("IPSWebService");
            localIntent.putExtra("data", "Network Connection Error : " + e.getMessage());
            localIntent.putExtra("return", code); // get extra code
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }
    }
}
