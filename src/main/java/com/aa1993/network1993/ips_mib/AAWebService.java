/*
 * Fetches the URL passed in the "url" extra on the IntentService worker thread and reports back
 * through a local broadcast whose action is the "code" extra. The "data" extra holds the first
 * line of the response body, or a "Network Connection Error : " message if an I/O error occurs.
 * Success and failure both broadcast to the same action, so a receiver registered for that action
 * gets one reply per request.
 */
package com.aa1993.network1993.ips_mib;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AAWebService extends IntentService {
    public AAWebService() {
        super("AAWebService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d("MOds", "onStart()");
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // This check only decides which message is logged; processing goes on either way.
        if(intent != null && intent.hasExtra("url")) {
            Log.d("MOda", "Has Intent");
        }else {
            Log.d("MOda", "No Intent");
        }
        BasicHttpParams params = new BasicHttpParams();
        // Both the connect and read timeouts are 10000 ms, so a stalled server ends in an
        // IOException that the catch below turns into an error broadcast.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient httpClient = new DefaultHttpClient(params);

        String URL = intent.getStringExtra("url");
        // The caller's "code" extra becomes the reply's action, which decides which receivers get
        // the result.
        String RETURN = intent.getStringExtra("code");
        HttpGet get = new HttpGet(URL);
        Log.d("WS Url", URL);
        try {
            HttpResponse response = httpClient.execute(get);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            Intent broadcastIntent = new Intent(RETURN);
            // Only the first line of the body is read; for an empty body readLine returns null,
            // which is then sent as the data.
            String Data = reader.readLine();
            broadcastIntent.putExtra("data", Data);
            LocalBroadcastManager.getInstance(AAWebService.this).sendBroadcast(broadcastIntent);

            Log.d("test1", RETURN);
            Log.d("test2", "" + Data);
        } catch (IOException e) {
            // The exception message is kept in the text so the receiver can tell failures apart.
            String Data = "Network Connection Error : " + e.getMessage();
            Intent broadcastIntent = new Intent(RETURN);

            broadcastIntent.putExtra("data", Data);
            LocalBroadcastManager.getInstance(AAWebService.this).sendBroadcast(broadcastIntent);

        }

    }


}
