package com.downloader.vitmate.downloaderapp;

import android.app.Application;
import android.os.Bundle;

import com.downloader.vitmate.downloaderapp.Onliegetdata.AppOpenAdsClass;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

/**
 * Sets the shared statics before any screen runs. Analytics come first, since AppOpenAdsClass
 * logs to both while it is built; it is built once here, as each instance registers its callbacks.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    public static Bundle bundle;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        bundle = new Bundle();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build());
        Ads_all.init(this);
        new AppOpenAdsClass(this);
    }
}
