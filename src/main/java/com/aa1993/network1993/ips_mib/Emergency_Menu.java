/*
 * Tab screen with three tabs: started, finished and all emergencies, each running its own activity
 * from an Intent. Three radio buttons act as the tab bar, and checking one switches to the tab
 * with the matching tag. Every switch sets session.Production_Name to the same value. The intents
 * must exist before setupIntent runs, because the tab specs take them as content.
 */
package com.aa1993.network1993.ips_mib;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

public class Emergency_Menu extends TabActivity implements  RadioButton.OnCheckedChangeListener {
    /**
     * Assigned in setupIntent; onCheckedChanged relies on it, and the first checked change happens
     * inside setupIntent after the assignment.
     */
    private TabHost mTabHost;
    private Intent mAIntent;
    private Intent mBIntent;
    private Intent mCIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency__menu);

        // Tab for started emergencies
        mAIntent = new Intent(this, Emergency_Start.class);
        // Tab for finished emergencies
        mBIntent = new Intent(this, Emergency_Finish.class);
        // Tab for all emergencies
        mCIntent = new Intent(this, Emergency_All.class);

        RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_button0);
        radioButton1.setOnCheckedChangeListener(this);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2.setOnCheckedChangeListener(this);
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3.setOnCheckedChangeListener(this);
        // Set up the tab's in this (TABS) Activity
        setupIntent();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also calls this method, and that call is ignored, so each switch
        // acts once.
        if (isChecked) {
            // The tags here must match those passed to buildTabSpec.
            switch (buttonView.getId()) {
                case R.id.radio_button0:
                    session.Production_Name = "HARDBORD2";
                    mTabHost.setCurrentTabByTag("A_TAB");
                    break;
                case R.id.radio_button1:
                    session.Production_Name = "HARDBORD2";
                    mTabHost.setCurrentTabByTag("B_TAB");
                    break;
                case R.id.radio_button2:
                    session.Production_Name = "HARDBORD2";
                    mTabHost.setCurrentTabByTag("C_TAB");
                    break;
                default:
                    session.Production_Name = "HARDBORD2";
                    break;
            }
        }
    }

    // Method to setup tab's content
    private void setupIntent() {
        this.mTabHost = getTabHost();
        // No tabs exist yet, so this call and the one from setChecked below find no tag and do
        // nothing. Tab A is shown because addTab makes the first added tab current.
        this.mTabHost.setCurrentTabByTag("A_TAB");
        ((RadioButton) findViewById(R.id.radio_button0)).setChecked(true);
        // Allocate Tab to its Content
        this.mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
                R.drawable.factory, this.mAIntent));
        this.mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_Cctv,
                R.drawable.duty, this.mBIntent));
        this.mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_news,
                R.drawable.icon_3_n, this.mCIntent));
    }

    // Reusable method for tab's initialization
    private TabHost.TabSpec buildTabSpec(String tag, int resTitle, int resIcon,
                                         final Intent content) {
        // Each tab shows the string resource as its label and the drawable as its icon, and runs
        // the given Intent as its content.
        return this.mTabHost.newTabSpec(tag).setIndicator(getString(resTitle),getResources().getDrawable(resIcon))
                .setContent(content);
    }
}
