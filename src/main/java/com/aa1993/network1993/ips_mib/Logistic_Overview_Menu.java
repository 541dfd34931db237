/*
 * Shows the logistic overview menu; onCreate only inflates its layout, and this code adds no
 * listeners or data.
 */
package com.aa1993.network1993.ips_mib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Logistic_Overview_Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic__overview__menu);
    }
}
