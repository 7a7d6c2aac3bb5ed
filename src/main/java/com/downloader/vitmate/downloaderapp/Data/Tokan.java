/*
 * Gson model holding the token string that doGetTokan returns.
 */
package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.SerializedName;

public class Tokan {

    @SerializedName("token")
    public String token;
}
