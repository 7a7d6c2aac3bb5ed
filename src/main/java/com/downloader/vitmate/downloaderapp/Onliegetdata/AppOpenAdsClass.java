/*
 * Keeps one AdMob app-open ad for the whole process and shows it each time the process comes to
 * the foreground. The constructor registers the object for activity callbacks, which track the
 * activity to show on, and for process lifecycle events, whose ON_START calls showAdIfAvailable.
 * fetchAd loads an ad into the static val_appOpenAds and records when it loaded, and isAdAvailable
 * counts it usable for four hours. A dismissed or failed ad is dropped and a new one is fetched,
 * and when nothing can be shown a fetch starts instead. Most steps also report an event to
 * Firebase and Yandex when the Firebase instance exists.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;

public class AppOpenAdsClass implements LifecycleObserver , Application.ActivityLifecycleCallbacks {

    private static final String Ads_LOG = "appopenads----";
    /**
     * Set on the first load failure; nothing in this class clears it.
     */
    public static  boolean app_open_fail = false;
    /**
     * True from the moment the ad reports it is on screen until it is dismissed, so a second
     * ON_START does not show it again.
     */
    public static  boolean appopen_isShowingAd = false;
    private  AppOpenAd.AppOpenAdLoadCallback appopen_loadCallback;
    /**
     * Static, so the loaded ad is shared by every instance; null means none is loaded or the last
     * one was consumed.
     */
    public static AppOpenAd val_appOpenAds = null;
    private MyApplication myApplication;
    /**
     * The activity the ad is shown on. It is set on start and resume and cleared when any activity
     * is destroyed, even one that is not current.
     */
    private Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load. While it is 0 the age check fails, since the
     * gap from 0 is far over four hours.
     */
    private long ads_loadTime = 0;


    /**
     * Adding an observer to an already started process lifecycle brings it up to date, so onStart
     * may run before this constructor returns.
     */
    public AppOpenAdsClass(MyApplication myApplication) {
        Log.d(Ads_LOG, "callll");
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Analytics events are sent only after MyApplication has set up Firebase; the Yandex
        // report is sent under the same check.
        if(MyApplication.mFirebaseAnalytics!=null) {
            Log.e(Ads_LOG,  "appopen_init");
            Bundle params = new Bundle();
            MyApplication.mFirebaseAnalytics.logEvent("appopen_init", params);
            YandexMetrica.reportEvent("appopen_init");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if(MyApplication.mFirebaseAnalytics!=null) {
            Log.e(Ads_LOG,  "appopen_onActivityResumed");
            Bundle params = new Bundle();
            MyApplication.mFirebaseAnalytics.logEvent("appopen_onActivityResumed", params);
            YandexMetrica.reportEvent("appopen_onActivityResumed");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(MyApplication.mFirebaseAnalytics!=null) {
            Log.e(Ads_LOG,  "appopen_onActivityPaused");
            Bundle params = new Bundle();
            MyApplication.mFirebaseAnalytics.logEvent("appopen_onActivityPaused", params);
            YandexMetrica.reportEvent("appopen_onActivityPaused");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    private AdRequest getAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        return adRequest;
    }

    /**
     * Needs both a loaded ad and a load under four hours old, so a stale ad counts as missing and
     * will be replaced.
     */
    public boolean isAdAvailable() {
        return val_appOpenAds != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Compares elapsed milliseconds against numHours × 3,600,000. For 4 hours the limit is
     * 14,400,000: a load 3h59m ago (14,340,000) passes, and one exactly 4h ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.ads_loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Returns at once while a fresh ad is held, which keeps repeated calls from replacing an ad
     * that is still usable.
     */
    public void fetchAd(String id_appopen) {
        if (isAdAvailable()) {
            return;
        }

        if(MyApplication.mFirebaseAnalytics!=null) {
            Log.e(Ads_LOG,  "appopen_fetch_ad");
            Bundle params = new Bundle();
            MyApplication.mFirebaseAnalytics.logEvent("appopen_fetch_ad", params);
            YandexMetrica.reportEvent("appopen_fetch_ad");
        }
        appopen_loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad and its load time are stored together, so the four-hour age
                        // counts from this load.
                        val_appOpenAds = ad;
                        ads_loadTime = (new Date()).getTime();

                        if(MyApplication.mFirebaseAnalytics!=null) {
                            Log.e(Ads_LOG,  "appopen_ad_loaded");
                            Bundle params = new Bundle();
                            MyApplication.mFirebaseAnalytics.logEvent("appopen_ad_loaded", params);
                            YandexMetrica.reportEvent("appopen_ad_loaded");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only records the failure; no retry is started from here.
                        if (!app_open_fail) {
                            app_open_fail = true;
                        }
                        if(MyApplication.mFirebaseAnalytics!=null) {
                            Log.e(Ads_LOG,  "appopen__failed_load");
                            Bundle params = new Bundle();
                            MyApplication.mFirebaseAnalytics.logEvent("appopen_failed_load", params);
                            YandexMetrica.reportEvent("appopen__failed_load");
                        }
                    }

                };


        AdRequest request = getAdRequest();
        // Loads for portrait orientation, using the application as context so no activity is
        // needed.
        AppOpenAd.load(
                this.myApplication, id_appopen, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.appopen_loadCallback);
    }
    /**
     * Reached through the generated lifecycle adapter on the process ON_START, when the app
     * returns to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(Ads_LOG, "onStart");
    }

    public void showAdIfAvailable() {

        if (!appopen_isShowingAd && isAdAvailable()) {
            Log.d(Ads_LOG, "Will show ad.");


            if(MyApplication.mFirebaseAnalytics!=null) {
                Log.e(Ads_LOG,  "appopen_show_ad_if");
                Bundle params = new Bundle();
                MyApplication.mFirebaseAnalytics.logEvent("appopen_show_ad_if", params);
                YandexMetrica.reportEvent("appopen_show_ad_if");
            }
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(Ads_LOG, "onAdDismissedFullScreenContent: ");
                            // The ad is cleared before fetchAd, because while it is still set and
                            // fresh isAdAvailable would make fetchAd return without loading.
                            val_appOpenAds = null;
                            appopen_isShowingAd = false;
                            fetchAd(Ads_all.google_appopen);
                            if(MyApplication.mFirebaseAnalytics!=null) {
                                Log.e(Ads_LOG,  "appopen_ad_dismiss");

                                Bundle params = new Bundle();
                                MyApplication.mFirebaseAnalytics.logEvent("appopen_ad_dismiss", params);
                                YandexMetrica.reportEvent("appopen_ad_dismiss");
                            }
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            if(MyApplication.mFirebaseAnalytics!=null) {
                                Log.e(Ads_LOG,  "appopen_failed_to_show");
                                Bundle params = new Bundle();
                                MyApplication.mFirebaseAnalytics.logEvent("appopen_failed_to_show", params);
                                YandexMetrica.reportEvent("appopen_failed_to_show");
                            }
                            Log.e(Ads_LOG, "onAdFailedToShowFullScreenContent: " );
                            // Like a dismissed ad, a failed one is not shown again, so it is
                            // dropped and a replacement is fetched.
                            val_appOpenAds = null;
                            fetchAd(Ads_all.google_appopen);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(Ads_LOG, "onAdShowedFullScreenContent: ");
                            // While this is true the if fails, and in the else branch fetchAd
                            // returns early because the shown ad is still set and fresh.
                            appopen_isShowingAd = true;
                            if(MyApplication.mFirebaseAnalytics!=null) {
                                Log.e(Ads_LOG,  "appopen_show_full");
                                Bundle params = new Bundle();
                                MyApplication.mFirebaseAnalytics.logEvent("appopen_show_full", params);
                                YandexMetrica.reportEvent("appopen_show_full");
                            }
                        }
                    };
            // Shows on the activity last seen starting or resuming, and the callbacks are attached
            // right after.
            val_appOpenAds.show(currentActivity);
            val_appOpenAds.setFullScreenContentCallback(fullScreenContentCallback);

        } else {
            // Runs when an ad is already on screen or none fresh is held; only the second case
            // actually loads, because fetchAd checks availability first.
            Log.d(Ads_LOG, "Can not show ad.");
            fetchAd(Ads_all.google_appopen);
            if(MyApplication.mFirebaseAnalytics!=null) {
                Log.e(Ads_LOG,  "appopen_reload_ad");
                Bundle params = new Bundle();
                MyApplication.mFirebaseAnalytics.logEvent("appopen_reload_ad", params);
                YandexMetrica.reportEvent("appopen_reload_ad");
            }
        }
    }


}
