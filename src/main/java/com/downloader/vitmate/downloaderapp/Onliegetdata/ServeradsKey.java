/*
 * Fetches the app's ad and update configuration from a server and applies it to shared static
 * settings. LoadServerData posts the package name as JSON, starts a one-second timer and decrypts
 * the "response" field of an HTTP 200 reply. It hands the result to getdata, which copies
 * recognised keys into Ads_all and Google_interads_New and may open a non-cancelable update dialog
 * or start a splash app-open ad load. The class keeps all its state in static fields shared by
 * every method: the calling Activity, the timer handler and runnable, and the elapsed-second
 * counter. LoadServerData must run first, since it sets the Activity that every later UI and
 * storage call uses.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.SplashActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helper with no instances; every caller shares one request, one timer and one dialog.
 */
public class ServeradsKey {

    /**
     * Set by LoadServerData and used by getdata, the dialog, the Play Store intent and the timeout
     * toast, so none of these may run before the first LoadServerData call.
     */
    public static  Activity context;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * and the timer runnable runs on that thread.
     */
    public static final Handler ads_handler = new Handler();
    /**
     * Read by the runnable on each tick; once false, load_seconds stops growing even if a tick is
     * still queued.
     */
    public static boolean running_time = true;
    /**
     * Elapsed whole seconds since LoadServerData, used inside analytics event names; for example a
     * failure after 7 seconds logs "ServeradsKey_data_load_fail_time_7".
     */
    public static int load_seconds;
    /**
     * Kept in a field so stoptime can remove the exact instance that starttime posted.
     */
    public static Runnable ads_runnable;
    public static Api ads_apiInterface;
    public static String LOG_TAG = ServeradsKey.class.getName();
    /**
     * Set true on any HTTP 200 reply, before decryption or parsing, so it can be true even when no
     * settings were applied.
     */
    public static boolean isloaded_adsid = false;
    /**
     * Created once and reused by later openAppUpdateDialog calls, so it stays bound to the
     * Activity that was current when it was built.
     */
    public static Dialog updateAppDialog;

