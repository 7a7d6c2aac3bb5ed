/*
 * Shows each in-progress download as a list row and drives its pause, resume, retry and cancel
 * controls through PRDownloader. Row data lives in parallel static lists on Download_service: ids,
 * names, URLs, sizes, progress, status strings and user-paused flags. These lists share one index
 * per download, so every read and removal uses the same position in all of them. Each getView call
 * refreshes that row's stored status and recounts running downloads into
 * Download_service.no_of_running_downloads. It uses that count to keep only one download running
 * or to restart a paused one when nothing runs.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.vitmate.downloaderapp.Download_service;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.ProgressActivity;

import java.io.File;
import java.io.FileInputStream;

public class DownloadAdapter_onli extends BaseAdapter {
    /**
     * Used for the inflater service and the automatic pause and resume toasts; the dialogs,
     * connectivity check and service start use the parent view group's context instead.
     */
    private Context ctx;
    public DownloadAdapter_onli(Context context) {
        ctx = context;
    }

    @Override
    public int getCount() {
        // The row count follows the id list, so every other parallel list must be at least as long
        // or the getters below throw IndexOutOfBoundsException.
        return Download_service.downloading_file_id.size();
    }

    @Override
    public Object getItem(int i) {
        return Download_service.downloading_file_name.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, which shift down by one for later rows whenever a row is
        // removed.
        return i;
    }

    private Object getItemUrl(int i) {
        return Download_service.downloading_file_url.get(i);
    }

    private Object getItemid(int i) {
        return Download_service.downloading_file_id.get(i);
    }

    private Object getItemTotalProgress(int i) {
        return Download_service.downloading_file_progress.get(i);
    }

    /**
     * Reads downloading_file_total_size; getView puts this string in the downloaded-size text
     * view.
     */
    private Object getItemDownloadedSize(int i) {
        return Download_service.downloading_file_total_size.get(i);
    }

    private Object getItemDownloadStatus(int i) {
        return Download_service.downloading_file_status.get(i);
    }


    @Override
    public View getView(final int position, View contentView, final ViewGroup viewGroup) {


        // Initialise variables
        String itemName, statuss;
        // The casts expect Integer ids and progress values and String names, URLs, sizes and
        // statuses; any other element type throws ClassCastException.
        final Integer downloadId = (Integer) getItemid(position);
        itemName = (String) getItem(position);
        final String itemUrl = (String) getItemUrl(position);
        String itemDownloadedSize = (String) getItemDownloadedSize(position);
        Integer itemProgress = (Integer) getItemTotalProgress(position);
        // statuss is read before the PRDownloader refresh below, so the automatic pause and resume
        // checks and the button choice in this call use the status stored by an earlier pass or
        // button click.
        statuss = (String) getItemDownloadStatus(position);

        // inflate the custom layout in view
        View view = contentView;
        // A recycled row view is reused as is, and only the texts, visibilities and listeners set
        // below are overwritten.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.progress_downloa_page_rov, null);
        }

        // initialise the view from custom layout
        TextView fileName = view.findViewById(R.id.progresss_filename);
        TextView fileDownloaded = view.findViewById(R.id.progresss_total_downloaded);
        TextView progressPercent = view.findViewById(R.id.progresss_total_percent_downloaded);
         ImageView thumbnail = view.findViewById(R.id.progress_thumb);
        ProgressBar progressBar = view.findViewById(R.id.progresss_progressBar);
        final ImageButton playButton = view.findViewById(R.id.play_btn_progress);
        final ImageButton pauseButton = view.findViewById(R.id.pause_btn_progress);
        ImageButton cancelButton = view.findViewById(R.id.close_download_btn);

        // Writes the live PRDownloader status name back into the shared list so the count below
        // sees this row's current value; other rows keep what their last getView or click stored.
        Status status = PRDownloader.getStatus(downloadId);
        Download_service.downloading_file_status.set(position, status.toString());

        int total_running_downloads=0;

        // count the downloads that are currently running
        for (int i=0; i<Download_service.downloading_file_id.size();i++ ){
            if (Download_service.downloading_file_status.get(i).equals("RUNNING")){
                total_running_downloads++;
            }
        }

        Download_service.no_of_running_downloads = total_running_downloads;
        // Keeps to one running download: when more than one runs, any running row other than
        // position 0 is paused. With rows 0 and 1 both RUNNING, the count is 2, so row 0 keeps
        // going while row 1 is paused and shows its play button.
        if (Download_service.no_of_running_downloads >1 && statuss.equals("RUNNING") && (position+1)>1){
            PRDownloader.pause(downloadId);
            Toast.makeText(ctx, " download paused", Toast.LENGTH_SHORT).show();
            Download_service.downloading_file_status.set(position, PRDownloader.getStatus(downloadId).toString());
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
        // When nothing is running, a PAUSED row resumes on its own unless the user paused it,
        // which the pause button records by setting did_user_paused to true.
        if (Download_service.no_of_running_downloads <1 && statuss.equals("PAUSED")){
            if (!Download_service.did_user_paused.get(position)) {
                PRDownloader.resume(downloadId);
                Toast.makeText(ctx, "download resumed", Toast.LENGTH_SHORT).show();
                Download_service.downloading_file_status.set(position, PRDownloader.getStatus(downloadId).toString());
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
            }
        }

        // Any status other than RUNNING, PAUSED or UNKNOWN leaves both buttons as the recycled
        // view had them.
        if(statuss.equals("RUNNING")){
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else if(statuss.equals("PAUSED")|| statuss.equals("UNKNOWN")){
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }

        // setting view component
        fileName.setText(itemName);
        fileDownloaded.setText(itemDownloadedSize);
        // itemProgress is unboxed here, so a null entry throws NullPointerException; the value is
        // shown as a percent and also set on the bar.
        progressPercent.setText(itemProgress.toString() + "%");
        progressBar.setProgress(itemProgress);

        // cancel download
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(viewGroup.getContext())
                        .setTitle("Stop Downloading")
                        .setMessage("Are you sure ?")
                        .setPositiveButton("STOP", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling in PRDownloader alone would leave the row in place,
                                // so the same index is also removed from all seven lists to keep
                                // them aligned, and the progress screen's adapter is told to
                                // redraw.
                                PRDownloader.cancel(downloadId);
                                Download_service.downloading_file_url.remove(position);
                                Download_service.downloading_file_id.remove(position);
                                Download_service.downloading_file_name.remove(position);
                                Download_service.downloading_file_total_size.remove(position);
                                Download_service.downloading_file_status.remove(position);
                                Download_service.downloading_file_progress.remove(position);
                                Download_service.did_user_paused.remove(position);
                                ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resume only dismisses the dialog and leaves the download as it
                                // was.
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) viewGroup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // Resume and retry go ahead only when there is an active, connected network;
                // otherwise a toast asks the user to check the connection.
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {

                    // With one download already running, a PAUSED row cannot be resumed from here.
                    if(Download_service.no_of_running_downloads ==1 && statuss.equals("PAUSED")){
                        Toast.makeText(viewGroup.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();

                    }  else if (statuss.equals("UNKNOWN")) {
                        // An UNKNOWN row is retried from scratch: its partial file, named after
                        // the item with a .temp suffix under Downloads/DOWNLOADER, is deleted. The
                        // row is dropped from every list and Download_service is started again
                        // with the URL under the "key" extra.
                        String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                        new File(filepath+"/DOWNLOADER/"+itemName+".temp").delete();
                        Download_service.downloading_file_url.remove(position);
                        Download_service.downloading_file_id.remove(position);
                        Download_service.downloading_file_name.remove(position);
                        Download_service.downloading_file_total_size.remove(position);
                        Download_service.downloading_file_status.remove(position);
                        Download_service.downloading_file_progress.remove(position);
                        Download_service.did_user_paused.remove(position);
                        ProgressActivity.downloadServcAdapter_.notifyDataSetChanged();
                        // itemUrl was captured before the removals, so the restart still has the
                        // URL.
                        viewGroup.getContext().startService(new Intent(viewGroup.getContext(), Download_service.class).putExtra("key", itemUrl));
                    }else {
                        PRDownloader.resume(downloadId);
                        Download_service.downloading_file_status.set(position, PRDownloader.getStatus(downloadId).toString());
                        // A manual resume clears did_user_paused, so the automatic logic in
                        // getView may pause or resume this row again later.
                        Download_service.did_user_paused.set(position, false);
                        pauseButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                    }
                }  else {
                    Toast.makeText(viewGroup.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }


            }
        });



        // pause download
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    PRDownloader.pause(downloadId);
                    Download_service.downloading_file_status.set(position, PRDownloader.getStatus(downloadId).toString());
                    // Setting did_user_paused to true stops getView from resuming this download on
                    // its own when nothing else runs.
                    Download_service.did_user_paused.set(position, true);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);




            }
        });
        return view;

    }

    /**
     * Decodes the file at path into an ARGB_8888 bitmap. Any exception, including a missing file,
     * prints the stack trace and returns null, and an undecodable file also yields null.
     */
    public Bitmap getBitmap(String path) {

        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Loads path into imageView through Glide, centre-cropped to the view's size.
     */
    public void setThumbnail(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }

}
