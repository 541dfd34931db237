package com.aa1993.network1993.ips_mib;

import android.content.Context;
import android.content.Intent;

public class MyUtilities {

    // GET the url in WebServiceMobileDev; its first line comes back as the local broadcast
    // "IPSWebService" with "data" and "return" = tag.
    public static void StartWebService(Context ctx, String url, String tag) {
        Intent intent = new Intent(ctx, WebServiceMobileDev.class);
        intent.putExtra("url", url);
        intent.putExtra("code", tag);
        ctx.startService(intent);
    }

    // dp to whole pixels on this screen.
    public static int ConvertDPtoPX(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}
