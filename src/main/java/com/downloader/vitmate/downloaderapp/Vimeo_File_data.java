/*
 * Pairs a file name with its list of Vimeo_FileSubData variants. The list is kept exactly as
 * passed in, so later changes the caller makes to it show through the getter.
 */
package com.downloader.vitmate.downloaderapp;

import java.util.ArrayList;

public class Vimeo_File_data {
    private String fileanme;
    private ArrayList<Vimeo_FileSubData> vimeoDownloadFileSubDataList;

    public Vimeo_File_data(String fileanme, ArrayList<Vimeo_FileSubData> vimeoDownloadFileSubDataList)
    {
        this.fileanme = fileanme;
        this.vimeoDownloadFileSubDataList = vimeoDownloadFileSubDataList;
    }

    public String getFileanme() {
        return fileanme;
    }

    public ArrayList<Vimeo_FileSubData> getVimeoDownloadFileSubDataList() {
        return vimeoDownloadFileSubDataList;
    }
}
