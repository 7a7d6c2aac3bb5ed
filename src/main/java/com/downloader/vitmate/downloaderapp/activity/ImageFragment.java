/*
 * Gathers status image entries from device storage and shows them in a three-column grid.
 * onCreateView swaps in an empty static FilePathStrings list, and setRecyclerView then calls
 * fetchImageLocationAndName before building the adapter, so the adapter receives the filled list.
 * On API 30 and above the entries come from the document tree at StoryActivity.uri; on older
 * versions they come from the fixed folder in imageRoot. Both branches append ItemInfo records
 * holding a path, a name and an unchecked flag, and the static dir and FilePathStrings are shared
 * by every instance and replaced on each view creation.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.Adapter_img;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;
import com.lazygeniouz.dfc.file.DocumentFileCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageFragment extends Fragment {

    File imageRoot;
    String filepath, fileName;
    View view;
    RecyclerView recyclerView;
    RelativeLayout nodata;
    TextView datatext;
    File[] listFile;
    public List<DocumentFileCompat> fileListed;
    File file;
    public static DocumentFileCompat dir;
    Adapter_img adapter;
    /**
     * Static, so any holder of this reference sees the list of the most recently created view;
     * each onCreateView replaces it with a new list.
     */
    public static ArrayList<ItemInfo> FilePathStrings;


    public ImageFragment() {
        String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
        imageRoot = new File(storagePath + "/Whatsapp/Media/.Statuses/");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image, container, false);
        nodata = view.findViewById(R.id.nodata);
        datatext = view.findViewById(R.id.text);
        // A fresh list is needed because fetchImageLocationAndName only appends; reusing the old
        // list after the view is recreated would duplicate every entry.
        FilePathStrings = new ArrayList<>();
        setRecyclerView();
        return view;
    }


    //-------------------------------------------------------------------------------------------------------------------------------
    // Method for set Image in Recycler View .
    //-------------------------------------------------------------------------------------------------------------------------------
    public void setRecyclerView() {
        // Filling the list first matters: the adapter is handed this list below, and the
        // empty-state check reads its item count straight after.
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new Adapter_img(getContext(), FilePathStrings, 72);
        recyclerView.setAdapter(adapter);
        // With no items the nodata panel is left as it is and gets the explanatory text; with
        // items it is hidden with INVISIBLE, which still reserves its layout space.
        if ((adapter.getItemCount() > 0)) {
            nodata.setVisibility(View.INVISIBLE);
        } else {
            datatext.setText("First you seen WhatsApp Status images" + ".You have no seen Images yet.");
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
// Method for store  Image in array list
//-------------------------------------------------------------------------------------------------------------------------------

    public void fetchImageLocationAndName() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Access goes through the tree URI held in StoryActivity.uri; the resulting directory
            // is also kept in the static dir.
            dir = DocumentFileCompat.Companion.fromTreeUri(getContext(), StoryActivity.uri);
            if (dir.exists()) {

                // --------------------------
                // For All DocumentFileCompat
                // --------------------------
                fileListed = dir.listFiles();
                Log.d("wpppppppp", "loadData: " + fileListed.size());
                for (int i = 0; i < fileListed.size(); i++) {
                    Log.d("wpppppppp", "loadData11: " + fileListed.get(i).getName());

                    try {
                        // Uses contains rather than endsWith, so a name such as clip.mp4.jpg is
                        // dropped too, while any other name is kept. A null name makes
                        // requireNonNull throw, the catch below swallows it and the loop moves on
                        // to the next entry.
                        if (!Objects.requireNonNull(fileListed.get(i).getName()).contains(".mp4") && !Objects.requireNonNull(fileListed.get(i).getName()).contains(".nomedia")) {

                            ItemInfo fileInfo = new ItemInfo();
                            // Stores the content URI as text, whereas the older branch stores an
                            // absolute file path, so the image path has a different form per API
                            // level.
                            fileInfo.setImageFilePath(String.valueOf(fileListed.get(i).getUri()));
                            fileInfo.setImageFileName(fileListed.get(i).getName());
                            fileInfo.setImageChecked(false);
                            FilePathStrings.add(fileInfo);
                        }
                    } catch (NullPointerException e) {

                    }
                }

            }
        } else {
            // When storage is not mounted, file keeps its previous value, which is null on the
            // first call and the folder from an earlier call otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(imageRoot + File.separator);
            }

            if (file != null && file.isDirectory()) {
                listFile = file.listFiles();

                try {
                    int fileCount = listFile.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (listFile != null) {

                    for (int i = 0; i < listFile.length; i++) {
                        filepath = listFile[i].getAbsolutePath();
                        fileName = listFile[i].getName();
                        // endsWith is case-sensitive, so img.jpg is listed but IMG.JPG is not.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                            ItemInfo fileInfo = new ItemInfo();
                            fileInfo.setImageFilePath(filepath);
                            fileInfo.setImageFileName(fileName);
                            fileInfo.setImageChecked(false);
                            FilePathStrings.add(fileInfo);
                        }
                    }
                }

            }
        }

    }

}
