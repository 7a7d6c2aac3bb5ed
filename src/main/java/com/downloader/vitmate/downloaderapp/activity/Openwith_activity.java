/*
 * Receives shared text or opened links, takes the link from the intent, and after a one-second
 * delay hands it to MainActivity under the extra name linkk, then finishes itself.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.downloader.vitmate.downloaderapp.Onliegetdata.AppOpenAdsClass;

public class Openwith_activity extends Activity {

    private String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {

            Intent i = getIntent();
            // getting attached intent data
            Bundle bundle = getIntent().getExtras();
            if (bundle != null ) {
                // An intent with extras but no action makes equals on null throw; the catch below
                // prints it and no hand-off to MainActivity is scheduled.
                if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
                    Object sharedText = bundle.get(Intent.EXTRA_TEXT);
                    link =  sharedText != null ? sharedText.toString() : null;
                    Log.d("rr11", "stringExtra===link=1=: ");
                }
            }
            // Runs after the share check, so a data URI on a VIEW intent replaces any link taken
            // from the extras.
            if (i.getDataString() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                link = getIntent().getDataString();
                Log.d("rr11", "stringExtra===link=2=: ");
            }


            // Set before the delayed hand-off starts, so the flag is already true while this
            // screen waits.
            AppOpenAdsClass.appopen_isShowingAd = true;


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent=new Intent(Openwith_activity.this, MainActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Log.d("rr11", "stringExtra===link=3=: "+ link);


                    // link is null when neither branch matched, and the extra is put regardless.
                    intent.putExtra("linkk",link);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Reads the shared text only to log a fixed message when it is present; the text is not stored
     * in link.
     */
    void handleSendText(Intent intent) {

        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {

            Log.d("eeeeee33uuuuu","==resume==c===");

        }
    }


}
