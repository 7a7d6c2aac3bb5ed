package com.downloader.vitmate.downloaderapp.view;

/**
 * One status or saved file: its path (a file path or a document URI), name, checked flag and size
 * in bytes. Name and size stay unset where the lister does not fill them.
 */
public class ItemInfo {
    private String imageFilePath;
    private String imageFileName;
    private boolean imageChecked;
    private long imagelngth;

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean getImageChecked() {
        return imageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        this.imageChecked = imageChecked;
    }

    public long getImagelngth() {
        return imagelngth;
    }

    public void setImagelngth(long imagelngth) {
        this.imagelngth = imagelngth;
    }
}
