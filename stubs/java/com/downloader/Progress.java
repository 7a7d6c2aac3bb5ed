// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve.
package com.downloader;

public class Progress {
    public final long currentBytes;
    /** -1 when the server does not tell the length. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
