/*
 * Gson model of one page from doGetLink: the paging figures (current page, page count, total
 * records, records per page) and that page's entries. Each entry has an id, index number, title,
 * category, thumbnail string and video string, and the list stays empty when "Data" is absent.
 */
package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoList {

    @SerializedName("Current Page")
    public Integer currentPage;

    @SerializedName("Total Pages")
    public Integer totalPages;

    @SerializedName("Total Records")
    public Integer total;

    @SerializedName("Records/Page")
    public Integer recordsPerPage;

    @SerializedName("Data")
    public List<Datum> data = new ArrayList<>();

    /**
     * Static nested, so Gson can build each entry without an enclosing VideoList.
     */
    public static class Datum {

        @SerializedName("ID")
        public Integer id;

        @SerializedName("Index Number")
        public String index_no;

        @SerializedName("Title")
        public String title;

        @SerializedName("Category")
        public String category;

        @SerializedName("Thumb")
        public String thumb;

        @SerializedName("Video")
        public String video;
    }
}
