/*
 * Fetches a JSON record for a video page off the main thread and turns its stream URL fields into
 * a map from quality label to URL, plus a title. It reports the result to a CompleteListener on
 * the main thread. onPreExecute cancels the task for URLs without "video". doInBackground rewrites
 * the URL into a JSON request and fills mVideosList and mVideoTitle, and onPostExecute reads those
 * two fields to pick the callback.
 */
package com.downloader.vitmate.downloaderapp;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DmService extends AsyncTask<Void, Void, Void> {
    private CompleteListener mListener;
    private boolean mJustChecking = false;
    private String mUrl = "";
    private HashMap<String, String> mVideosList = null;
    private String mVideoTitle = "";

    public interface CompleteListener {
        void onFailure();

        /**
         * Keys are quality labels from "Download" to "1080p"; videoTitle is the title, left empty
         * when parsing fails before it.
         */
        void onSuccess(HashMap<String, String> urlsByQuality, String videoTitle);
    }

    private void initProgressDialog() {
    }

    /**
     * The context argument is not stored; url must not be null, since later steps call contains
     * and length on it.
     */
    public DmService(Context context, String url, boolean justChecking, CompleteListener completeListener) {
        LogClass.log("dddd....))))))z ::: " + url);
        this.mUrl = url;
        this.mJustChecking = justChecking;
        this.mListener = completeListener;
        initProgressDialog();
        this.mVideosList = new HashMap<>();
    }

    @Override
    public void onPreExecute() {
        // The check is case-sensitive. Once the task is cancelled here, AsyncTask skips
        // doInBackground and calls onCancelled instead of onPostExecute, so the listener gets
        // neither callback.
        if (!this.mUrl.contains("video")) {
            cancel(true);
            return;
        }
        this.mVideosList.clear();
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        LogClass.log("dddd.....doInBackground :::  ");
        // Playlist URLs keep only the part before the query, when they have one.
        if (this.mUrl.contains("playlist") && this.mUrl.contains("?")) {
            LogClass.log("dddd.....mUrl :::  " + this.mUrl);
            this.mUrl = this.mUrl.substring(0, this.mUrl.indexOf("?"));
        }
        // The insert at offset 27 needs a link of at least 27 characters; a shorter one finds
        // nothing.
        String link = this.mUrl;
        if (link.length() < 27) {
            return null;
        }
        StringBuilder sbuilder = new StringBuilder(link);
        // Insert the JSON path segment after the fixed-length URL prefix
        sbuilder.insert(27, "/json/");
        // Example: a 40-character link becomes its first 27 characters, then /json/, then its last
        // 13 characters, then this query naming the six stream fields and the title.
        sbuilder.append("?fields=title,stream_h264_sd_url,stream_h264_ld_url,stream_h264_hq_url,stream_h264_url,stream_h264_hd_url,stream_h264_hd1080_url");
        String json_final = new String(sbuilder);
        // getRemoteContent returns null on any request failure; a null or empty body skips parsing
        // and leaves the map empty.
        String result = getRemoteContent(json_final);
        LogClass.log("dddd.....remoteContent :::  " + result);
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject videoData = new JSONObject(result);
                LogClass.log("dddd.....jSONObject :::  " + videoData);
                // A field counts only when present and not the text "null" in any case, which also
                // drops JSON nulls because getString turns them into "null". The fields map as sd
                // to Download, ld to 240p, plain to 380p, hq to 480p, hd to 720p and hd1080 to
                // 1080p.
                if (videoData.has("stream_h264_sd_url") && !videoData.getString("stream_h264_sd_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("Download", videoData.getString("stream_h264_sd_url"));
                    LogClass.log("dddd.....mVideosList :::  " + this.mVideosList);
                }
                if (videoData.has("stream_h264_ld_url") && !videoData.getString("stream_h264_ld_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("240p", videoData.getString("stream_h264_ld_url"));
                }
                if (videoData.has("stream_h264_url") && !videoData.getString("stream_h264_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("380p", videoData.getString("stream_h264_url"));
                }
                if (videoData.has("stream_h264_hq_url") && !videoData.getString("stream_h264_hq_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("480p", videoData.getString("stream_h264_hq_url"));
                }
                if (videoData.has("stream_h264_hd_url") && !videoData.getString("stream_h264_hd_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("720p", videoData.getString("stream_h264_hd_url"));
                }
                if (videoData.has("stream_h264_hd1080_url") && !videoData.getString("stream_h264_hd1080_url").equalsIgnoreCase("null")) {
                    this.mVideosList.put("1080p", videoData.getString("stream_h264_hd1080_url"));
                }
                // The title is read after the URLs, so a missing title throws into the catch with
                // the map already filled and the title still empty.
                this.mVideoTitle = videoData.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        LogClass.log("videourlnull");
        return null;
    }

    /**
     * Makes one GET through Apache's DefaultHttpClient and reads the body as text, using UTF-8
     * when the response names no charset; any exception yields null.
     */
    private String getRemoteContent(String url) {
        String result;
        try {
            result = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8");
        } catch (Exception e) {
            LogClass.log("videourl" + e);
            result = null;
        }
        LogClass.log("videourl" + result);
        return result;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        LogClass.log("dddd....DownloadFronDM----onPostExecute 0 ");
        if (!this.mJustChecking) {
            LogClass.log("dddd....DownloadFronDM----onPostExecute 1 ");
            this.mListener.onSuccess(this.mVideosList, this.mVideoTitle);
        } else {
            if (this.mVideosList != null && this.mVideosList.size() > 0) {
                LogClass.log("dddd....DownloadFronDM----onPostExecute 3 ");
                this.mListener.onSuccess(this.mVideosList, this.mVideoTitle);
            } else {
                LogClass.log("dddd....DownloadFronDM----onPostExecute 2 ");
                this.mListener.onFailure();
            }
        }
    }
}
