/*
 * Gson model for one entry of the provider response, holding the single string under
 * "VideoStatusAPI".
 */
package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APIlink implements Serializable {

    @SerializedName("VideoStatusAPI")
    @Expose
    public String videoStatusAPI;


}
