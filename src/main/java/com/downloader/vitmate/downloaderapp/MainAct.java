/*
 * An activity that only shows the activity_mann layout and keeps no state or logic.
 */
package com.downloader.vitmate.downloaderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainAct extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mann);
    }
}
