/*
 * Starts one file download per start command through PRDownloader, saving into a folder under the
 * public Downloads directory. The state of every download lives in public static parallel lists
 * that ProgressActivity's adapter reads. Each start appends one entry to all seven lists, at the
 * same index, and listeners find that index later by matching the request's download id.
 * Completion and network-connected errors remove the entry from every list at that index, so the
 * lists have to stay aligned. total_number_of_downloads counts started requests, and the service
 * stops itself when a callback brings it to zero.
 */
package com.downloader.vitmate.downloaderapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.vitmate.downloaderapp.activity.ProgressActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Download_service extends Service {
    /**
     * Overwritten by each start command; the listeners work from their own downloadRequest, not
     * from this field.
     */
    public static String myHTTPUrl;
    private String NameOfFile;
    private String path;
    /**
     * Index i in all seven lists describes the same download, so any add or remove must touch
     * every list.
     */
    public static ArrayList<String> downloading_file_url = new ArrayList<>();
    public static ArrayList<Integer> downloading_file_id = new ArrayList<>();
    public static ArrayList<String> downloading_file_name = new ArrayList<>();
    public static ArrayList<String> downloading_file_total_size = new ArrayList<>();
    public static ArrayList<String> downloading_file_status = new ArrayList<>();
    public static ArrayList<Integer> downloading_file_progress = new ArrayList<>();
    public static ArrayList<Boolean> did_user_paused = new ArrayList<>();
    public static int no_of_running_downloads = 0;
    /**
     * Raised once per start. It is lowered on completion, on cancel, and on an error matched to a
     * listed entry; each of these stops the service when it reaches zero.
     */
    public static int total_number_of_downloads = 0;
    public boolean iserror = false;
    public NotificationManagerCompat notificationManagerCompat = null;
    /**
     * "0.00" gives the downloaded megabytes two decimals and the total gets one; 5,242,880 of
     * 10,485,760 bytes shows as "5.00 Mb / 10.0 Mb".
     */
    DecimalFormat progress_conversion = new DecimalFormat("0.00");
    DecimalFormat total_size_conversion = new DecimalFormat("0.0");

    public Download_service() {
        PRDownloader.initialize(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs the calling stack frames 1 to 4, to show what started the service.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        try {
            // A sticky restart brings a null intent; like one without a link, it queues nothing.
            if (intent != null && intent.hasExtra("key")) {
                myHTTPUrl = intent.getStringExtra("key");
            } else {
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The target folder is named by the download_dir_name string resource.
        this.path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getResources().getString(R.string.download_dir_name);
        if (intent.hasExtra("videoName")) {
            // toFileName keeps a title from adding folders; title "a/b" with a URL ending in .mp4
            // gives "a_b.mp4".
            this.NameOfFile = toFileName(intent.getStringExtra("videoName") + "." + MimeTypeMap.getFileExtensionFromUrl(myHTTPUrl));
        } else {
            this.NameOfFile = URLUtil.guessFileName(myHTTPUrl, null, MimeTypeMap.getFileExtensionFromUrl(myHTTPUrl));
        }
        // Progress 0 and "Queued.." fill the row until the first progress callback rewrites them.
        downloading_file_progress.add(0);
        downloading_file_total_size.add("Queued..");
        final DownloadRequest downloadRequest = PRDownloader.download(myHTTPUrl, this.path, this.NameOfFile).build();
        // A one-element array lets the anonymous listener update the time it captured.
        final long[] lastUpDate = {Calendar.getInstance().getTimeInMillis()};
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Integer math truncates: 1 MB of 3 MB gives 33.
                long progressPercent = (progress.currentBytes * 100) / progress.totalBytes;
                for (int i = 0; i < Download_service.downloading_file_id.size(); i++) {
                    if (Download_service.downloading_file_id.get(i) == downloadRequest.getDownloadId()) {
                        Download_service.downloading_file_progress.set(i, (int) progressPercent);
                        Download_service.downloading_file_total_size.set(i, Download_service.this.progress_conversion.format(progress.currentBytes / 1048576.0d) + " Mb / " + Download_service.this.total_size_conversion.format(progress.totalBytes / 1048576.0d) + " Mb");
                        // Refresh the progress list at most every 500 ms
                        if (Calendar.getInstance().getTimeInMillis() - lastUpDate[0] > 500) {
                            lastUpDate[0] = Calendar.getInstance().getTimeInMillis();
                            new Intent("downloadServcAdapter_").putExtra("CODE", 1);
                            if (ProgressActivity.downloadServcAdapter_ != null) {
                                ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        downloadRequest.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                // A cancel lowers the counter but leaves the entry in the lists.
                Download_service.total_number_of_downloads--;
                if (Download_service.total_number_of_downloads == 0) {
                    // CODE 2 is broadcast just before the service stops, when its last download
                    // ends.
                    Download_service.this.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                    Download_service.this.stopSelf();
                }
            }
        });
        downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Logs an analytics event, shows a toast and removes the finished entry from every
                // list at its index.
                for (int i = 0; i < Download_service.downloading_file_id.size(); i++) {
                    if (Download_service.downloading_file_id.get(i) == downloadRequest.getDownloadId()) {
                        Log.d(">>>>fi----", "dowloadComplete  1");
                        MyApplication.bundle.putString("DownloadClickEvent", "VideoDownload");
                        MyApplication.mFirebaseAnalytics.logEvent("dowloadComplete", MyApplication.bundle);
                        Toast.makeText(Download_service.this.getBaseContext(), " Download Complete.", Toast.LENGTH_LONG).show();
                        Download_service.downloading_file_url.remove(i);
                        Download_service.downloading_file_id.remove(i);
                        Download_service.downloading_file_name.remove(i);
                        Download_service.downloading_file_total_size.remove(i);
                        Download_service.downloading_file_status.remove(i);
                        Download_service.downloading_file_progress.remove(i);
                        Download_service.did_user_paused.remove(i);
                        if (ProgressActivity.downloadServcAdapter_ != null) {
                            ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                        }
                    }
                }
                // The counter drops even when no listed entry matched the id.
                Download_service.total_number_of_downloads--;
                if (Download_service.total_number_of_downloads == 0) {
                    Download_service.this.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                    Download_service.this.stopSelf();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                // The active network decides the branch: while connected, the failure is handled
                // as a failed download.
                NetworkInfo networkInfo = ((ConnectivityManager) Download_service.this.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    for (int i = 0; i < Download_service.downloading_file_id.size(); i++) {
                        if (Download_service.downloading_file_id.get(i) == downloadRequest.getDownloadId()) {
                            Toast.makeText(Download_service.this.getApplication(), "Something went wrong ! try again", Toast.LENGTH_LONG).show();
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            String fileName = Download_service.downloading_file_name.get(i);
                            // The partial file is looked for as DOWNLOADER/<name>.temp under
                            // Downloads and deleted.
                            File file = new File(path + "/DOWNLOADER/" + fileName + ".temp");
                            file.delete();
                            Download_service.downloading_file_url.remove(i);
                            Download_service.downloading_file_id.remove(i);
                            Download_service.downloading_file_name.remove(i);
                            Download_service.downloading_file_total_size.remove(i);
                            Download_service.downloading_file_status.remove(i);
                            Download_service.downloading_file_progress.remove(i);
                            Download_service.did_user_paused.remove(i);
                            if (ProgressActivity.downloadServcAdapter_ != null) {
                                ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                            }
                            Download_service.this.iserror = true;
                            Download_service.total_number_of_downloads--;
                            if (Download_service.total_number_of_downloads == 0) {
                                Download_service.this.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                                Download_service.this.stopSelf();
                            }
                        }
                    }
                    return;
                }
                // Without a network the row stays in the lists; the counter drops, the service stops
                // at zero and the list refreshes.
                for (int i = 0; i < Download_service.downloading_file_id.size(); i++) {
                    if (Download_service.downloading_file_id.get(i) == downloadRequest.getDownloadId()) {
                        Toast.makeText(Download_service.this.getApplication(), "check network", Toast.LENGTH_LONG).show();
                        Download_service.total_number_of_downloads--;
                        if (Download_service.total_number_of_downloads == 0) {
                            Download_service.this.stopSelf();
                        }
                        if (ProgressActivity.downloadServcAdapter_ != null) {
                            ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        downloading_file_url.add(myHTTPUrl);
        downloading_file_id.add(downloadRequest.getDownloadId());
        downloading_file_name.add(downloadRequest.getFileName());
        downloading_file_status.add(PRDownloader.getStatus(downloadRequest.getDownloadId()).toString());
        did_user_paused.add(false);
        total_number_of_downloads++;
        // Service's default result asks the system to restart a killed service; that restart
        // brings the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // false keeps any notification the service posted after it stops being foreground.
        stopForeground(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Replaces both slash kinds with underscores; other characters pass through.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }
}
