/*
 * Shows a screen whose Next button opens MainActivity, logs an analytics event on creation, and
 * keeps the static Ads_all.Activity_pause flag in step with this activity's pause and resume.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdView;

public class Next_act extends AppCompatActivity  {

    Button next;

    private AdView adView_h;
    private LinearLayout bannerLayout_h;
    private TextView txtBannerMsg_h, ad_txt_n;

    private FrameLayout frameLayout_nativ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_act);

        // Logs the stack frames at indexes 1 to 4 of the current thread, showing which calls led
        // into onCreate.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..",i+" : "+ ste[i].toString());
        }

        MyApplication.mFirebaseAnalytics.logEvent("Next_act_oncreate", MyApplication.bundle);
        Log.d(">>>>---", " --- Next_act_oncreate----:   ");

        next = findViewById(R.id.next);

        frameLayout_nativ = findViewById(R.id.fl_adplaceholder);

        ad_txt_n = findViewById(R.id.exit_ad_txt);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so back from MainActivity can return here.
                startActivity(new Intent(Next_act.this,MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set true here and cleared in onResume, so the flag tells whether this screen is in the
        // background.
        Ads_all.Activity_pause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;

    }

}
