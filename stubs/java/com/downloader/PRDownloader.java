// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve.
// Only the members the app calls. Each download is a DownloadRequest, known here by its id (a
// counter, so every download gets its own).
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    private PRDownloader() {
    }

    /** Nothing to set up; the app calls it with a null context (from a Service constructor). */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static final class DownloadRequestBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            DownloadRequest request = new DownloadRequest(lastId.incrementAndGet(), url, dirPath, fileName);
            requests.put(request.getDownloadId(), request);
            return request;
        }
    }
}