    /**
     * Sends one asynchronous config request; the method returns at once and the settings are
     * applied later in the Retrofit callback.
     */
    public static void LoadServerData(Activity activity) {

        // Resets the counter state from any earlier run so the time reported in events belongs to
        // this request only.
        running_time = true;
        load_seconds = 0;

        Log.e("VideoDownloader_EVENT--", "ServeradsKey_loaddata");
        MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_loaddata", new Bundle());
        YandexMetrica.reportEvent("ServeradsKey_loaddata");

        // The timer starts before the request so the reported seconds cover the whole round trip.
        starttime();
        Log.e(LOG_TAG, "LoadAdsData::: " + System.currentTimeMillis());

        ads_apiInterface = Apiclient.getReportAdsid().create(Api.class);
        // Assigned before the request is queued, so the callback and getdata see this Activity.
        context = activity;

        // Request body is {"package_name": <this app's package>}; put with a non-null string key
        // and value is not expected to throw, so the catch only logs.
        JSONObject jsonObject_request = new JSONObject();
        try {
            jsonObject_request.put("package_name", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject_request.toString());

        // enqueue returns immediately; on Android, Retrofit delivers onResponse and onFailure on
        // the main thread by default, where the dialog and toast calls need to run.
        ads_apiInterface.doGetAdsConfig(body).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 counts as success; 201, 204 and every other code, including
                // other 2xx codes, take the not-found branch.
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    Log.e("vdrealvd", "ServeradsKey_loaddata_success");
                    MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_loaddata_success", new Bundle());
                    YandexMetrica.reportEvent("ServeradsKey_loaddata_success");
                    Log.e(LOG_TAG, "LoadAdsData:00000:: " + System.currentTimeMillis());

                    isloaded_adsid = true;

                    // The body is read into a String once; ResponseBody.string() consumes the
                    // stream, so it cannot be read a second time.
                    ResponseBody responseBody = response.body();
                    String jsonData = null;
                    try {
                        jsonData = responseBody.string();
                        Log.e(LOG_TAG, "List...........jsonData ::: " + jsonData);
                        JSONObject Jobject = new JSONObject(jsonData);
                        // The "response" field holds the encrypted ad configuration
                        String encrypted_response = Jobject.getString("response");
                        String decryptionKey = "YOUR_RESPONSE_DECRYPTION_KEY";
                        // The decrypted text must be JSON in the shape getdata expects; any
                        // crypto, IO or JSON exception here is only printed, and getdata is then
                        // skipped.
                        String jsonData_output = key.SecureCompatibleEncryptionExamples.decryptString(encrypted_response, decryptionKey);
                        getdata(jsonData_output);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                    // A reply that failed to read, decrypt or parse ends the timer too.
                    stoptime();

                } else {
                    // Stopped before logging, so the time in the event name is the duration at the
                    // moment of the error reply.
                    stoptime();
                    Log.e("vdrealvd", "ServeradsKey_data_notfound");
                    MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_data_notfound", new Bundle());
                    YandexMetrica.reportEvent("ServeradsKey_data_notfound");
                    Log.e("vdrealvd", "ServeradsKey_datanot_found_time_" + load_seconds);
                    MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_datanot_found_time_" + load_seconds, new Bundle());
                    YandexMetrica.reportEvent("ServeradsKey_datanot_found_time_" + load_seconds);

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection or a timeout land here and report their
                // own timed event, separate from non-200 replies.
                stoptime();
                Log.e("vdrealvd", "ServeradsKey_data_load_fail");
                MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_data_load_fail", new Bundle());
                YandexMetrica.reportEvent("ServeradsKey_data_load_fail");
                Log.e("vdrealvd", "ServeradsKey_data_load_fail_time_" + load_seconds);
                MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_data_load_fail_time_" + load_seconds, new Bundle());
                YandexMetrica.reportEvent("ServeradsKey_data_load_fail_time_" + load_seconds);
                call.cancel();
            }
        });
    }

    /**
     * Expects {"data":[{"config":[{"key":...,"value":...}, ...]}, ...]}. A missing "data",
     * "config", "key" or "value" throws JSONException, which is caught at the bottom, so keys
     * already processed stay applied and later ones and the follow-up steps are skipped.
     */
    public static void getdata(String json){
        try {
            JSONObject jsonObject_data = new JSONObject(json);
            JSONArray jsonArray_data = jsonObject_data.getJSONArray("data");
            // Everything after the inner config loop sits inside this outer loop, so the
            // first-load flag, update check, timed event and splash ad load run once for each
            // entry in "data".
            for (int j = 0; j < jsonArray_data.length(); j++) {
                JSONObject jsonObject_child = jsonArray_data.getJSONObject(j);
                JSONArray jsonArray_config = jsonObject_child.getJSONArray("config");
                for (int i = 0; i < jsonArray_config.length(); i++) {
                    JSONObject jsonObject_config = jsonArray_config.getJSONObject(i);
                    String ads_key = jsonObject_config.getString("key");
                    String ads_Value = jsonObject_config.getString("value");
                    Log.e("bnu", "getdata: "+ads_key );
                    Log.e("bnu", "ads_Value: "+ads_Value );
                    // Keys are matched exactly and case-sensitively; an unknown key falls through
                    // every branch and is ignored.
                    if (ads_key.equals("google_appopen")) {
                        if (ads_Value != null) {
                            String ads_googleappopen_new = jsonObject_config.getString("value");
                            // Each ad-unit id is written to storage through Setstring only when it
                            // differs from the value in memory, so an unchanged id causes no
                            // write.
                            if (!Ads_all.google_appopen.equals(ads_googleappopen_new)) {
                                Ads_all.google_appopen = ads_googleappopen_new;
                                Ads_all.getInstance().Setstring(context, "google_appopen", Ads_all.google_appopen);
                            }
                        }
                    } else if (ads_key.equals("google_appopensplash")) {
                        if (ads_Value != null) {
                            String ads_googleappopensplash_new = jsonObject_config.getString("value") + "";
                            if (!ads_googleappopensplash_new.equals(Ads_all.google_appopensplash)) {
                                Ads_all.google_appopensplash = ads_googleappopensplash_new;

                                Ads_all.getInstance().Setstring(context, "google_appopensplash", Ads_all.google_appopensplash);
                            }
                        }
                    }else if (ads_key.equals("google_appopensplash_extra")) {
                        if (ads_Value != null) {
                            String ads_googleappopensplash_extra_new = jsonObject_config.getString("value") + "";
                            if (!ads_googleappopensplash_extra_new.equals(Ads_all.google_appopensplash_extra)) {
                                Ads_all.google_appopensplash_extra = ads_googleappopensplash_extra_new;

                                Ads_all.getInstance().Setstring(context, "google_appopensplash_extra", Ads_all.google_appopensplash_extra);
                            }
                        }
                    }else if (ads_key.equals("google_interstitial")) {
                        if (ads_Value != null) {
                            String ads_google_inter_new = jsonObject_config.getString("value");
                            if (!ads_google_inter_new.equals(Ads_all.google_interstitial)) {
                                Ads_all.google_interstitial = ads_google_inter_new;

                                Ads_all.getInstance().Setstring(context, "google_interstitial", Ads_all.google_interstitial);
                            }

                        }
                    } else if (ads_key.equals("google_banner")) {
                        if (ads_Value != null) {
                            String google_banner_new = jsonObject_config.getString("value");
                            if (!google_banner_new.equals(Ads_all.google_banner)) {
                                Ads_all.google_banner = google_banner_new;
                                Ads_all.getInstance().Setstring(context, "google_banner", Ads_all.google_banner);
                            }
                        }
                    } else if (ads_key.equals("banner_main")) {
                        if (ads_Value != null) {
                            String banner_main_new = jsonObject_config.getString("value");
                            if (!banner_main_new.equals(Ads_all.banner_main)) {
                                Ads_all.banner_main = banner_main_new;
                                Ads_all.getInstance().Setstring(context, "banner_main", Ads_all.banner_main);
                            }
                        }

                    } else if (ads_key.equals("banner_setting")) {
                        if (ads_Value != null) {
                            String banner_setting_new = jsonObject_config.getString("value");
                            if (!banner_setting_new.equals(Ads_all.banner_setting)) {
                                Ads_all.banner_setting = banner_setting_new;
                                Ads_all.getInstance().Setstring(context, "banner_setting", Ads_all.banner_setting);
                            }

                        }
                    } else if (ads_key.equals("banner_download")) {
                        if (ads_Value != null) {
                            String banner_download_new = jsonObject_config.getString("value");
                            if (!banner_download_new.equals(Ads_all.banner_download)) {
                                Ads_all.banner_download = banner_download_new;
                                Ads_all.getInstance().Setstring(context, "banner_download", Ads_all.banner_download);
                            }
                        }
                    } else if (ads_key.equals("banner_history")) {
                        if (ads_Value != null) {
                            String banner_history_new = jsonObject_config.getString("value");
                            if (!banner_history_new.equals(Ads_all.banner_history)) {
                                Ads_all.banner_history = banner_history_new;
                                Ads_all.getInstance().Setstring(context, "banner_history", Ads_all.banner_history);
                            }
                        }
                    } else if (ads_key.equals("ginter_max_inter_ads_show")) {
                        // The three ginter_ values are parsed as decimal integers and kept in
                        // memory only, not persisted here.
                        if (ads_Value != null) {
                            Google_interads_New.ginter_max_inter_ads_show = Integer.parseInt(jsonObject_config.getString("value"));
                        }
                    } else if (ads_key.equals("ginter_gapbetweentwointer")) {
                        if (ads_Value != null) {
                            Google_interads_New.ginter_gapbetweentwointer = Integer.parseInt(jsonObject_config.getString("value"));
                        }
                    } else if (ads_key.equals("ginter_CountDownTimer")) {
                        if (ads_Value != null) {
                            Google_interads_New.ginter_CountDownTimer = Integer.parseInt(jsonObject_config.getString("value"));
                        }
                    } else if (ads_key.equals("firsttime")) {
                        if (ads_Value != null) {

                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // "yes", "1" or an empty string all give false.
                            Google_interads_New.val_first_time = Boolean.parseBoolean(jsonObject_config.getString("value"));
                        }
                    }else if (ads_key.equals("online_splash_appopen")) {
                        if (ads_Value != null) {
                            // Unlike the ad-unit ids, these three splash flags are stored on every
                            // load without checking whether they changed.
                            Ads_all.online_splash_appopn = jsonObject_config.getString("value");
                            Ads_all.getInstance().Setstring(context, "online_splash_appopen", Ads_all.online_splash_appopn);
                        }
                    }else if (ads_key.equals("splash_appopen_show")) {
                        if (ads_Value != null) {
                            Ads_all.Splash_appopn_show = jsonObject_config.getString("value");
                            Ads_all.getInstance().Setstring(context, "splash_appopen_show", Ads_all.Splash_appopn_show);
                        }
                    }else if (ads_key.equals("splash_inter_show")) {
                        if (ads_Value != null) {
                            Ads_all.SPlash_inter_show = jsonObject_config.getString("value");
                            Ads_all.getInstance().Setstring(context, "splash_inter_show", Ads_all.SPlash_inter_show);
                        }
                    }

                    else if (ads_key.equals("updatenow")) {
                        // updatenow, splash_close_timer, playstore_link and the back-press flag
                        // are held in memory only, so each launch relies on a fresh server reply
                        // for them.
                        if (ads_Value != null) {
                            Ads_all.updatenow = jsonObject_config.getString("value");
                        }
                    }else if (ads_key.equals("splash_close_timer")) {
                        if (ads_Value != null) {
                            Ads_all.splash_close_timer = jsonObject_config.getString("value");
                        }
                    }else if (ads_key.equals("playstore_link")) {
                        if (ads_Value != null) {
                            Ads_all.playstore_link = jsonObject_config.getString("value");
                        }
                    }
                    else if (ads_key.equals("backpress_intershow_bool")) {
                        if (ads_Value != null) {
                            Ads_all.inter_show_val = Boolean.parseBoolean(jsonObject_config.getString("value"));
                        }
                    }
                    else if (ads_key.equals("max_ad_content_rating")) {
                            // The rating string is assigned as received, with no parsing or
                            // persistence in this class.
                            String max_ad_content_rating_new = jsonObject_config.getString("value");
                            if (ads_key != null) {
                                Ads_all.max_ad_content_rating = max_ad_content_rating_new;
                            }
                    }
                }

                // Records that at least one config has been parsed; the guard writes the flag only
                // on the first successful load.
                if (!Ads_all.getInstance().GetBoolean(context, "firsttime_load")) {
                    Ads_all.getInstance().SetBoolean(context, "firsttime_load", true);
                }
                Log.d("VD_ads_Keyy---", "APPOPEN_ADS_ID----" + Ads_all.google_appopen);
                Log.d("VD_ads_Keyy--", "SPLASH_APPOPEN_ADS_ID---" + Ads_all.google_appopensplash);
                Log.d("VD_ads_Keyy--", "GOOGLE_INSTER_ADS_ID---" + Ads_all.google_interstitial);
                Log.d("VD_ads_Keyy--", "GOOGLE_BANNAER_ID---" + Ads_all.google_banner);
                Log.d("VD_ads_Keyy--", "ginter_max_inter_ads_show---" + Google_interads_New.ginter_max_inter_ads_show);
                Log.d("VD_ads_Keyy--", "ginter_gapbetweentwointer---" + Google_interads_New.ginter_gapbetweentwointer);
                Log.d("VD_ads_Keyy--", "ginter_CountDownTimer---" + Google_interads_New.ginter_CountDownTimer);
                Log.d("VD_ads_Keyy--", "firsttime---" + Google_interads_New.val_first_time);
                Log.d("VD_ads_Keyy--", "online_splash_appopn---" + Ads_all.online_splash_appopn);
                Log.d("VD_ads_Keyy--", "Splash_appopn_show---" + Ads_all.Splash_appopn_show);
                Log.d("VD_ads_Keyy--", "SPlash_inter_show---" + Ads_all.SPlash_inter_show);
                Log.d("VD_ads_Keyy--", "updatenow---" + Ads_all.updatenow);

                Log.d("VD_ads_Keyy--", "playstore_link---" + Ads_all.playstore_link);


                // Only the exact lowercase string "yes" triggers the update path; "Yes" or "true"
                // do not.
                if (Ads_all.updatenow.equals("yes")) {

                    // This flag on SplashOpenAdsCLass is set whenever an update is requested, even
                    // when the checks below keep the dialog from showing.
                    SplashOpenAdsCLass.SA_Val_isShowingAd = true;

                    Log.e("LOG", "starttimer:::issplash_opensucess::" + Ads_all.issplash_opensucess);
                    Log.e("LOG", "starttimer:::222::" + SplashActivity.issplashact_showed);

                    // The dialog is skipped if the Activity is finishing, if the splash app-open
                    // ad already succeeded, or if the splash screen already showed.
                    if(!context.isFinishing()){
                        if (!Ads_all.issplash_opensucess && !SplashActivity.issplashact_showed) {
                            openAppUpdateDialog();
                        }
                    }


                }


                // Elapsed seconds at parse time go into the event name, for example
                // "ServeradsKey_data_load_success_time3".
                Log.e("vdrealvd_EVENT--", "ServeradsKey_data_load_success_time" + load_seconds);
                MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_data_load_success_time" + load_seconds, new Bundle());
                YandexMetrica.reportEvent("ServeradsKey_data_load_success_time" + load_seconds);

                // Stopping here keeps load_seconds fixed so the success event above and later
                // reads agree.
                stoptime();

                Log.e(LOG_TAG, "getdata:::000:::11:: " + Ads_all.online_splash_appopn);
                // matches treats "yes" as a regular expression that must cover the whole string,
                // which for this literal behaves like equals("yes").
                if (Ads_all.online_splash_appopn.matches("yes")) {
                    // The ad reference and loading flag are reset before a new SplashOpenAdsCLass
                    // is built, so the constructor starts from a state with no ad held and no load
                    // in progress.
                    SplashOpenAdsCLass.SA_appOpenAd = null;
                    if (SplashOpenAdsCLass.SA_appOpenAd == null) {
                        Log.e("vvvvvv", "getdata:::000:::22:: " + Ads_all.online_splash_appopn);

                        SplashOpenAdsCLass.SA_isLoadingAd = false;
                        new SplashOpenAdsCLass(MyApplication.getInstance(), context);
                    }
                }

                if (Ads_all.SPlash_inter_show.matches("yes")) {

                }
            }
        }catch (JSONException e) {
            Log.e(LOG_TAG, "getdata...........e ::: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Shows the update prompt on context; it can only be closed by its btnUpdate button, which
     * then opens the store link.
     */
    public static void openAppUpdateDialog() {
        if (updateAppDialog == null) {
            updateAppDialog = new Dialog(context);
        }
        // The layout and window settings are applied again on every call, including when the
        // dialog is reused.
        updateAppDialog.setContentView(R.layout.dialog_updateapp);
        updateAppDialog.getWindow().setGravity(Gravity.CENTER);
        updateAppDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        updateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so the back key and touches outside the dialog do not dismiss it.
        updateAppDialog.setCancelable(false);

        Log.e("TAG", "openAppUpdateDialog:::0::: " + updateAppDialog.isShowing());
        // Guards against showing the same dialog twice when the update check runs more than once,
        // for example for several "data" entries.
        if (!updateAppDialog.isShowing()) {
            updateAppDialog.show();
        }
        // The listener is attached after show; the view already exists because setContentView ran
        // above.
        updateAppDialog.findViewById(R.id.btnUpdate).setOnClickListener(v -> {
            updateAppDialog.dismiss();
            gotoPlayStore();
        });
    }

    /**
     * Opens Ads_all.playstore_link, which stays as it was before this load if the server sent no
     * "playstore_link" key.
     */
    public static void gotoPlayStore() {
        try {
            // An ACTION_VIEW intent lets the system choose the app that handles the link's scheme.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse(Ads_all.playstore_link));
            context.startActivity(rateIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the first startActivity throws, for example because no app handles the link, the
            // link is retried through a selector limited to browser apps.
            Intent rateIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
            rateIntent.setData(Uri.parse(Ads_all.playstore_link));
            context.startActivity(rateIntent);
        }
    }


    /**
     * Starts a self-reposting one-second tick that counts up load_seconds until stoptime runs or
     * the count reaches 120.
     */
    public static void starttime() {
        ads_runnable = new Runnable() {
            @Override
            public void run() {
                // Only for the log line; for example load_seconds 75 gives 75 % 60 = 15, logged as
                // "15".
                int seconds = load_seconds % 60;

                String time = String.format(Locale.getDefault(),"%02d", seconds);

                Log.e(LOG_TAG, "run.....time :::: " + time);

                // The first tick runs at 0 and each later tick adds one, so this branch is reached
                // about 120 seconds after the start; it shows a toast, reports a timeout and stops
                // the timer.
                if (load_seconds == 120) {

                    Toast.makeText(context, "Not Get Data!", Toast.LENGTH_SHORT).show();

                    Log.e("vdrealvd", "ServeradsKey_120_time_out");
                    MyApplication.mFirebaseAnalytics.logEvent("ServeradsKey_120_time_out", new Bundle());
                    YandexMetrica.reportEvent("ServeradsKey_120_time_out");

                    stoptime();
                } else {
                    // When running_time is false the tick still reposts without counting, unless
                    // stoptime has removed it.
                    if (running_time) {
                        load_seconds++;
                    }
                    ads_handler.postDelayed(this, 1000);
                }
            }
        };
        // post rather than postDelayed, so the first tick runs as soon as the handler's thread is
        // free, with load_seconds still at 0.
        ads_handler.post(ads_runnable);
    }

    /**
     * Safe to call more than once, as the success path does; the null check only matters before
     * the first starttime.
     */
    public static void stoptime() {
        if (ads_handler != null && ads_runnable != null) {
            // Cleared before removeCallbacks so a tick already running cannot count another
            // second.
            running_time = false;
            ads_handler.removeCallbacks(ads_runnable);
        }
    }

}
