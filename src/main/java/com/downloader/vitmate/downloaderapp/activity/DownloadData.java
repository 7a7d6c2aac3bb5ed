/*
 * Holds one video file's details for the downloads list: the File itself, its name, its size in
 * bytes, its path, its duration and an optional thumbnail.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.graphics.Bitmap;

import java.io.File;

public class DownloadData {

    private String fileName;
    private long fileSize;
    /**
     * In milliseconds when built by createNewCompletedDownloadDataFromFile, which reads it from
     * the video's metadata.
     */
    private long fileDuration;
    /**
     * Filled with the file's absolute path, not a content Uri, by
     * createNewCompletedDownloadDataFromFile.
     */
    private String fileUri;
    /**
     * Not set by the constructor; it stays null until setFileThumbnailBitmap is called.
     */
    private Bitmap fileThumbnailBitmap;
    private File file;

    public DownloadData(File file, String fileName, long fileSize, String fileUri, long fileDuration) {
        this.file = file;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUri = fileUri;
        this.fileDuration = fileDuration;
    }

    public void setFileThumbnailBitmap(Bitmap fileThumbnailBitmap) {
        this.fileThumbnailBitmap = fileThumbnailBitmap;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUri() {
        return fileUri;
    }

    public Bitmap getFileThumbnailBitmap() {
        return fileThumbnailBitmap;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public File getFile() {
        return file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
