/*
 * Binds a list of ItemInfo entries to image thumbnails and, on tap, runs an interstitial ad step
 * before opening ImageActivity for the tapped item. The list lives in a static field, so the
 * adapter constructed last decides what every instance binds and counts. The path is loaded as a
 * content URI string on Android 11 and later, and as a File with a fixed thumbnail size on older
 * versions. The context passed in must be an Activity, because binding casts it both for the
 * display metrics and for the ad call.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.ImageActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;

import java.io.File;
import java.util.ArrayList;

public class Adapter_img extends RecyclerView.Adapter<Adapter_img.MyViewHolder> {
    private Context context;
    public static ArrayList<ItemInfo> whatsItemInfoArrayList ;

    int activity_type;

    public Adapter_img(Context context, ArrayList<ItemInfo> itemInfoArrayList , int type) {
        this.context = context;
        activity_type = type;
        // Assigning the static field replaces the list for every existing adapter and for any
        // other class that reads it.
        this.whatsItemInfoArrayList = itemInfoArrayList;

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        ArrayList<ItemInfo> whatsItemInfoArrayList = new ArrayList<>();
        return  new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The screen width sizes thumbnails on older versions: width minus 10, split in three. For
        // example, a width of 1080 gives 356 by 180 px, center-cropped.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ItemInfo  whatsItemInfo = new ItemInfo();
        whatsItemInfo = whatsItemInfoArrayList.get(position);
        String  mFilePath = whatsItemInfo.getImageFilePath();
        String  mFileName = whatsItemInfo.getImageFileName();
        String  mCheck = String.valueOf(whatsItemInfo.getImageChecked());

        // Items with a null path get no image load and no click listener.
        if (mFilePath !=  null) {
            // On Android 11 and later the path is a URI string that Glide loads as-is, without
            // resizing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                Glide.with(context).load(whatsItemInfoArrayList.get(position).getImageFilePath()).into(holder.img);
            }else {
                Glide.with(context).load(new File(mFilePath)).override((width-10)/3, 180).centerCrop().into(holder.img);
            }

                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ImageActivity launch sits inside the close callback, so it happens
                        // only after the ad step reports it is closed.
                        Google_interads_New.GoogleIntrestial((Activity) context, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                            @Override
                            public void Close_IsAds() {
                                Intent intent = new Intent(context, ImageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The extras "type", "Position" and "Vplay" carry the adapter's
                                // type, the row index and the path or URI for ImageActivity to
                                // read.
                                intent.putExtra("type", activity_type);
                                intent.putExtra("Position", position);
                                intent.putExtra("Vplay", whatsItemInfoArrayList.get(position).getImageFilePath());
                                context.startActivity(intent);
                                String s = whatsItemInfoArrayList.get(position).getImageFilePath();
                            }
                        });

                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list was set last.
        return whatsItemInfoArrayList.size();
    }

    /**
     * Holds the single ImageView with id img from item_image_adapter, which onBindViewHolder fills
     * and makes clickable.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView img;

        public MyViewHolder(View view) {
            super(view);

            img =  view.findViewById(R.id.img);

        }
    }
}
