/*
 * Application subclass that installs MultiDex support as soon as its base context is attached.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class Multi_Dex extends Application{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
