/*
 * Loads one Google interstitial ad on demand and shows it as soon as it arrives, optionally behind
 * a loading dialog, logging each stage to Logcat, Firebase Analytics and AppMetrica.
 * GoogleIntrestial stores the caller's listener in a static field and starts the load. The load
 * callback then either calls googleinter_show or, while Ads_all.Activity_pause is set, only closes
 * the dialog. The full-screen callback attached after loading hands control back through the
 * listener when the ad is dismissed or fails to show, and the load-failure path does the same. All
 * fields are static, so each call replaces the dialog, ad and listener left by the previous one.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

public class Google_interads_Exit_Ads {
    /**
     * Loading dialog from the most recent call with inter_fail 0; callbacks check isShowing before
     * dismissing, so a stale or null reference is tolerated.
     */
    public static Dialog dialog_exit;
        /**
         * Set on a successful load and cleared on any load or show failure, so googleinter_show
         * only shows an ad that has not failed.
         */
        public static InterstitialAd google_interads;
        /**
         * ads_load_error is false after a successful load and true after a load or show failure;
         * it is not read in this class.
         */
        public static boolean ads_load_error, inter_error;

        public static String Ads_LOG = "VideoDownloader_EVENT--";

        /**
         * Single shared listener, overwritten on each call, so callbacks from an earlier load
         * report to the latest caller.
         */
        public static onAdsClose onAdsCloseListener;

        /**
         * inter_fail 0 shows a blocking loading dialog while the ad loads. inter_fail 1 shows no
         * dialog. On load failure both close the dialog, if any, and hand control back through the
         * listener.
         */
        public static void GoogleIntrestial(Activity activity, String Google_inter_id, int inter_fail, onAdsClose onAdsClose) {
            Log.e("VideoDownloader_EVENT--", "googleinter_first_call_exit");
            MyApplication.mFirebaseAnalytics.logEvent("googleinter_first_call_exit", new Bundle());
            YandexMetrica.reportEvent("googleinter_first_call_exit");

            // Set before any dialog or load and never reset here.
            Ads_all.issplash_intercall = true;
            onAdsCloseListener = onAdsClose;


            // Only inter_fail 0 builds the dialog; any other value shows nothing while loading.
            if (inter_fail == 0) {

                dialog_exit = new Dialog(activity, R.style.Exi_diolog_theme);
                dialog_exit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_exit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Window.setLayout takes pixels, so the width is 350 px whatever the screen
                // density.
                dialog_exit.getWindow().setLayout(350, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog_exit.setContentView(R.layout.loaddata_dialog);
                // Not cancelable, so the back key cannot close it; only the ad callbacks dismiss
                // or cancel it.
                dialog_exit.setCancelable(false);
                dialog_exit.show();

            }
            Log.e("VideoDownloader_EVENT--", "googleinter_first_load");

            Log.e(Ads_LOG, "=====Google_inter_id=====" + Google_inter_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, Google_inter_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ads_load_error = false;
                    google_interads = interstitialAd;
                    Log.e("VideoDownloader_EVENT--", "googleinter_first_load_sucess_e");
                    MyApplication.mFirebaseAnalytics.logEvent("googleinter_first_load_sucess_e", new Bundle());
                    YandexMetrica.reportEvent("googleinter_first_load_sucess_e");

                    Log.d("rrrrrrrrrr2","onAdLoaded: ."+Ads_all.Activity_pause);

                    // When Activity_pause is set, the loaded ad stays in google_interads unshown
                    // and only the dialog is closed; the listener is not called in this branch.
                    if (!Ads_all.Activity_pause) {
                        googleinter_show(activity);

                    } else {
                        if (dialog_exit != null && dialog_exit.isShowing()) {
                            dialog_exit.dismiss();
                        }
                    }

                    // Registered on the loaded ad so later show and dismiss events reach the
                    // shared listener.
                    google_interads.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clears the flag that googleinter_show and
                            // onAdShowedFullScreenContent set while the ad covers the screen.
                            AppOpenAdsClass.appopen_isShowingAd = false;
                            Log.e("VideoDownloader_EVENT--", "googleinter_firstad_dismiss");
                            YandexMetrica.reportEvent("googleinter_firstad_dismiss");

                            onAdsCloseListener.Close_IsAds();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.e("VideoDownloader_EVENT--", "googleinter_firstad_fail");
                            MyApplication.mFirebaseAnalytics.logEvent("googleinter_firstad_fail", new Bundle());
                            YandexMetrica.reportEvent("googleinter_firstad_fail");
                            if (dialog_exit != null && dialog_exit.isShowing()) {

                                dialog_exit.dismiss();
                            }

                            // Drops the ad so a later googleinter_show call cannot try the same
                            // instance again.
                            google_interads = null;
                            ads_load_error = true;
                            onAdsCloseListener.Close_IsAds();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("VideoDownloader_EVENT--", "googleinter_firstad_show");
                            MyApplication.mFirebaseAnalytics.logEvent("googleinter_firstad_show", new Bundle());
                            YandexMetrica.reportEvent("googleinter_firstad_show");

                            if (dialog_exit != null && dialog_exit.isShowing()) {

                                dialog_exit.dismiss();
                            }
                            // Marks the full-screen ad as visible until
                            // onAdDismissedFullScreenContent resets the flag.
                            AppOpenAdsClass.appopen_isShowingAd = true;
                            Log.e(Ads_LOG, "ad show");

                        }
                    });


                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("VideoDownloader_EVENT--", "googleinter_firstad_fail");
                    MyApplication.mFirebaseAnalytics.logEvent("googleinter_firstad_fail", new Bundle());
                    YandexMetrica.reportEvent("googleinter_firstad_fail");

                    google_interads = null;
                    ads_load_error = true;
                    Log.e("VideoDownloader_EVENT--", "======inter_fail11===elsee==" + inter_fail);
                    // Only inter_fail 0 and 1 notify the listener and close the dialog; any other
                    // value ends the load failure after the logging and field resets.
                    if (inter_fail == 0 || inter_fail == 1) {
                        onAdsCloseListener.Close_IsAds();
                        if (dialog_exit != null && dialog_exit.isShowing()) {
                            Log.e("VideoDownloader_EVENT--", "======dialog_exit.dismiss()=");

                            dialog_exit.cancel();
                        }
                    }

                }
            });

        }

        /**
         * Shows the stored ad and raises the showing flag; with no ad, it only closes the loading
         * dialog so the screen is not left blocked.
         */
        public static void googleinter_show(Activity activity) {
            Log.e("VideoDownloader_EVENT--", "googleinter_show");
            MyApplication.mFirebaseAnalytics.logEvent("googleinter_show", new Bundle());
            YandexMetrica.reportEvent("googleinter_show");

            if (google_interads != null) {
                google_interads.show(activity);
                AppOpenAdsClass.appopen_isShowingAd = true;
            } else {

                if (dialog_exit != null && dialog_exit.isShowing()) {

                    dialog_exit.dismiss();
                }
            }
        }
        /**
         * Callback through which every completed path returns control to the caller.
         */
        public interface onAdsClose {
            void Close_IsAds();
        }
    }
