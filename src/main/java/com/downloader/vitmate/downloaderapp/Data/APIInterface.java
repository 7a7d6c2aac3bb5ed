/*
 * Retrofit service declaring the app's remote calls: a GET for the provider list, a form-encoded
 * POST for an app list, a token POST, and category and video-list POSTs that take an Authorization
 * header value.
 */
package com.downloader.vitmate.downloaderapp.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {
    @GET("videostatusprovider")
    Call<UrlResponse> URL_RESPONSE_CALL();

    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<MoreAppList> doGetAppList(@Field("account_name") String account_name);

    //------------------- getting token from api
    @POST("token")
    Call<Tokan> doGetTokan();

    //----------------- getting category list
    @POST("catlist")
    Call<CatList> doGetCatList(@Header("Authorization")String token);

    //---------getting links
    @POST
    Call<VideoList> doGetLink(@Url String url,
                              @Header("Authorization")String token,
                              @Header("currentpage")String cur_page_no,
                              @Header("indexnumber")String cat_id
    );
}
