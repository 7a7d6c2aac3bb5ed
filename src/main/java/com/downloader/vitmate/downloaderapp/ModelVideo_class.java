/*
 * Holds one video's path, name, album, thumbnail and a selected flag, all filled through setters;
 * only the path and name can be read back.
 */
package com.downloader.vitmate.downloaderapp;

/**
 * One video from MediaStore as PlayerActivity lists it.
 */
public class ModelVideo_class {
    /**
     * Starts false and can only be changed through its setter.
     */
    private boolean boolean_selected;
    private String songPath;
    private String songName;
    private String songAlbum;
    private String songThumb;

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongAlbum(String songAlbum) {
        this.songAlbum = songAlbum;
    }

    public void setSongThumb(String songThumb) {
        this.songThumb = songThumb;
    }
}
