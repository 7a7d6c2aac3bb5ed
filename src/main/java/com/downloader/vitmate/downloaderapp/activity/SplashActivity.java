/*
 * Shows the launch screen, waits for connectivity, then after a short delay sends the user to an
 * update dialog, a splash app-open ad, a permission screen or the main screen. onCreate resets
 * many static flags shared with the ad helper classes and copies saved ad unit ids when a saved
 * flag allows it. It then builds the no-internet dialog and either starts the timer or shows that
 * dialog. A network callback, the dialog's dismiss listener, onPause and onResume work together
 * through isshowingdismiss, pau_act, Splash_mHandler and Splash_runnable: the pending runnable is
 * cancelled on pause and re-posted or rebuilt on resume.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.AppOpenAdsClass;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.Onliegetdata.ServeradsKey;
import com.downloader.vitmate.downloaderapp.Onliegetdata.SplashOpenAdsCLass;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.yandex.metrica.YandexMetrica;

public class SplashActivity extends AppCompatActivity {
    /**
     * Built once in loadinternetdialog; show_Internet_dialog and dismiss_internet_dialog check it
     * for null and for its current state, so a repeated show or dismiss does nothing.
     */
    AlertDialog internet_Dialog;
    /**
     * Static so other classes can read them without an activity reference; onCreate sets
     * splsh_call true and resets isInternet_no, pau_act and issplashact_showed on every launch.
     * isInternet_no follows the last request to show (true) or dismiss (false) the no-internet
     * dialog.
     */
    public static boolean isInternet_no = false, splsh_call = false, pau_act = false, issplashact_showed = false, rating_val = false;
    /**
     * Screen height in pixels, read from the default display in onCreate and kept static so it
     * outlives this activity.
     */
    public static int mheight;
    /**
     * Delay in milliseconds before the routing runnable first fires after starttimer; the retry
     * paths use a fixed 3000 ms instead.
     */
    public int SP_milli_sec = 2000;
    /**
     * Code of the launch in flight: startActivityForResultt sets it, the launcher callback passes
     * it to onActivityResult, and the callback then resets it to -1 so a stale code is not reused.
     */
    private int SP_requestCode = -1;
    public static LottieAnimationView lotti_anim;
    /**
     * Splash_mHandler and Splash_runnable hold the pending routing step. starttimer replaces both,
     * onPause removes the runnable, and onResume or the dismiss listener re-post it with 3000 ms
     * delay when both are set.
     */
    Handler Splash_mHandler;
    Runnable Splash_runnable;
    /**
     * Set true only by dismiss_internet_dialog, so the dismiss listener can tell a dismiss made in
     * code, which it ignores, from one made by the buttons or the back key, which triggers a
     * restart or retry.
     */
    boolean isshowingdismiss;
    /**
     * Stays null until the private no-argument registerForActivityResult runs, which happens only
     * on the fallback path in onCreate; while it is null, startActivityForResultt stores the code
     * but launches nothing.
     */
    private ActivityResultLauncher<Intent> Spalsh_resultHandler = null;
    /**
     * Registered through requestNetwork in onCreate, and again after request code 100, then
     * unregistered in onDestroy. It hides the no-internet dialog when a matching network appears
     * and shows it when one is lost.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Log.e("network", "onAvailable: " + network);
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss_internet_dialog();
                        isshowingdismiss = false;
                    }
                });
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Log.e("network", "onLost: " + network);

            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "showdialog");
                        show_Internet_dialog();
                    }
                });
            }

        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            final boolean unmetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
            Log.e("network", "onCapabilitiesChanged: " + unmetered);


        }
    };

    /**
     * Order matters: the static ad flags are reset before starttimer can run, and
     * loadinternetdialog must build internet_Dialog before either branch below may show it.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A light status bar with a white status bar colour gives dark icons on a white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        splsh_call = true;
        Ads_all.rating_val = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mheight = displayMetrics.heightPixels;

        // Clears any splash ad left from a previous launch. The general app-open flag is set true
        // and the splash flag false; show_Internet_dialog shows the dialog only while
        // SA_Val_isShowingAd is false.
        SplashOpenAdsCLass.SA_appOpenAd = null;

        AppOpenAdsClass.appopen_isShowingAd = true;
        SplashOpenAdsCLass.SA_Val_isShowingAd = false;

        isInternet_no = false;
        pau_act = false;
        ServeradsKey.isloaded_adsid = false;
        issplashact_showed = false;
        Ads_all.issplash_opensucess = false;

        // Interstitial pacing values kept statically in Google_interads_New are reset to the same
        // fixed numbers on every launch; 30000 is thirty seconds in milliseconds.
        Google_interads_New.ginter_max_inter_ads_show = 3;
        Google_interads_New.ginter_gapbetweentwointer = 2;
        Google_interads_New.ginter_CountDownTimer = 30000;
        Google_interads_New.Origional_ads_show = 0;
        Google_interads_New.val_first_time = false;
        Ads_all.openwith = true;


        lotti_anim = findViewById(R.id.lottie_progress1);
        // When the saved flag firsttime_load is true, the ad unit ids stored under these keys are
        // copied into the static fields of Ads_all; otherwise those fields keep whatever values
        // they already hold.
        if (Ads_all.getInstance().GetBoolean(SplashActivity.this, "firsttime_load")) {
            Ads_all.google_appopen = Ads_all.getInstance().Getstring(SplashActivity.this, "google_appopen");
            Ads_all.google_appopensplash = Ads_all.getInstance().Getstring(SplashActivity.this, "google_appopensplash");
            Ads_all.google_appopensplash_extra = Ads_all.getInstance().Getstring(SplashActivity.this, "google_appopensplash_extra");
            Ads_all.google_interstitial = Ads_all.getInstance().Getstring(SplashActivity.this, "google_interstitial");
            Ads_all.banner_main = Ads_all.getInstance().Getstring(SplashActivity.this, "banner_main");
            Ads_all.banner_setting = Ads_all.getInstance().Getstring(SplashActivity.this, "banner_setting");
            Ads_all.banner_download = Ads_all.getInstance().Getstring(SplashActivity.this, "banner_download");
            Ads_all.banner_history = Ads_all.getInstance().Getstring(SplashActivity.this, "banner_history");
            Ads_all.google_banner = Ads_all.getInstance().Getstring(SplashActivity.this, "google_banner");
        }
        loadinternetdialog();
        Intent intent = getIntent();
        Bundle args = getIntent().getExtras();

        // A connectivity snapshot picks the start: if connected, the 2000 ms timer starts; if not,
        // the dialog is shown, and its dismiss listener or the network callback drives the retry.
        if (isConnected(SplashActivity.this)) {
            starttimer(SP_milli_sec);
        } else {
            show_Internet_dialog();
        }
        try {
            // Asks for a network with internet capability over Wi-Fi or cellular; the callback
            // stays active until onDestroy unregisters it.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build();

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        } catch (Exception ex) {
            // If the request throws, the launcher is registered first, because
            // startActivityForResultt launches nothing without it. Then the write-settings screen
            // for this package opens with code 100, and onActivityResult retries the registration
            // when the user comes back.
            try {
                ex.printStackTrace();
                registerForActivityResult();
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResultt(settingsIntent, 100);
            } catch (Exception ex2) {
                ex2.printStackTrace();
                registerForActivityResult();
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResultt(settingsIntent, 100);
            }
        }



        // Each lifecycle step is reported under its own event name to the log, Firebase Analytics
        // and Yandex Metrica; the other lifecycle methods follow the same pattern.
        Log.e("VideoDownloader_EVENT--", "SplashAct_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("SplashAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("SplashAct_onCreate");

    }

    /**
     * No-argument overload wrapping the AndroidX registerForActivityResult. Its callback forwards
     * the result to onActivityResult together with the code saved by startActivityForResultt.
     * AndroidX requires registration before the activity is started, which is why onCreate calls
     * it.
     */
    private void registerForActivityResult() {
        Spalsh_resultHandler = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                SplashActivity.this.onActivityResult(SP_requestCode, result.getResultCode(), result.getData());
                SP_requestCode = -1;

            }
        });
    }

    /**
     * Example: startActivityForResultt(intent, 100) stores 100, so the result later reaches
     * onActivityResult with requestCode 100, and SP_requestCode then returns to -1.
     */
    public void startActivityForResultt(Intent intent, int requesttCode) {
        SP_requestCode = requesttCode;
        if (Spalsh_resultHandler != null)
            Spalsh_resultHandler.launch(intent);
    }

    /**
     * Only request code 100 is handled, and it repeats the network request from onCreate. If that
     * throws again, the write-settings screen is reopened through the already registered launcher,
     * so this repeats each time registration fails and the user returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("splashscreen", "onActivityResult:-----------requestCode---------- " + requestCode);
        if (requestCode == 100) {
            try {
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResultt(settingsIntent, 100);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResultt(settingsIntent, 100);
                }
            }
        }
    }

    /**
     * Takes a snapshot through getActiveNetworkInfo; a null result or any exception while reading
     * it counts as not connected, while a network that is still connecting counts as connected.
     */
    public boolean isConnected(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * The layout is inflated against the content view without being attached, so its root gets
     * layout parameters from that parent. Touching outside does not close the dialog, but the back
     * key can, and that also reaches the dismiss listener.
     */
    private void loadinternetdialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.dialog_no_internet, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setView(dialogView);
        internet_Dialog = builder.create();
        internet_Dialog.setCanceledOnTouchOutside(false);
        TextView wifi = dialogView.findViewById(R.id.button_wifi);
        TextView mdata = dialogView.findViewById(R.id.button_mdata);
        // Each button closes the dialog before opening settings; isshowingdismiss was cleared when
        // the dialog was shown, so the listener treats this as a user dismiss and checks
        // connectivity again.
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internet_Dialog.dismiss();
                StartWifi(SplashActivity.this);
            }
        });

        mdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internet_Dialog.dismiss();
                StartMobileData(SplashActivity.this);
            }
        });

        // Runs on every dismiss but acts only when dismiss_internet_dialog did not cause it. If
        // connected, it restarts the full timer. If offline, it re-posts the existing runnable or
        // builds one that checks again after 3000 ms and reopens the dialog if still offline. The
        // reused runnable may be the routing one from starttimer, which also reopens the dialog
        // when offline.
        internet_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("splashscreen", "pau_act:::isshowingdismiss: " + isshowingdismiss);
                Log.e("VideoDownloader_EVENT--", "Internet_dialog_dismiss");
                MyApplication.mFirebaseAnalytics.logEvent("Internet_dialog_dismiss", new Bundle());
                YandexMetrica.reportEvent("Internet_dialog_dismiss");
                if (!isshowingdismiss) {
                    isshowingdismiss = false;
                    if (isConnected(SplashActivity.this)) {
                        starttimer(SP_milli_sec);
                    } else {
                        Log.e("splashscreen", "internet_Dialog---Splash_mHandler------" + Splash_mHandler);
                        Log.e("splashscreen", "internet_Dialog---Splash_runnable------" + Splash_runnable);
                        if (Splash_mHandler != null && Splash_runnable != null) {
                            Splash_mHandler.postDelayed(Splash_runnable, 3000);

                        } else {
                            Splash_mHandler = new Handler();
                            Splash_runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (isConnected(SplashActivity.this)) {
                                        Log.e("splashscreen", "internet_Dialog---33------" + Splash_runnable);
                                        starttimer(SP_milli_sec);
                                    } else {
                                        Log.e("splashscreen", "internet_Dialog---0000------" + Splash_runnable);
                                        if (!isFinishing()) {
                                            Log.e("splashscreen", "internet_Dialog---1111------" + Splash_runnable);
                                            show_Internet_dialog();
                                        }
                                    }
                                }
                            };
                            Splash_mHandler.postDelayed(Splash_runnable, 3000);

                        }
                    }
                }

            }
        });
    }

    /**
     * Opens the system Wi-Fi settings; a device without that screen gets a long toast instead of
     * an uncaught ActivityNotFoundException.
     */
    public void StartWifi(Context context) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the data roaming settings screen as the route to mobile data, with the same toast
     * fallback.
     */
    public void StartMobileData(Context context) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            context.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the routing sequence. The splash ad loader is created only while
     * Ads_all.first_offline_splash is false, and that flag is then set true. A new update dialog
     * is bound to this activity and server data loading begins. After milisec the runnable picks a
     * destination. Each call replaces both the handler and runnable fields.
     */
    private void starttimer(int milisec) {
        Log.e("LOG", "starttimer: ");
        if (!Ads_all.first_offline_splash)
        {
            Ads_all.first_offline_splash = true;
            new SplashOpenAdsCLass(MyApplication.getInstance(), SplashActivity.this);
        }
        ServeradsKey.updateAppDialog = new Dialog(SplashActivity.this);
        Log.e("splashscreen", "starttimer:::000::");

        ServeradsKey.LoadServerData(SplashActivity.this);
        Splash_mHandler = new Handler();
        Splash_runnable = new Runnable() {
            @Override
            public void run() {

                if (isConnected(SplashActivity.this)) {
                    Log.e("splashscreen", "internet_Dialog---33------" + Splash_runnable);

                    // Checks run in order: update flag "yes", then a failed splash ad load, then
                    // an available ad. The ad is shown only if Splash_appopn_show is "yes" and no
                    // splash open has succeeded yet; every other case goes to startMainActivity.
                    // Example: updatenow "no", not failed, ad available, show "yes", not yet
                    // succeeded → the ad is shown and, with the empty completion listener, this
                    // branch does not navigate.
                    if (Ads_all.updatenow.equals("yes")) {
                        // Setting the splash flag true before the update dialog opens keeps
                        // show_Internet_dialog from showing on top of it.
                        SplashOpenAdsCLass.SA_Val_isShowingAd = true;
                        Log.e("splashscreen", "starttimer::1111:222::");
                        ServeradsKey.openAppUpdateDialog();
                    } else if (SplashOpenAdsCLass.SA_isLoadFailed) {
                        Log.e("splashscreen", "starttimer:::3333::");
                        startMainActivity();
                    } else if (SplashOpenAdsCLass.isAdAvailable()) {
                        Log.e("splashscreen", "starttimer:::5555::");
                        if (Ads_all.Splash_appopn_show.matches("yes")) {
                            Log.e("splashscreen", "starttimer:::6666::");
                            if (!Ads_all.issplash_opensucess) {
                                Log.e("splashscreen", "starttimer:::7777::" + Ads_all.updatenow);
                                SplashOpenAdsCLass.showAdIfAvailable1(SplashActivity.this,
                                        new SplashOpenAdsCLass.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                            }
                                        });

                            } else {
                                Log.e("splashscreen", "starttimer:::888::");
                                startMainActivity();
                            }
                        } else {
                            Log.e("splashscreen", "starttimer:::999::");
                            startMainActivity();
                        }
                    } else {
                        Log.e("splashscreen", "starttimer:::999111::");
                        startMainActivity();
                    }


                }
                else {
                    Log.e("splashscreen", "internet_Dialog---0000--0000----" + Splash_runnable);
                    if (!isFinishing()) {
                        Log.e("splashscreen", "internet_Dialog---1111--111----" + Splash_runnable);
                        show_Internet_dialog();
                    }
                }
            }
        };
        Log.e("splashscreen", "starttimer:::63636363::");
        Splash_mHandler.postDelayed(Splash_runnable, milisec);
    }

    /**
     * Sets SA_Val_isShowingAd so the no-internet dialog stays hidden. The static
     * issplashact_showed, reset in onCreate, lets only the first call navigate, so later calls
     * from the timer or ad paths do nothing. Permission_Activity is chosen whenever any required
     * permission is missing, and both routes finish this activity.
     */
    private void startMainActivity() {
            SplashOpenAdsCLass.SA_Val_isShowingAd = true;
            Log.e("splashscreen", "starttimer:::issplashact_showed::" + issplashact_showed);
            if (!issplashact_showed) {
                issplashact_showed = true;

                Log.e("VideoDownloader_EVENT--", "SplashAct_intent_Mainact");
                MyApplication.mFirebaseAnalytics.logEvent("SplashAct_intent_Mainact", new Bundle());
                YandexMetrica.reportEvent("SplashAct_intent_Mainact");
                if (!permissionAlreadyGranted()) {
                    Intent intent = new Intent(SplashActivity.this, Permission_Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }



    /**
     * Drops the splash ad and unregisters the network callback; the catch covers unregistering a
     * callback that was never registered, as when requestNetwork threw in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("VideoDownloader_EVENT--", "SplashAct_onDestroy");
        MyApplication.mFirebaseAnalytics.logEvent("SplashAct_onDestroy", new Bundle());
        YandexMetrica.reportEvent("SplashAct_onDestroy");
        SplashOpenAdsCLass.SA_appOpenAd = null;
        try {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The default handling finishes the activity; the splash ad reference is then cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SplashOpenAdsCLass.SA_appOpenAd = null;
        Log.e("VideoDownloader_EVENT--", "SplashAct_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("SplashAct_onBack", new Bundle());
        YandexMetrica.reportEvent("SplashAct_onBack");

    }

    /**
     * Acts only after a pause, when onPause has set pau_act; on the first resume after onCreate it
     * is false, so the start made in onCreate stands. If ServeradsKey.isloaded_adsid is true, the
     * cancelled runnable is re-posted with 3000 ms, or starttimer runs if none exists. Otherwise
     * connectivity decides between a fresh timer and the dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
        Log.e("VideoDownloader_EVENT--", "SplashAct_onResume");
        MyApplication.mFirebaseAnalytics.logEvent("SplashAct_onResume", new Bundle());
        YandexMetrica.reportEvent("SplashAct_onResume");

        if (pau_act == true) {
            pau_act = false;
            Log.e("TAG", "pau_act:::isloaded_adsid: " + ServeradsKey.isloaded_adsid);
            if (ServeradsKey.isloaded_adsid) {
                if (Splash_mHandler != null && Splash_runnable != null) {
                    Splash_mHandler.postDelayed(Splash_runnable, 3000);
                } else {
                    Log.e("TAG", "pau_act:::isloaded_adsid:111111111 ");
                    starttimer(SP_milli_sec);
                }
            } else {
                if (isConnected(SplashActivity.this)) {
                    dismiss_internet_dialog();
                    starttimer(SP_milli_sec);
                } else {
                    isshowingdismiss = false;
                    show_Internet_dialog();

                }
            }
        }

    }

    /**
     * Acts only while the dialog is showing. It sets isshowingdismiss so the listener skips its
     * restart logic, leaving the caller (onPause or the network callback) to decide what happens
     * next.
     */
    public void dismiss_internet_dialog() {
        if (internet_Dialog != null && internet_Dialog.isShowing()) {
            isInternet_no = false;
            internet_Dialog.dismiss();
            isshowingdismiss = true;
        }
    }

    /**
     * isInternet_no becomes true even when the dialog stays hidden because SA_Val_isShowingAd is
     * set by an ad, the update dialog or startMainActivity.
     */
    public void show_Internet_dialog() {
        if (internet_Dialog != null && !internet_Dialog.isShowing()) {
            isInternet_no = true;
            if (!SplashOpenAdsCLass.SA_Val_isShowingAd) {
                isshowingdismiss = false;
                internet_Dialog.show();
            }
        }
    }

    /**
     * Cancels pending routing and closes both dialogs, so nothing navigates or pops up while the
     * activity is in the background; pau_act tells onResume to restart. dismiss_internet_dialog
     * marks the dismiss as made in code, so the listener posts no new runnable.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "onPause:::: "+Splash_mHandler );
        Log.e("VideoDownloader_EVENT--", "SplashAct_onpause");
        MyApplication.mFirebaseAnalytics.logEvent("SplashAct_onpause", new Bundle());
        YandexMetrica.reportEvent("SplashAct_onpause");
        Ads_all.Activity_pause = true;
        if (ServeradsKey.updateAppDialog != null && ServeradsKey.updateAppDialog.isShowing()) {
            ServeradsKey.updateAppDialog.dismiss();
        }
        dismiss_internet_dialog();
        pau_act = true;
        if (Splash_mHandler != null && Splash_runnable != null) {
            Splash_mHandler.removeCallbacks(Splash_runnable);
        }
    }

    /**
     * From API 33 (TIRAMISU) on, video, images, audio and notification permissions must all be
     * granted; before that, external storage read and write must both be granted. A single denial
     * returns false, which sends the user to Permission_Activity.
     */
    private boolean permissionAlreadyGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(

                    this, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED;

    }
}
