package com.downloader.vitmate.downloaderapp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-apps answer: {"data":[{"name","icon","package_name"}]}. Starts empty so an answer
 * without "data" gives an empty list instead of null.
 */
public class MoreAppList {

    @SerializedName("data")
    @Expose
    private List<DATum> data = new ArrayList<>();

    public List<DATum> getData() {
        return data;
    }

    public static class DATum {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * The icon's image URL.
         */
        @SerializedName("icon")
        @Expose
        private String icon;

        @SerializedName("package_name")
        @Expose
        private String packageName;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
