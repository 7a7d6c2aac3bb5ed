/*
 * Gson model of the category response: a total count plus entries that each pair an index number
 * with a category name.
 */
package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CatList {

    @SerializedName("Total Category")
    public Integer total_cat;

    /**
     * Starts empty, so a response with no "Data" key still gives an empty list rather than null.
     */
    @SerializedName("Data")
    public List<Cat_Data> data = new ArrayList<>();

    public class Cat_Data{
        @SerializedName("Index Number")
        public Integer id;

        @SerializedName("Category")
        public String cat_name;
    }

}
