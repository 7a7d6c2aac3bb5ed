/*
 * Gson model of the provider response: the APIlink entries under the "APIlinks" key, an empty list
 * when that key is absent.
 */
package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UrlResponse implements Serializable
{

    @SerializedName("APIlinks")
    @Expose
    public List<APIlink> aPIlinks = new ArrayList<>();

}
