/*
 * Keeps app-wide ad, rating and splash state in static fields shared across screens, and wraps the
 * default SharedPreferences for typed reads and writes. init builds one instance lazily from the
 * first context it gets, and getInstance returns that same object, or null before init has run.
 * The preference getters and setters reload the preferences from the caller's context if the field
 * is null, so they work even if it was cleared. Two static helpers report whether a network is
 * active, each returning false if the system lookup throws.
 */
package com.downloader.vitmate.downloaderapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class Ads_all {

    /**
     * Assigned only by init and never reset, so it keeps the first context's instance for the
     * process lifetime.
     */
    public static Ads_all sIntance;
    public static boolean inter_show_val = false , del_down = false;
    public static String SPlash_inter_show = "no";
    public static NativeAd unifiedNativeAds, unifiedNativeAds_big,unifiedNativeAds_exit;
    public static NativeAd smallunifiedNativeAds ;
    public static String max_ad_content_rating = "PG";
    public static boolean iscall=false, isloaded=false, isadclick=false,isadclick_rect=false,iscall_rect=false,isloaded_rect=false;
    public static boolean issplash_intercall=false, issplash_opensucess=false;
    public static String google_banner ="---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Banner";
    public static String google_interstitial ="---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Interstitial1";
    public static String google_appopensplash_extra ="---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.AppOpen1";
    public static String google_appopensplash ="---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.AppOpen";
    public static String google_appopen ="---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.AppOpen1";

    public static String Splash_appopn_show = "yes";
    public static String online_splash_appopn = "yes";
    public static String playstore_link="", url, updatenow="no";
    public static boolean openwith = false,isadclick_big_native=false,iscall_big_native=false,isloaded_big_native=false;
    public static boolean Activity_pause = false;
    /**
     * Filled by the constructor; each accessor below refills it from its own context argument if
     * it is found null.
     */
    public SharedPreferences mSharedPreferences;
    public AdView adview_google,adview_google_small,adview_google_rect;
    public static int rate_value = 0;
    public static boolean rating_val;
    public static boolean isloaded_ada_small,iscall_ada_small,isadclick_ad_small,isloaded_rect_exit,iscall_rect_exit,isadclick_rect_exit,isloaded_small,iscall_small,isadclick_small,isloaded_exit,iscall_exit,isadclick_exit;
    public static int mheight;
    public static String banner_main = "--------/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Banner3";
    public static String banner_download = "---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Banner5";
    public static String banner_setting ="ca-app-pub-0000000000000000/0000000000";
    public boolean failed_ad=false,failed_ad_banner=false,failed_ad_banner_ad_small=false;
    public static int widthPixels;
    public static String randam_num = "1",randam_num_web_btn_ratedialog = "2",exiterandom="2",splash_close_timer="no", banner_history = "---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Banner6";
    Context context;
    public static boolean first_offline_splash =false;
    public static float density;

    /**
     * Uses the default preferences file for the given context, the same one the accessors fall
     * back to.
     */
    public Ads_all(Context context) {
        this.context = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isInternetConnection(Context context) {

        boolean isConnected = false; // Initial Value
        // The active network must be both available and connected; a connecting network counts as
        // offline here.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isAvailable() && connectivity.getActiveNetworkInfo().isConnected())
                isConnected = true;
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }


    /**
     * Later calls ignore their context argument and return the existing instance unchanged.
     */
    public static Ads_all init(Context context) {
        if (sIntance == null) {
            sIntance = new Ads_all(context);
        }
        return sIntance;
    }

    /**
     * No lazy creation here: callers must have called init first or they get null.
     */
    public static Ads_all getInstance() {
        return sIntance;
    }

    // To check Network is connected or not
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = null;
        boolean isConnected = false;

        // If the service lookup throws, activeNetwork stays null and the result is false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looser than isInternetConnection: a network that is still connecting already counts as
        // connected.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;

        }
        return isConnected;
    }



    public void Setstring(Context context, String key, String value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putString(key, value);
        // commit writes synchronously, so the value is persisted before the method returns; apply
        // would return earlier.
        prefEditor.commit();
    }
    public String Getstring(Context context, String name) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // An absent key yields the empty string, so a stored empty value cannot be told apart from
        // no value.
        return mSharedPreferences.getString(name, "");
    }

    public void Setinteger(Context context, String key, int value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putInt(key, value);
        // Same synchronous commit as the string setter.
        prefEditor.commit();
    }

    public int Getinteger(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns 0 for an absent key, so callers cannot tell a stored 0 from a missing entry.
        return mSharedPreferences.getInt(key, 0);

    }


    public void SetBoolean(Context context, String key, boolean value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
        prefEditor.putBoolean(key, value);
        // Same synchronous commit as the other setters.
        prefEditor.commit();
    }

    public boolean GetBoolean(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns false for an absent key; a key stored under another type makes SharedPreferences
        // throw ClassCastException.
        return mSharedPreferences.getBoolean(key, false);

    }
}
