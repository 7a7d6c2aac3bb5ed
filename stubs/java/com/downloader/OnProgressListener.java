// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
