/*
 * Shows its layout and finishes at once in onCreate, so launching it closes it straight away.
 */
package com.aa1993.network1993.ips_mib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Close extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);
        finish();
    }
}
