/*
 * Loads and shows a full-screen app-open ad during the splash screen, then sends the user on to
 * Permission_Activity or MainActivity. The constructor registers the instance for per-activity
 * callbacks and for process start events. The activity callbacks keep currentContext and ispaued
 * current, and a process start calls the show path while SplashActivity.issplashact_showed is
 * false. When no fresh ad is cached, showing falls back to loading, and a load that finishes while
 * the splash is still pending may show the ad at once if the remote flags allow it. Almost all
 * state is static and shared by the callbacks, so the last instance built becomes
 * val_splashOpenAds and owns the pending fallback timer. A dismissed ad, a failed show or repeated
 * failed loads can each end in the same navigation step, chosen by permissionAlreadyGranted.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.downloader.vitmate.downloaderapp.activity.Permission_Activity;
import com.downloader.vitmate.downloaderapp.activity.SplashActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;

public class SplashOpenAdsCLass implements
        Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Log tag used by every Log call in this class except the one in onMoveToForeground and the
     * one inside the fallback runnable.
     */
    private static String Ads_LOG = "SplashOpenAds---";
    /**
     * Handler and runnable for the delayed fallback navigation. The static load-failure callback
     * writes them through val_splashOpenAds, and onActivityPaused cancels the runnable if it has
     * not run yet.
     */
    Handler SA_Ads_mHandler = null;
    Runnable SA_Ads_runnable;

    /**
     * Most recent instance, reassigned in the constructor, onActivityCreated and
     * onMoveToForeground; static code uses it to reach the fallback handler fields.
     */
    public static SplashOpenAdsCLass val_splashOpenAds;
    /**
     * Ad from the last successful load. It is cleared when the ad is dismissed or fails to show,
     * which forces a new load before the next show.
     */
    public static AppOpenAd SA_appOpenAd = null;
    /**
     * Set when the ad appears full screen and again on dismissal. Only a failed show resets it to
     * false, and while it is true showAdIfAvailable returns without loading or showing.
     */
    public static boolean SA_Val_isShowingAd = false;
    /**
     * Set true by a failed load and false by a successful one.
     */
    public static boolean SA_isLoadFailed = false;
    /**
     * True from an activity's onPause until the next onResume. While it is set, an ad that
     * finishes loading is not shown, the fallback runnable does nothing and a failed show does not
     * navigate.
     */
    public static boolean ispaued = false;
    /**
     * Keeps loadAd to one request in flight; it is set before AppOpenAd.load and cleared in both
     * load callbacks.
     */
    public static boolean SA_isLoadingAd = false;

    /**
     * Activity last seen started, resumed or paused, and null after any activity is destroyed. The
     * load callback and the fallback runnable read it when they run, not when the load began.
     */
    public static Activity currentContext;


    /**
     * Becomes true after the first failed load, which switches failure handling from a retry with
     * the extra ad unit to the delayed fallback; nothing in this class sets it back to false.
     */
    public static boolean splashopen_fail = false;


    /**
     * Application used as the context for AppOpenAd.load.
     */
    public static MyApplication myApplication;
    /**
     * Wall-clock time in milliseconds of the last successful load; it stays 0 until one happens.
     */
    public static long SA_loadTime = 0;


    /**
     * Both registrations go through the given application, so the callbacks fire for every
     * activity and for process start events. The activity argument only seeds currentContext until
     * the next activity callback replaces it.
     */
    public SplashOpenAdsCLass(MyApplication application, Activity activity) {
        currentContext = activity;
        val_splashOpenAds = this;
        myApplication = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.e(Ads_LOG, "call");
        Log.e(Ads_LOG, "SplashAct_splashopen_call");
        String eventName = "SplashAct_splashopen_call";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
    }

    /**
     * Runs on the process-wide ON_START event, when the app as a whole comes to the foreground,
     * not on each activity start. The ad is offered only while the splash flow is still pending.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        Log.e("onResume", "onMoveToForeground: .........................");
        val_splashOpenAds = this;
        if (!SplashActivity.issplashact_showed) {
            showAdIfAvailable();
        }

        if (MyApplication.mFirebaseAnalytics != null) {
            Log.e(Ads_LOG, "Splashopen_movetoforeground");
            String eventName = "Splashopen_movetoforeground";
            MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
            YandexMetrica.reportEvent("Splashopen_movetoforeground");
        }
    }


    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        val_splashOpenAds = this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracks the activity that will host an ad or be finished by the navigation step.
        currentContext = activity;
        if (currentContext != null) {
            Log.e(Ads_LOG, "Splashopen_act_start");
            String eventName = "Splashopen_act_start";
            MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
            YandexMetrica.reportEvent(eventName);
        }
    }


    /**
     * Public entry to the private static show path, used by the load callback; the same
     * connectivity, already-showing and freshness checks apply.
     */
    public static void showAdIfAvailable1(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentContext = activity;
        // Clearing ispaued reopens the show-from-load and fallback paths for the resumed activity.
        ispaued = false;
        Log.e(Ads_LOG, "Splashopen_onActivityResumed");
        String eventName = "Splashopen_onActivityResumed";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e(Ads_LOG, "onActivityPaused: " + SA_Ads_runnable);
        ispaued = true;
        currentContext = activity;
        Log.e(Ads_LOG, "onActivityPausedmHandler:::: " + SA_Ads_mHandler);
        // Cancels a pending fallback navigation before it fires on a paused activity. Nothing
        // reposts this runnable on resume, so only a later load failure schedules a new one.
        if (SA_Ads_mHandler != null && SA_Ads_runnable != null) {
            SA_Ads_mHandler.removeCallbacks(SA_Ads_runnable);
        }

        Log.e(Ads_LOG, "Splashopen_onActivityPaused");
        String eventName = "Splashopen_onActivityPaused";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);

    }


    @Override
    public void onActivityStopped(Activity activity) {
        Log.e(Ads_LOG, "onActivityStopped----.");


        Log.e(Ads_LOG, "Splashopen_onActivityPaused");
        String eventName = "Splashopen_onActivityPaused";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e(Ads_LOG, "onActivityDestroyed----.");

        // Any activity's destruction clears currentContext, even when another activity is still on
        // screen. The currentContext checks in the show-from-load and fallback paths then fail
        // until a start, resume or pause sets it again.
        currentContext = null;

        Log.e(Ads_LOG, "Splashopen_onActivityDestroyed");
        String eventName = "Splashopen_onActivityDestroyed";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
    }

    /**
     * Returns early while a load is in flight or a fresh ad is cached, so repeated calls never
     * stack requests. The request is built with the application, and the fallback intents with the
     * activity current when it runs, so the context argument is not used.
     */
    private static void loadAd(Context context, String adUnitId) {
        if (SA_isLoadingAd || isAdAvailable()) {
            return;
        }
        // Set before the asynchronous load starts, so a second call made before either callback
        // runs hits the guard above.
        SA_isLoadingAd = true;
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        Log.e(Ads_LOG, "Splashopen_load_ad");
        String eventName = "Splashopen_load_ad";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
        Log.e(Ads_LOG, ".......Constant.GOOGLE_APPOPEN........:" + Ads_all.google_appopensplash);
        AppOpenAd.load(
                myApplication, adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad and its load time are stored first, which makes isAdAvailable
                        // true for the checks below.
                        SA_appOpenAd = ad;
                        SA_isLoadingAd = false;
                        SA_isLoadFailed = false;
                        SA_loadTime = (new Date()).getTime();
                        Log.e(Ads_LOG, "Splashopen_adloaded");
                        String eventName = "Splashopen_adloaded";
                        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                        YandexMetrica.reportEvent(eventName);

                        Log.e(Ads_LOG, "onAdLoaded----." + currentContext);
                        Log.e(Ads_LOG, "Ads_all.online_splash_appopn----." + Ads_all.online_splash_appopn);
                        // Shows straight from the load only if online_splash_appopn and updatenow
                        // are both not exactly "yes", the splash flow is pending, an activity is
                        // known and none is paused. matches is a full regex match, so a plain word
                        // behaves like equals.
                        if (!Ads_all.online_splash_appopn.matches("yes")) {
                            Log.e(Ads_LOG, "issplashact_showed----." + SplashActivity.issplashact_showed);
                            if (!SplashActivity.issplashact_showed) {
                                if (!Ads_all.updatenow.matches("yes")) {
                                    if (currentContext != null && isAdAvailable() && !ispaued ) {
                                        Log.e(Ads_LOG, "Splashopen_show_from_load");
                                        String showEventName = "Splashopen_show_from_load";
                                        MyApplication.mFirebaseAnalytics.logEvent(showEventName, new Bundle());
                                        YandexMetrica.reportEvent(showEventName);
                                        // Goes through the public show path, so the connectivity
                                        // and already-showing checks still apply.
                                        showAdIfAvailable1(currentContext, new OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                Log.e(Ads_LOG, "onShowAdComplete.");
                                                SplashActivity.issplashact_showed = true;
                                            }
                                        });

                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // SA_isLoadingAd is cleared before the retry below; without that, the
                        // retry would return at loadAd's guard.
                        SA_isLoadingAd = false;
                        SA_isLoadFailed = true;
                        Log.e(Ads_LOG, "Splashopen_failed_load===" + Ads_all.google_appopensplash_extra);
                        String eventName = "Splashopen_failed_load";
                        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                        YandexMetrica.reportEvent(eventName);
                        // On the first failure, retry once with the extra ad unit. On any later
                        // failure, wait 3500 ms and then navigate without an ad.
                        if (!splashopen_fail) {
                            splashopen_fail = true;
                            loadAd(currentContext, Ads_all.google_appopensplash_extra);
                        } else {
                            // Stored on the shared instance so onActivityPaused can cancel it; a
                            // new handler and runnable replace any earlier pair.
                            val_splashOpenAds.SA_Ads_mHandler = new Handler();
                            val_splashOpenAds.SA_Ads_runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Every condition is checked again when the delay ends,
                                    // because each can change within the 3500 ms. They cover the
                                    // ad flags, the splash flag, pause, updatenow, a live activity
                                    // and SplashActivity.isInternet_no.
                                    if (!Ads_all.online_splash_appopn.matches("yes")) {
                                        if (!SplashActivity.issplashact_showed) {
                                            if (!ispaued) {
                                                if (!Ads_all.updatenow.matches("yes")) {
                                                    if (currentContext != null) {
                                                        Log.e("TAG", "onAdFailedToLoad::isInternet_no: " + SplashActivity.isInternet_no);
                                                        if (!SplashActivity.isInternet_no) {
                                                            // The splash flow is marked done before navigating,
                                                            // so a later load callback or start event does not
                                                            // act on it again.
                                                            SplashActivity.issplashact_showed = true;
                                                            Log.e(Ads_LOG, "Splashopen_intent_from_fail");
                                                            String eventName = "Splashopen_intent_from_fail";
                                                            MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                                                            YandexMetrica.reportEvent(eventName);
                                                            // Goes to Permission_Activity while any required
                                                            // permission is missing and to MainActivity
                                                            // otherwise, then finishes the current activity so
                                                            // it leaves the back stack.
                                                            if (!permissionAlreadyGranted(currentContext)) {
                                                                currentContext.startActivity(new Intent(currentContext, Permission_Activity.class));
                                                                currentContext.finish();
                                                            } else {
                                                                currentContext.startActivity(new Intent(currentContext, MainActivity.class));
                                                                currentContext.finish();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            val_splashOpenAds.SA_Ads_mHandler.postDelayed(val_splashOpenAds.SA_Ads_runnable, 3500);
                        }
                    }
                }
        );
    }

    /**
     * Compares the wall-clock time elapsed since SA_loadTime with numHours. With numHours 4 the
     * limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 3 hours ago (10,800,000 ms) is fresh
     * and one loaded exactly 4 hours ago is not. A clock set backwards gives a negative
     * difference, which counts as fresh.
     */
    private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - SA_loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Both parts are needed, because SA_loadTime keeps its value after the ad is cleared.
     */
    public static boolean isAdAvailable() {
        return SA_appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Entry used on the process start event. It targets whatever activity currentContext holds and
     * passes a listener that does nothing.
     */
    private void showAdIfAvailable() {
        Log.e(Ads_LOG, "Splashopen_showif_moveto");
        String eventName = "Splashopen_showif_moveto";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent("Splashopen_showif_moveto");
        showAdIfAvailable(currentContext, new OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
            }
        });
    }


    private static void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        Log.e(Ads_LOG, "........isSplashShowingAd.........: " + SA_Val_isShowingAd);
        // With no connection it returns without loading, so nothing is left in flight.
        if (!Ads_all.isConnected(activity)) {
            return;
        }
        if (SA_Val_isShowingAd) {
            Log.e(Ads_LOG, "The app open ad is already showing.");
            return;
        }

        // With no fresh ad, this starts a load and returns. If that load succeeds while the splash
        // is pending, the load callback re-enters through showAdIfAvailable1.
        if (!isAdAvailable()) {
            loadAd(activity, Ads_all.google_appopensplash);
            return;
        }
        Log.d(Ads_LOG, "Will show ad." + ispaued);
        Log.e(Ads_LOG, "Splashopen_showif_avail");
        String eventName = "Splashopen_showif_avail";
        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
        YandexMetrica.reportEvent(eventName);
        // The callback is attached before show so every outcome below is seen. It captures this
        // call's activity, which is the one the navigation finishes.
        SA_appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {


                        // The dismissed ad is dropped, so a later show needs a new load.
                        SA_appOpenAd = null;

                        Log.e(Ads_LOG, "onAdDismissedFullScreenContent.");
                        if (Ads_all.splash_close_timer.matches("yes")) {
                            Google_interads_New.starttimner();
                        }
                        Ads_all.issplash_opensucess = true;
                        // SA_Val_isShowingAd stays true after the ad is dismissed. From then on,
                        // every call into showAdIfAvailable for the rest of the process returns
                        // at the already-showing check.
                        SA_Val_isShowingAd = true;
                        Log.e(Ads_LOG, "Splashopen_ad_closed");
                        String eventName = "Splashopen_ad_closed";
                        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                        YandexMetrica.reportEvent(eventName);

                        // After 50 ms the splash flow is marked done and the activity that showed
                        // the ad is replaced by Permission_Activity or MainActivity. Unlike the
                        // failed-show path, this runs whatever the pause and splash flags are.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SplashActivity.issplashact_showed = true;
                                if (!permissionAlreadyGranted(activity)) {
                                    activity.startActivity(new Intent(activity, Permission_Activity.class));
                                    activity.finish();

                                } else {
                                    activity.startActivity(new Intent(activity, MainActivity.class));
                                    activity.finish();
                                }

                            }
                        }, 50);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e(Ads_LOG, "onAdFailedToShowFullScreenContent: " + ispaued);
                        // A failed show clears the ad and the showing flag, so a later call can
                        // load and try again.
                        SA_appOpenAd = null;
                        SA_Val_isShowingAd = false;
                        Log.e(Ads_LOG, "Splashopen_failed_toshow");
                        String eventName = "Splashopen_failed_toshow";
                        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                        YandexMetrica.reportEvent(eventName);
                        // Navigates only when no activity is paused and the splash flow is still
                        // pending; otherwise no navigation happens here.
                        if (!ispaued){
                        if (!SplashActivity.issplashact_showed) {
                            SplashActivity.issplashact_showed = true;
                            if (!permissionAlreadyGranted(activity)) {
                                activity.startActivity(new Intent(activity, Permission_Activity.class));
                                activity.finish();

                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.finish();
                            }
                        }}

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when the ad is shown full screen.
                        Log.e(Ads_LOG, "onAdShowedFullScreenContent.......");
                        SA_Val_isShowingAd = true;
                        Ads_all.issplash_opensucess = true;
                        Log.e(Ads_LOG, "Splashopen_Showed_full");
                        String eventName = "Splashopen_Showed_full";
                        MyApplication.mFirebaseAnalytics.logEvent(eventName, new Bundle());
                        YandexMetrica.reportEvent(eventName);
                    }
                });

        // The splash animation is stopped just before the ad covers the screen.
        if (SplashActivity.lotti_anim != null) {
            SplashActivity.lotti_anim.cancelAnimation();
        }
        // The ad appears over the activity passed to this call, which can differ from
        // currentContext if the foreground activity has changed since.
        SA_appOpenAd.show(activity);

    }

    /**
     * Returns true only if every permission for the running API level is granted. On API 33 and
     * above these are READ_MEDIA_VIDEO, READ_MEDIA_IMAGES, READ_MEDIA_AUDIO and
     * POST_NOTIFICATIONS; below that, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE. A single
     * denial sends the navigation step to Permission_Activity.
     */
    public static boolean permissionAlreadyGranted(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int videoResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            int imagesResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            int audioResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
            int notificationsResult = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
            return videoResult == PackageManager.PERMISSION_GRANTED && imagesResult == PackageManager.PERMISSION_GRANTED && audioResult == PackageManager.PERMISSION_GRANTED && notificationsResult == PackageManager.PERMISSION_GRANTED;
        } else {
            int readResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED;
        }
    }


}
