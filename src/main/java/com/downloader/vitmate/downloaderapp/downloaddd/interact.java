/*
 * Callbacks a web page handler uses to report intercepted video and audio source addresses with
 * their page URL, and the starting WebView.
 */
package com.downloader.vitmate.downloaderapp.downloaddd;

import android.webkit.WebView;

public interface interact {
    void onVideoSrcItercept(String src , String url);
    void onVideoSourcesItercept(String src ,String url);
    void onAudioSourcesItercept(String src , String url);
    void OnStart(WebView web);


}
