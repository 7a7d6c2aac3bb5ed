/*
 * Collects the .mp4 entries of a fixed status-media folder and shows them in a vertical
 * RecyclerView, or shows a no-data panel when there are none. onCreateView inflates the layout and
 * calls setRecyclerView, which first refills FilePathStrings through fetchVideoLocationAndName and
 * then picks which view to show. On Android 11 and later the entries come from the document tree
 * granted at StoryActivity.uri, read through DocumentFileCompat and stored with their content URI
 * string, name and length. Older versions list imageRoot directly and store only the absolute
 * path. getStringSizeLengthFile is a standalone helper that formats byte counts.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.VideoAdapter;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;
import com.lazygeniouz.dfc.file.DocumentFileCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    File file;
    File[] listFile;
    VideoAdapter adapter;
    ArrayList<ItemInfo> FilePathStrings;
    public static DocumentFileCompat dir;
    public List<DocumentFileCompat> fileListed;
    TextView datatext;
    RelativeLayout nodata;
    /**
     * Used only on the pre-Android-11 branch, and built once when the fragment instance is
     * created.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

    public VideoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView = view.findViewById(R.id.video_list);
        nodata = view.findViewById(R.id.nodata);
        datatext = view.findViewById(R.id.text);
        setRecyclerView();
        return view;
    }


    /**
     * The adapter is created only when at least one video was found; with zero entries the no-data
     * text is shown and the list is hidden. Any exception during this setup is printed and
     * swallowed, so the views keep their inflated state.
     */
    private void setRecyclerView() {
        fetchVideoLocationAndName();
        try {
            if (FilePathStrings.size() != 0) {
                Log.d("kkk555", "FilePathStrings: " + FilePathStrings.size());
                nodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new VideoAdapter(getContext(), FilePathStrings);
                recyclerView.setAdapter(adapter);
            } else {
                datatext.setText("First you seen WhatsApp Status Videos.You have no seen Videos yet.");
                nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchVideoLocationAndName() {

        // Rebuilt on every call so repeated calls do not add duplicate entries; every item starts
        // with checked set to false.
        FilePathStrings = new ArrayList<>();
        boolean checked = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // dir is static, so the tree opened last by any instance is the one all instances see.
            dir = DocumentFileCompat.Companion.fromTreeUri(getContext(), StoryActivity.uri);
            if (dir.exists()){
                fileListed = dir.listFiles();
                for (int i=0;i<fileListed.size();i++){
                    try {
                        // Matches ".mp4" anywhere in the name, not only as the suffix, so
                        // "a.mp4.tmp" passes, while names containing ".nomedia" are skipped. A
                        // null name makes requireNonNull throw, and the catch below skips just
                        // that entry.
                        if (Objects.requireNonNull(fileListed.get(i).getName()).contains(".mp4") && !Objects.requireNonNull(fileListed.get(i).getName()).contains(".nomedia")) {
                            File newFile = new File(String.valueOf(fileListed.get(i).getUri()));
                            Log.d("kkk555", "doInBackground: "+fileListed.get(i).getUri());
                            ItemInfo imageInfo = new ItemInfo();
                            // The stored path is the content URI string, which the adapter hands
                            // straight to Glide on this branch.
                            imageInfo.setImageFilePath( String.valueOf(fileListed.get(i).getUri()));
                            imageInfo.setImageFileName(fileListed.get(i).getName());
                            imageInfo.setImageChecked(checked);
                            imageInfo.setImagelngth(fileListed.get(i).getLength());
                            FilePathStrings.add(imageInfo);
                        }
                    }catch (NullPointerException e){
                    }
                }
            }

        }else {
            // If storage is not mounted, file keeps its earlier value (null on the first call), so
            // the listing is skipped and the list stays empty.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(imageRoot + File.separator);
            }
            if (file != null && file.isDirectory()) {
                listFile = file.listFiles();
                int fileLegth = 0;
                if (listFile != null) {
                    fileLegth = listFile.length;
                }

                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        String filePath = listFile[i].getAbsolutePath();
                        String filename = listFile[i].getName();

                        // Matches ".mp4" anywhere in the full path; only the path is set on this
                        // branch, so the name and length stay unset.
                        if (filePath.contains(".mp4")) {
                            ItemInfo imageInfo = new ItemInfo();
                            imageInfo.setImageFilePath(filePath);
                            imageInfo.setImageChecked(checked);
                            FilePathStrings.add(imageInfo);
                        }
                    }
                }
            }
        }

    }

    /**
     * Uses binary units in float arithmetic. For example, 1536 is below 1048576, so 1536/1024
     * gives "1.50 Kb", and 5242880 gives "5.00 Mb". Sizes of 1024^4 bytes or more return an empty
     * string.
     */
    public  static  String getStringSizeLengthFile(long size) {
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



}
