/*
 * Builds the Retrofit instance used for the Api service, with an OkHttp client and a Gson
 * converter.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Apiclient {

    /**
     * Each call builds a fresh client and Retrofit instance, and nothing is cached between calls.
     */
    public static Retrofit getReportAdsid() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each wait up to five minutes before failing.
        builder.connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("apiclient.base_url", "http://203.0.113.10/firebasev2/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }
}
