/*
 * Shows saved video files in a RecyclerView, each row with a thumbnail, name and readable size.
 * Binding reads the Activity's screen width to size thumbnails at about a third of it. It uses the
 * stored path string on Android 11 and later, and a File on older versions. Tapping a row first
 * goes through an interstitial ad from Google_interads_New, and only when that callback reports
 * the ad closed does it start VideoActivity with the file's path and name.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.VideoActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    private Context context;
    /**
     * Row source, read by position; the constructor keeps the caller's list object rather than a
     * copy, so its changes need a notify call to show.
     */
    ArrayList<ItemInfo> whatsItemInfoArrayList;
    int checkBoxVisibility = View.GONE;
    int selectedImageCount;
    boolean isAllSelected;
    int activity_type;

    public VideoAdapter(Context context, ArrayList<ItemInfo> whatsItemInfoArrayList) {
        this.context = context;
        this.whatsItemInfoArrayList = whatsItemInfoArrayList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_video_adapter, parent, false);
        VideoAdapter.MyViewHolder viewHolder = new VideoAdapter.MyViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ItemInfo itemInfo = new ItemInfo();
        itemInfo = whatsItemInfoArrayList.get(position);
        String mPath = itemInfo.getImageFilePath();
        String mName = itemInfo.getImageFileName();
        String mChecked = String.valueOf(itemInfo.getImageChecked());
        String fileName = null;
        // Rows with a null path are not bound at all, so a recycled view keeps the previous row's
        // name, image, size and click listener.
        if (mPath != null) {
            // Takes the text after the last slash, so /storage/emulated/0/Movies/a.mp4 gives
            // a.mp4; a path with no slash gives the whole string, since lastIndexOf returns -1.
            fileName = mPath.substring(mPath.lastIndexOf("/") + 1);


            File file = new File(mPath);
            String length = null;
            // On Android 11 (API 30) and later the name, path and length stored in ItemInfo are
            // used instead of the path-derived name and File.length().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                holder.name.setText(whatsItemInfoArrayList.get(position).getImageFileName());
                Glide.with(context)
                        .load(whatsItemInfoArrayList.get(position).getImageFilePath())
                        .override((width - 10) / 3, 180)
                        .fitCenter()
                        .centerCrop()
                        .into(holder.img);
                length = getStringSizeLengthFile(whatsItemInfoArrayList.get(position).getImagelngth());

            } else {
                holder.name.setText(fileName);
                Glide.with(context)
                        .load(new File(mPath))
                        .override((width - 10) / 3, 180)
                        .fitCenter()
                        .centerCrop()
                        .into(holder.img);

                // File.length() returns 0 for a missing file, which shows as 0.00 Kb.
                length = getStringSizeLengthFile(file.length());
            }
            holder.size.setText(length);


            holder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(">>>", " -------------dowload_btn_click-----dialog --text size  --2");
                    // VideoActivity is started only inside Close_IsAds, so the video opens only
                    // when the ad helper calls that callback.
                    Google_interads_New.GoogleIntrestial((Activity) context, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                        @Override
                        public void Close_IsAds() {
                            Intent intent = new Intent(context, VideoActivity.class);
                            // activity_type and pass_value 1 go to VideoActivity as the type and
                            // pass_value extras, along with the path under Vplay and the name
                            // under Name1.
                            intent.putExtra("type", activity_type);
                            intent.putExtra("pass_value", 1);
                            intent.putExtra("Vplay", whatsItemInfoArrayList.get(position).getImageFilePath());
                            intent.putExtra("Name1", whatsItemInfoArrayList.get(position).getImageFileName());

                            context.startActivity(intent);
                        }
                    });

                }
            });

        }
    }

    /**
     * Picks the first unit the size falls below, dividing by 1024 per step. For example, 1536
     * gives 1.50 Kb, 5,242,880 gives 5.00 Mb and 3,221,225,472 gives 3.00 Gb. Sizes under 1024
     * still show in Kb, so 512 gives 0.50 Kb, and 1024^4 bytes or more return an empty string.
     */
    public static String getStringSizeLengthFile(long size) {
        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;

        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }

    @Override
    public int getItemCount() {
        return whatsItemInfoArrayList.size();
    }

    /**
     * Holds the name, size, thumbnail and clickable root of one row, looked up once when the row
     * is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, size;
        ImageView img;
        RelativeLayout main;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            main = itemView.findViewById(R.id.main);
        }
    }
}
