/*
 * Sends an HTTP POST to the url extra with a URL-encoded UTF-8 form body from the parameterBody
 * extra, on the IntentService worker thread. The first line of the response goes out as a local
 * IPSWebService broadcast, with the code extra echoed as return, in the same shape as the GET
 * service, so the same receivers handle both. Protocol and I/O failures are broadcast the same
 * way, with error text as data.
 */
package com.aa1993.network1993.ips_mib;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class WebServicePostMethod extends IntentService {

    public WebServicePostMethod() {
        super("WebServicePostMethod");
    }

    @Override
    protected void onHandleIntent(Intent intent ) {
        BasicHttpParams httpParams=new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        String URL = intent.getStringExtra("url"); // get extra url
        String code = intent.getStringExtra("code"); // get extra code
        HttpPost httppost = new HttpPost(URL);
        Log.d("HttpPost >> ", URL);
        Log.d("HttpPost >> ", code);

        try {
            // retrieve form parameters
            ArrayList myArgs = intent.getParcelableArrayListExtra("parameterBody");
            httppost.setEntity(new UrlEncodedFormEntity(myArgs, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
            // As with the GET service, only the first response line is sent back; an empty body
            // gives null data.
            String result_line = in.readLine();
            Intent localIntent = new Intent("IPSWebService");
            localIntent.putExtra("data", result_line);
            localIntent.putExtra("return", code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            Log.d("HttpPost >> ", "Send Back");


        } catch (ClientProtocolException e) {
            Intent localIntent = new Intent("IPSWebService");
            localIntent.putExtra("data", "HttpPost Error : "+ e.getMessage());
            localIntent.putExtra("return", code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        } catch (IOException e) {
            Intent localIntent = new Intent("IPSWebService");
            localIntent.putExtra("data", "HttpPost Error : "+ e.getMessage());
            localIntent.putExtra("return", code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }
    }



}
