/*
 * An activity that only shows the activityin_df layout and keeps no state or logic.
 */
package com.downloader.vitmate.downloaderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainAcity_d extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityin_df);
    }
}
