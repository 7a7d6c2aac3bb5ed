/*
 * Callback contract for a WebView host: page start and finish, each resource load, a download
 * request with its disposition, MIME type and length, and loading progress.
 */
package com.downloader.vitmate.downloaderapp;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewCallBacks {
    void pageLoadingStarted(WebView view, String url, Bitmap favicon);
    void pageLoadingFinished(WebView view, String url);
    void onLoadResourceCalled(WebView view, String url);
    void downLoadListenerCalled(String contentDisposition, String mimetype, long contentLength);
    void updateProgress(int progress);
}
