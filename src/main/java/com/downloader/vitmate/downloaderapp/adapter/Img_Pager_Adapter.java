/*
 * Pages through the image files listed in ImageFragment.FilePathStrings, inflating one page per
 * image and loading it with Glide. Pages are added to and removed from the pager container
 * directly, and each page's root view is also the key object the pager tracks.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.ImageFragment;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;

import java.io.File;
import java.util.ArrayList;

public class Img_Pager_Adapter extends PagerAdapter {


    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * Holds the same list object that ImageFragment.FilePathStrings referred to when this adapter
     * was created, so changes to that list show here, but assigning a new list to the static field
     * does not.
     */
    private ArrayList<ItemInfo> ImagesList = ImageFragment.FilePathStrings;

    public Img_Pager_Adapter(Context context) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the page layout's root to be a LinearLayout; any other root throws
        // ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.item_storypager_adapter, container, false);

        ImageView imageView = itemView.findViewById(R.id.getimageview);
        new ItemInfo();

        // From Android 11 (API 30) the path string goes to Glide directly; older versions wrap it
        // in a File.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Glide.with(context)
                    .load(ImagesList.get(position).getImageFilePath())
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(new File(ImagesList.get(position).getImageFilePath()))
                    .into(imageView);
        }

        container.addView(itemView);

        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
