/*
 * Shows the saved status pictures and clips from the app's StatusImages folder under public
 * Downloads as a three-column grid, newest first, or an empty-state layout when there are none.
 * onCreateView scans the folder through fetchImageLocationAndName into FilePathStrings and hands
 * that same list to AllwpAdapter. Tapping a tile first goes through the Google_interads_New
 * interstitial, whose close callback opens VideoActivity for paths containing ".mp4" and
 * SelectedImage_actiActivity for anything else. onResume rescans and rebinds only when the shared
 * Ads_all.del_down flag is set, and clears it first.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadImage_abdActivity extends Fragment {

    private View view;
    public ArrayList<ItemInfo> FilePathStrings;
    private RecyclerView all_download_rcy;
    private LinearLayout llNobookmark;
    private AllwpAdapter adapter;
    File imageRoot, imageRoot1;
    private File file;
    private String filepath;
    private String fileNames;
    private File[] listFile;
    public ArrayList<ItemInfo> Allfilelist;
    public ArrayList<ItemInfo> FilePathStrings1;

    /**
     * Builds the scanned folder from the public Downloads directory plus the app_name string, e.g.
     * an app_name of Foo gives <Downloads>/Foo/StatusImages; imageRoot1 is built the same way and
     * names the same folder.
     */
    public DownloadImage_abdActivity(Context mContext) {
        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        String appName = mContext.getResources().getString(R.string.app_name);
        imageRoot = new File(downloadsPath + "/" + appName + "/" + "StatusImages/");
        String downloadsPath1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        String appName1 = mContext.getResources().getString(R.string.app_name);
        imageRoot1 = new File(downloadsPath1 + "/" + appName1 + "/" + "StatusImages/");
    }

    /** The system makes the tab anew with this one, e.g. after a rotation. */
    public DownloadImage_abdActivity() {
        // The application object supplies the app_name string, so the folder matches the one built
        // when a context is passed in.
        this(MyApplication.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_download_image, container, false);
        // The list must exist before the scan, because fetchImageLocationAndName only clears it
        // when it is non-null but always adds to it.
        FilePathStrings = new ArrayList<ItemInfo>();
        fetchImageLocationAndName();

        all_download_rcy = view.findViewById(R.id.all_download_rcy);
        llNobookmark = view.findViewById(R.id.llNobookmark);

        // The scan result decides between the grid and the empty-state layout; setadapterr repeats
        // this choice after a rescan.
        if (FilePathStrings.size() > 0) {
            all_download_rcy.setVisibility(View.VISIBLE);
            llNobookmark.setVisibility(View.GONE);
            all_download_rcy.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // 72 is passed through as the adapter's activity_type and ends up as the "type" extra
            // of the screen opened on tap.
            adapter = new AllwpAdapter(getContext(), FilePathStrings, 72);
            all_download_rcy.setAdapter(adapter);
        } else {
            all_download_rcy.setVisibility(View.GONE);
            llNobookmark.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Refills FilePathStrings in place, so an adapter already holding this list sees the new
     * contents.
     */
    public void fetchImageLocationAndName() {
        if (FilePathStrings != null) {
            FilePathStrings.clear();
        }

        // When storage is not mounted, file keeps whatever the last call set, which is null on the
        // first call, and the null check below then skips the scan.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot + "/");
        }


        if (file != null && file.isDirectory()) {
            // listFiles returns null when the folder cannot be read, which leaves the list empty.
            listFile = file.listFiles();
            if (listFile != null) {
                // Sorting by modification time, latest first, puts the newest save in the top-left
                // cell of the grid.
                Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (int i = 0; i < listFile.length; i++) {
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();
                    // Images are matched by their ending, but clips by ".mp4" appearing anywhere
                    // in the name, so "a.mp4.tmp" is listed too and later opens in the video
                    // player.
                    if (fileNames.endsWith(".jpg") || fileNames.endsWith(".jpeg") || fileNames.endsWith(".png") || fileNames.endsWith(".gif") || fileNames.contains(".mp4")) {
                        ItemInfo fileitem = new ItemInfo();
                        fileitem.setImageFilePath(filepath);
                        fileitem.setImageFileName(fileNames);
                        fileitem.setImageChecked(false);

                        FilePathStrings.add(fileitem);
                    }
                }
            }
        }
    }

    private void fetchvideoLocationAndName() {


        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot1 + "/");
        }

        FilePathStrings1 = new ArrayList<ItemInfo>();

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    String path = listFile[i].getAbsolutePath();
                    if (path.contains(".mp4")) {
                        ItemInfo fileitem = new ItemInfo();
                        fileitem.setImageFilePath(path);
                        fileitem.setImageChecked(false);
                        FilePathStrings.add(fileitem);
                    }
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than its own copy, so getItemCount and the
     * click handlers always read the current contents of FilePathStrings.
     */
    public class AllwpAdapter extends RecyclerView.Adapter<AllwpAdapter.MyViewHolder> {

        private Context context;
        public ArrayList<ItemInfo> whatsItemInfoArrayList;
        /**
         * Opaque number from the fragment, forwarded unchanged as the "type" extra.
         */
        int activity_type;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            RelativeLayout video_icon;
            CardView main_lay;

            public MyViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                video_icon = view.findViewById(R.id.video_icon);
                main_lay = view.findViewById(R.id.main_lay);
            }
        }

        public AllwpAdapter(Context context, ArrayList<ItemInfo> userList, int activity_type) {
            this.context = context;
            this.activity_type = activity_type;
            whatsItemInfoArrayList = userList;
        }

        @Override
        public AllwpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ArrayList<ItemInfo> list = new ArrayList<>();


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_downloadimageone, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            final ItemInfo currentimage = new ItemInfo();

            ItemInfo whatsItemInfo = this.whatsItemInfoArrayList.get(position);

            String path = whatsItemInfo.getImageFilePath();
            String imgname = whatsItemInfo.getImageFileName();
            String ook = Objects.toString(whatsItemInfo.getImageChecked());
            // A row with a null path gets no image, icon state or click handler, so a recycled
            // holder keeps whatever the previous row set.
            if (path != null) {
                // Both branches set visibility because holders are recycled; without the GONE
                // branch an image could keep a play icon left by an earlier video.
                if (path.contains(".mp4")) {
                    holder.video_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.video_icon.setVisibility(View.GONE);
                }
                Glide.with(context).load(new File(path)).into(holder.img);

                // The target screen opens only from the ad's close callback, so it starts after
                // the interstitial is dismissed or skipped.
                holder.main_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (path.contains(".mp4")) {
                            Google_interads_New.GoogleIntrestial((Activity) context, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                                @Override
                                public void Close_IsAds() {
                                    Intent i = new Intent(context, VideoActivity.class);
                                    i.putExtra("type", (activity_type));
                                    i.putExtra("pass_value", 2);
                                    // The item is read again by the captured position when the ad
                                    // closes, so the extras come from the list as it is at that
                                    // moment.
                                    i.putExtra("Vplay", whatsItemInfoArrayList.get(position).getImageFilePath());
                                    i.putExtra("Name1", whatsItemInfoArrayList.get(position).getImageFileName());
                                    context.startActivity(i);
                                }
                            });
                        } else {
                            Google_interads_New.GoogleIntrestial((Activity) context, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                                @Override
                                public void Close_IsAds() {
                                    Intent i = new Intent(context, SelectedImage_actiActivity.class);
                                    // NEW_TASK with CLEAR_TOP makes an existing
                                    // SelectedImage_actiActivity in the task be reused with the
                                    // stack above it cleared, instead of stacking a second copy.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("type", (activity_type));
                                    i.putExtra("Position", position);
                                    i.putExtra("Vplay", whatsItemInfoArrayList.get(position).getImageFilePath());
                                    context.startActivity(i);
                                }
                            });
                        }
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return whatsItemInfoArrayList.size();
        }
    }

    /**
     * Uses the views found in onCreateView, so it may run only after the view has been created, as
     * onResume does.
     */
    public void setadapterr() {
        if (FilePathStrings.size() > 0) {
            all_download_rcy.setVisibility(View.VISIBLE);
            llNobookmark.setVisibility(View.GONE);
            all_download_rcy.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new AllwpAdapter(getContext(), FilePathStrings, 72);
            all_download_rcy.setAdapter(adapter);
        } else {
            all_download_rcy.setVisibility(View.GONE);
            llNobookmark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before rescanning means each set of the flag causes exactly one rescan
        // and rebind.
        if (Ads_all.del_down) {
            Ads_all.del_down = false;
            fetchImageLocationAndName();
            setadapterr();
        }
    }
}
