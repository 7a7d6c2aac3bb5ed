/*
 * Shows a title and body text passed in the launching intent under a toolbar, with a banner ad
 * below them. The toolbar Up button and the back key both end in onBackPressed, which closes the
 * screen and logs analytics events. The banner is an inline adaptive ad sized to the screen width,
 * with a listener that switches between the ad and a fallback message.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

public class SelectedReadingActivity extends AppCompatActivity {
    private AdView adView;
    private LinearLayout bannerLayout;
    private FrameLayout frameLayout;
    boolean inverted = true;
    private boolean inline_fail = false;
    TextView textBody;
    TextView textTitle;
    private TextView txtBannerMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Reader");
        this.textTitle = findViewById(R.id.textViewTitle);
        // The launching intent must carry extras, because both strings are read from them without
        // a null check.
        this.textTitle.setText(getIntent().getExtras().getString("title"));
        this.textBody = findViewById(R.id.textViewBody);
        this.textBody.setText(getIntent().getExtras().getString("text"));
        // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            // Logs four frames of the current call stack under a debug tag, starting past index 0.
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        this.txtBannerMsg = findViewById(R.id.txt_banner_msg);
        this.bannerLayout = findViewById(R.id.banner_layout);
        // Called after both banner views are found, because the listener writes to them and the ad
        // view is added to bannerLayout.
        loadGoogleBanner(Ads_all.google_banner);
        Log.e("VideoDownloader_EVENT--", "SelectedReadingsact_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("SelectedReadingsact_onCreate", new Bundle());
        YandexMetrica.reportEvent("SelectedReadingsact_onCreate");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than Up goes to the default handling; Up is sent to onBackPressed and
        // returning true marks it handled.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Creates a banner for the given ad unit id, adds it to bannerLayout and starts the load. The
     * listener shows the ad when it loads or closes, and the fallback message when it fails.
     */
    private void loadGoogleBanner(String google_ban) {
        this.adView = new AdView(this);
        this.adView.setAdUnitId(google_ban);
        this.bannerLayout.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The width in dp is pixels divided by density, truncated: 1440 px at density 3.5 gives
        // 411.43, cast to 411, with a maximum height of 110.
        this.adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize((int) (outMetrics.widthPixels / outMetrics.density), 110));
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SelectedReadingActivity.this.txtBannerMsg.setVisibility(View.GONE);
                SelectedReadingActivity.this.bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SelectedReadingActivity.this.txtBannerMsg.setVisibility(View.VISIBLE);
                SelectedReadingActivity.this.bannerLayout.setVisibility(View.GONE);
                // Only ever moves from false to true, on the first failed load.
                if (!SelectedReadingActivity.this.inline_fail) {
                    SelectedReadingActivity.this.inline_fail = true;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SelectedReadingActivity.this.txtBannerMsg.setVisibility(View.GONE);
                SelectedReadingActivity.this.bannerLayout.setVisibility(View.VISIBLE);
            }
        });
        this.adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // With the shared flag set the screen finishes directly; otherwise the default back
        // handling runs. The analytics events below are logged in both cases.
        if (Ads_all.inter_show_val) {
            finish();
        } else {
            super.onBackPressed();
        }
        Log.e("VideoDownloader_EVENT--", "SelectedReadingsact_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("SelectedReadingsact_onBack", new Bundle());
        YandexMetrica.reportEvent("SelectedReadingsact_onBack");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shared static flag that tracks whether the current screen is in the background; onResume
        // clears it.
        Ads_all.Activity_pause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
    }

    @Override
    protected void onDestroy() {
        // The ad view is created in onCreate, so destroy relies on loadGoogleBanner having run
        // there.
        this.adView.destroy();
        super.onDestroy();
    }
}
