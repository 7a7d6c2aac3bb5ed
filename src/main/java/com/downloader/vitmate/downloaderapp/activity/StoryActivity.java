/*
 * Shows a tabbed ViewPager of fragments supplied by Pager1, with an adaptive Google banner below
 * it and an optional interstitial ad when the user leaves. onCreate reads a saved "wa_path" string
 * into the shared static uri, wires up the back button, tabs and banner, then reports a creation
 * event to Firebase and Yandex analytics. Banner callbacks switch between showing the ad container
 * and a text message. onPause and onResume keep the shared Ads_all.Activity_pause flag in step
 * with this screen, and onDestroy releases the ad view created in onCreate.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.yandex.metrica.YandexMetrica;

public class StoryActivity extends FragmentActivity {

    private AdView adView;
    private LinearLayout bannerLayout;

    private TextView txtBannerMsg;

    Fragment fragment = null;
    private boolean interError=false;
    private boolean adLoadedSuces=false;
    private FrameLayout frameLayout;
    private boolean inline_fail=false;

    /**
     * Static and shared across instances; it is set only when the preferences hold a non-empty
     * "wa_path", so otherwise it keeps its earlier value, which is null if nothing has set it yet.
     */
    public static Uri uri;

    private ViewPager viewpager_wp;
    TabLayout tabLayout;

    ImageView backarrow;

    public StoryActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_story_recent);

        SharedPreferences preferences = getSharedPreferences(
                getPackageName(),
                Context.MODE_PRIVATE);


        // The default empty string marks a missing key, so uri is left unchanged instead of being
        // parsed from nothing.
        if (preferences.getString("wa_path", "").length()!=0){

            uri=Uri.parse(preferences.getString("wa_path", ""));

        }

        viewpager_wp =  findViewById(R.id.viewpager_wp);

        backarrow= findViewById(R.id.backbtn);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through onBackPressed so the on-screen arrow and the system back button
                // share the interstitial handling.
                onBackPressed();

            }
        });


        StackTraceElement[]stackTrace=java.lang.Thread.currentThread().getStackTrace();
        // Logs stack entries at indices 1 to 4, which assumes the stack has at least five entries;
        // a shorter stack would throw ArrayIndexOutOfBoundsException.
        for(int i=1; i<5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }

        tabLayout = findViewById(R.id.simpleTabLayout);
        txtBannerMsg = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);
        // bannerLayout must be looked up before this call, because loadGoogleBanner adds the new
        // AdView into it.
        loadGoogleBanner(Ads_all.google_banner);

        Pager1 adapter = new Pager1(getSupportFragmentManager(),StoryActivity.this);

        // setting adapter to view pager.
        viewpager_wp.setAdapter(adapter);

        // Called after setAdapter so the tabs can be built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewpager_wp);

        String TAG="VideoDownloader_EVENT--";
        Log.e(TAG,"StoryAct_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("StoryAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("StoryAct_onCreate");

    }

    @Override
    public void onBackPressed() {

        // With interstitials enabled, finishing waits for the ad helper's close callback, so the
        // activity stays open until then; otherwise the default back behaviour runs at once.
        if (Ads_all.inter_show_val) {
            Google_interads_New.GoogleIntrestial(StoryActivity.this, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                @Override
                public void Close_IsAds() {
                    StoryActivity.this.finish();
                }
            });
        } else {
            super.onBackPressed();
        }
        // Both branches reach this point, so the back event is reported before any interstitial
        // has closed.
        String TAG="VideoDownloader_EVENT--";
        Log.e(TAG,"StoryAct_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("StoryAct_onBack", new Bundle());
        YandexMetrica.reportEvent("StoryAct_onBack");

    }

    private void loadGoogleBanner(String adUnitId) {

        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Use the full screen width in dp for the ad width.
        Display display = (((WindowManager) getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, for example 1080 px at density 3.0 gives 360 dp, which is the
        // width passed to the adaptive size.
        int adWidth = (int) (widthPixels / density);

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110));


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Shows the banner again and hides the fallback message once an opened ad is
                // closed.
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {


                super.onAdFailedToLoad(adError);

                txtBannerMsg.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                // Records that the banner has failed at least once; later failures leave the flag
                // set to true.
                if (inline_fail==false) {

                    inline_fail=true;
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);

            }
        });
        // Tell the ad view to load the ad.
        adView.loadAd(adRequest);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A global flag that is true while this screen is paused and cleared again in onResume.
        Ads_all.Activity_pause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
    }

    @Override
    protected void onDestroy() {
        // adView is always created in onCreate, so it is non-null here; it is destroyed before
        // super.onDestroy to release the banner's resources.
        adView.destroy();
        super.onDestroy();
    }


}
