/*
 * Shows Google interstitial ads under a frequency cap, using the same load-then-show flow and
 * loading dialog as the exit variant. GoogleIntrestial first checks the static counters and
 * returns at once through the listener when the cap is reached, the ad id is empty, too few calls
 * have passed since the last ad, or the cooldown is running. Otherwise it starts a load whose
 * callbacks show the ad, count it in Origional_ads_show and set val_first_time. When the ad is
 * dismissed, starttimner sets google_inter_show_time for ginter_CountDownTimer milliseconds. A
 * load failure also counts toward the cap and clears val_first_time, so the next call skips the
 * click gap.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

public class Google_interads_New {
    public static Dialog dialog;
    public static InterstitialAd google_interads;
    public static boolean ads_load_error, inter_error;
    /**
     * Inside GoogleIntrestial the parameter of the same name shadows this field.
     */
    public static int inter_fail;

    public static String Ads_LOG = "VideoDownloader_EVENT--";

    /**
     * Cooldown length in milliseconds passed to CountDownTimer; 30000 means 30 seconds after a
     * dismissal.
     */
    public static int ginter_CountDownTimer = 30000;
    public static boolean google_inter_show_time;
    /**
     * Calls since the last ad, counted only once val_first_time is true, and reset to 0 only when
     * inter_fail is 0 and a load starts.
     */
    public static int google_ads_click;
    /**
     * A load starts only when google_ads_click exceeds this value. With 2, calls one and two after
     * a shown ad return at once and call three loads.
     */
    public static int ginter_gapbetweentwointer = 2;
    public static onAdsClose onAdsCloseListener;
    /**
     * Counts ads shown plus loads that failed; once it equals ginter_max_inter_ads_show, every
     * call returns immediately.
     */
    public static int Origional_ads_show;
    public static int ginter_max_inter_ads_show = 3;
    /**
     * True after an ad has been shown, switching GoogleIntrestial to the click-gap branch; a load
     * failure sets it back to false.
     */
    public static boolean val_first_time;

    public static void GoogleIntrestial(Activity activity, String Google_inter_id, int inter_fail, onAdsClose onAdsClose) {
        Log.e("VideoDownloader_EVENT--", "googleinter_first_call");
        YandexMetrica.reportEvent("googleinter_first_call");

        Ads_all.issplash_intercall = true;
        onAdsCloseListener = onAdsClose;

        // Checks equality, not >=. The counter starts at 0 and stops rising once calls are
        // blocked, so 3 shown or failed ads end all loading.
        if (Origional_ads_show == ginter_max_inter_ads_show) {
            Log.e(Ads_LOG, "return init");
            onAdsCloseListener.Close_IsAds();
            return;
        }
        if (Google_inter_id.isEmpty()) {
            Log.e(Ads_LOG, "return init");
            onAdsCloseListener.Close_IsAds();
            return;
        }
        Log.e("vvvvvvvvv", "val_first_time------" + val_first_time);
        if (val_first_time) {
            google_ads_click++;
            Log.e("vvvvvvvvv", "google_inter_show_time------" + google_inter_show_time);
            // The call must both clear the click gap and fall outside the cooldown; otherwise it
            // returns through the listener without loading.
            if (google_ads_click > ginter_gapbetweentwointer && !google_inter_show_time) {

                if (inter_fail == 0) {
                    google_ads_click = 0;
                    Log.e("VideoDownloader_EVENT--", " dialog.show()------11----");

                    // Dismisses the previous call's dialog before the reference is replaced, so no
                    // orphaned dialog stays on screen.
                    if (dialog != null) {

                        dialog.dismiss();
                    }

                    dialog = new Dialog(activity, R.style.Exi_diolog_theme);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(350, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setContentView(R.layout.loaddata_dialog);
                    dialog.setCancelable(false);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } else {

                onAdsCloseListener.Close_IsAds();
                return;
            }

        } else {
            // Before the first shown ad, only the cooldown can block a load.
            if (google_inter_show_time) {
                onAdsCloseListener.Close_IsAds();
                return;
            }
            if (inter_fail == 0) {
                Log.e("VideoDownloader_EVENT--", " dialog.show()------22");

                if (dialog != null) {

                    dialog.dismiss();
                }

                dialog = new Dialog(activity, R.style.Exi_diolog_theme);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(350, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.loaddata_dialog);
                dialog.setCancelable(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }


        Log.e("VideoDownloader_EVENT--", "googleinter_first_load");

        Log.e(Ads_LOG, "=====Google_inter_id=====" + Google_inter_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, Google_inter_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                ads_load_error = false;
                google_interads = interstitialAd;
                Log.e("VideoDownloader_EVENT--", "googleinter_first_load_sucess");
                YandexMetrica.reportEvent("googleinter_first_load_sucess");

                // As in the exit variant, a paused activity keeps the loaded ad unshown and only
                // closes the dialog.
                if (!Ads_all.Activity_pause) {
                    googleinter_show(activity);

                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                google_interads.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenAdsClass.appopen_isShowingAd = false;

                        Log.e("VideoDownloader_EVENT--", "googleinter_firstad_dismiss");
                        YandexMetrica.reportEvent("googleinter_firstad_dismiss");
                        // Starts the cooldown before the listener runs, so a call made from
                        // Close_IsAds already sees google_inter_show_time as true.
                        starttimner();
                        if (dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }
                        onAdsCloseListener.Close_IsAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.e("VideoDownloader_EVENT--", "googleinter_firstad_fail");
                        YandexMetrica.reportEvent("googleinter_firstad_fail");

                        if (dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }

                        google_interads = null;
                        ads_load_error = true;
                        onAdsCloseListener.Close_IsAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("VideoDownloader_EVENT--", "googleinter_firstad_show");
                        YandexMetrica.reportEvent("googleinter_firstad_show");

                        if (dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }
                        val_first_time = true;
                        // Each shown ad moves the counter one step toward
                        // ginter_max_inter_ads_show.
                        Origional_ads_show++;
                        AppOpenAdsClass.appopen_isShowingAd = true;
                        Log.e(Ads_LOG, "ad show");

                    }
                });


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e("VideoDownloader_EVENT--", "googleinter_firstad_fail");
                YandexMetrica.reportEvent("googleinter_firstad_fail");

                google_interads = null;
                ads_load_error = true;
                Log.e("VideoDownloader_EVENT--", "======inter_fail11===elsee==" + inter_fail);
                val_first_time = false;
                // A failed load uses up one slot of the cap just like a shown ad.
                Origional_ads_show++;
                AppOpenAdsClass.appopen_isShowingAd = true;
                onAdsCloseListener.Close_IsAds();
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * Unlike the exit variant, it does nothing when no ad is stored, so closing the dialog is left
     * to the callbacks.
     */
    public static void googleinter_show(Activity activity) {
        Log.e("VideoDownloader_EVENT--", "googleinter_show");
        YandexMetrica.reportEvent("googleinter_show");

        if (google_interads != null) {
            google_interads.show(activity);
            AppOpenAdsClass.appopen_isShowingAd = true;
        }
    }

    /**
     * Sets the cooldown flag and clears it in onFinish after ginter_CountDownTimer ms; ticks
     * arrive every 1000 ms and are ignored. Each call starts a separate timer.
     */
    public static void starttimner() {
        Log.e("VideoDownloader_EVENT--", "googleinter_timer start");
        YandexMetrica.reportEvent("googleinter_timer start");

        google_inter_show_time = true;
        new CountDownTimer(ginter_CountDownTimer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.e(Ads_LOG, "timer stop");
                google_inter_show_time = false;
            }
        }.start();
    }

    public interface onAdsClose {
        void Close_IsAds();
    }
}
