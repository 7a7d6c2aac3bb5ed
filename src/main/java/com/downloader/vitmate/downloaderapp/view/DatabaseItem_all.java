/*
 * Immutable title and url pair; Database_History.getHistory builds one per stored visit, newest
 * visit first.
 */
package com.downloader.vitmate.downloaderapp.view;

public class DatabaseItem_all {
    private String title;
    private String url;

    public DatabaseItem_all(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
