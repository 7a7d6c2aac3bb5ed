/*
 * Retrofit service with one POST to get.php that sends a raw request body and hands back the reply
 * unparsed as a ResponseBody.
 */
package com.downloader.vitmate.downloaderapp.Onliegetdata;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api {

    @POST("get.php")
    Call<ResponseBody> doGetAdsConfig(@Body RequestBody rawJsonBody);

}
