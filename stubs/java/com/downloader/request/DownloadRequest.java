// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve.
// One download: an HTTP transfer on a background thread into dirPath/fileName.temp, renamed to
// dirPath/fileName when complete. Pause keeps the temp file and resume asks for the rest with a
// Range request (from the start again when the server does not answer 206); cancel deletes it.
// Callbacks run on the main thread. As in PRDownloader, a request that ended is forgotten once
// its callback has run: its status then reads UNKNOWN.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final int downloadId;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;
    private OnCancelListener onCancelListener;
    private OnDownloadListener onDownloadListener;
    private volatile Status status = Status.UNKNOWN;
    private volatile boolean forgotten;
    /** Raised by every start, pause and cancel; a transfer of an older run stops without writing. */
    private int run;

    public DownloadRequest(int downloadId, String url, String dirPath, String fileName) {
        this.downloadId = downloadId;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        begin(false);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public Status getStatus() {
        return forgotten ? Status.UNKNOWN : status;
    }

    public synchronized void pause() {
        if (status == Status.RUNNING) {
            status = Status.PAUSED;
            run++;
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            begin(true);
        }
    }

    public synchronized void cancel() {
        if (status == Status.RUNNING || status == Status.PAUSED) {
            status = Status.CANCELLED;
            run++;
            tempFile().delete();
            deliver(() -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        }
    }

    private synchronized void begin(boolean resume) {
        status = Status.RUNNING;
        int thisRun = ++run;
        new Thread(() -> transfer(thisRun, resume), "PRDownloader-" + downloadId).start();
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void transfer(int thisRun, boolean resume) {
        File temp = tempFile();
        HttpURLConnection connection = null;
        try {
            long done = resume ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                fail(thisRun, new Error(code, connection.getResponseMessage()));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0; // the whole file comes again
            }
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : done + length;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = open(thisRun, temp, done > 0)) {
                if (out == null) {
                    return; // paused or cancelled meanwhile
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        if (run != thisRun) {
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                    done += n;
                    if (onProgressListener != null && System.currentTimeMillis() - lastReport >= 100) {
                        lastReport = System.currentTimeMillis();
                        Progress progress = new Progress(done, total);
                        new Handler(Looper.getMainLooper()).post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            synchronized (this) {
                if (run != thisRun) {
                    return;
                }
                File file = new File(dirPath, fileName);
                file.delete();
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot rename " + temp + " to " + file);
                }
                status = Status.COMPLETED;
            }
            deliver(() -> onDownloadListener.onDownloadComplete());
        } catch (Exception e) {
            fail(thisRun, new Error(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Opens the temp file (appending when resumed), or answers null when this run is over. */
    private synchronized OutputStream open(int thisRun, File temp, boolean append) throws IOException {
        if (run != thisRun) {
            return null;
        }
        new File(dirPath).mkdirs();
        return new FileOutputStream(temp, append);
    }

    private void fail(int thisRun, Error error) {
        synchronized (this) {
            if (run != thisRun) {
                return;
            }
            status = Status.FAILED;
        }
        deliver(() -> onDownloadListener.onError(error));
    }

    /** Runs a final callback on the main thread, then forgets this request. */
    private void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.run();
            forgotten = true;
        });
    }
}
