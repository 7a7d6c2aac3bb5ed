/*
 * Holds one downloadable variant. Its URL and resolution are fixed when it is built, and its file
 * size stays null until setFileSize is called.
 */
package com.downloader.vitmate.downloaderapp;

public class Vimeo_FileSubData {
    private String url;
    private String fileSize;
    private String resolution;

    public Vimeo_FileSubData(String url, String resolution)
    {
        this.url = url;
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
