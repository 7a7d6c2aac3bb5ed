/*
 * Lists the video files saved in the app's folder inside the public Downloads directory, newest
 * first, and lets the user delete them all. onCreateView builds the list and its adapter, then
 * fills the list through fetchDownlaodedData, but only when permissionAlreadyGranted reports the
 * media permissions as held. Each file becomes a DownloadData through
 * createNewCompletedDownloadDataFromFile, which drops anything that is not a readable video. The
 * static reloadOnResume flag links onActivityResult to onResume: a successful request 1001 sets
 * it, and the next resume rescans the folder and clears it. The delete-all action is attached to a
 * static button owned by ShowProgressActivity.
 */
package com.downloader.vitmate.downloaderapp.activity;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.Completed_Adapter_aa;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

@SuppressWarnings({"ConstantConditions", "deprecation", "unchecked"})
public class AllVideoActivity extends Fragment {
    // Static, so it is shared by every instance of this page. It is set by onActivityResult and
    // read and reset in onResume.
    public static boolean reloadOnResume = false;
    public static boolean isInActionMode = false;
    // Built in onCreateView around the same list object that fetchDownlaodedData fills. The list
    // must therefore be changed in place with clear and add, not replaced, or the adapter would
    // keep showing the old list.
    public Completed_Adapter_aa completedDownloadAdapter;
    ArrayList<DownloadData> mCompletedDownlaodsDataArrayList = new ArrayList<>();
    Context context;

    private RelativeLayout mEmptyViewContainer;
    private ActionMode mActionMode;

    public SearchView searchView;

    Activity activity;

    // The activity stored here is overwritten by getActivity() in onCreateView, so this argument
    // matters only until the view is created.
    public AllVideoActivity(Activity activity) {
        this.activity = activity;
    }

    // The system rebuilds the page through this one; onCreateView then takes the host activity.
    public AllVideoActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rescan runs once per flag set, because the flag is reset right after.
        if (reloadOnResume) {
            fetchDownlaodedData();
            if (mCompletedDownlaodsDataArrayList.isEmpty()) {
                mEmptyViewContainer.setVisibility(View.VISIBLE);
            }
            reloadOnResume = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves reloadOnResume unchanged, so nothing reloads.
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1001 triggers a reload; other successful results are ignored.
            if (requestCode == 1001) {
                reloadOnResume = true;
                Toast.makeText(activity, "Delete successfully", Toast.LENGTH_SHORT).show();
                Log.e("kkkkkkkkk", "onActivityResult:--------------------AllVideoActivity--------value----- " + reloadOnResume);
            }

        }
    }

    // Returns true only when every permission needed for the running API level is granted. On API
    // 33 and above that means the three media-read permissions plus notifications; below it, read
    // and write external storage. Any single one missing gives false.
    public static boolean permissionAlreadyGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be assigned before fetchDownlaodedData runs, because that method reads the
        // folder name from activity's resources.
        View v = inflater.inflate(R.layout.activity_completed, container, false);
        activity = getActivity();
        mEmptyViewContainer = v.findViewById(R.id.completed_download_empty_view_container);
        // A fresh list is created before the adapter so the adapter and fetchDownlaodedData share
        // this one instance.
        mCompletedDownlaodsDataArrayList = new ArrayList<>();
        completedDownloadAdapter = new Completed_Adapter_aa(mCompletedDownlaodsDataArrayList, this, activity);
        context = getActivity();
        RecyclerView mCompletedDownladsRecycler = v.findViewById(R.id.rv_downlaods_completed);
        mCompletedDownladsRecycler.setLayoutManager(new LinearLayoutManager(context));
        mCompletedDownladsRecycler.setAdapter(completedDownloadAdapter);
        // Without permission the list stays empty and the empty view is not shown; only a toast
        // explains it.
        if (AllVideoActivity.permissionAlreadyGranted(getActivity())) {
            //Permission Granted
            fetchDownlaodedData();
            if (mCompletedDownlaodsDataArrayList.isEmpty()) {
                mEmptyViewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(context, "Permission denied downloads cannot be loaded", Toast.LENGTH_SHORT).show();
        }


        // If ShowProgressActivity.all_video_delete is null, the NullPointerException lands in the
        // catch below and no delete listener is attached.
        try {
            ShowProgressActivity.all_video_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check uses the in-memory list, so files added to the folder since the
                    // last fetch are not seen here.
                    if (mCompletedDownlaodsDataArrayList.isEmpty()) {
                        Toast.makeText(getActivity(), "No Video Found", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setMessage("Are you sure you want to delete all Video?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Each path is scanned so the media store hands back a
                                        // content Uri, and the delete goes through that Uri; a
                                        // failed scan (null Uri) deletes the file by its path. The
                                        // callbacks are asynchronous and can arrive after the list
                                        // below is cleared.
                                        for (int i = 0; i < mCompletedDownlaodsDataArrayList.size(); i++) {
                                            final ContentResolver contentResolver = getActivity().getContentResolver();
                                            MediaScannerConnection.scanFile(getActivity(), new String[]{mCompletedDownlaodsDataArrayList.get(i).getFile().getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    if (uri != null) {
                                                        contentResolver.delete(uri, null, null);
                                                    } else {
                                                        new File(path).delete();
                                                    }
                                                }
                                            });
                                        }

                                        // The list is emptied at once without waiting for the scan
                                        // callbacks, so the screen shows the cleared state
                                        // immediately.
                                        mCompletedDownlaodsDataArrayList.clear();
                                        if (mCompletedDownlaodsDataArrayList == null || mCompletedDownlaodsDataArrayList.size() == 0) {
                                            mEmptyViewContainer.setVisibility(View.VISIBLE);
                                        }
                                        completedDownloadAdapter.notifyDataSetChanged();
                                        Toast.makeText(getActivity(), "Video cleared", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                        // Create the AlertDialog object and show it
                        builder.create().show();
                    }
                }
            });
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }


        return v;
    }

    // isShown is also false when an ancestor view is hidden, so this may set VISIBLE on a view
    // that is already VISIBLE; that has no effect.
    public void showEmptyBox() {
        if (!mEmptyViewContainer.isShown()) {
            mEmptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    // Rebuilds the list from the Downloads/<app_name> folder. Clearing the list first means
    // repeated calls do not duplicate entries. listFiles returns null when the path is not a
    // directory or cannot be read, and that case leaves the list empty.
    public void fetchDownlaodedData() {
        Log.e("eeeeeeeeeeeeeeeee", "onResume:---------------AllVideoActivity-------fetchDownlaodedData----- " );
        File mCompletedDownlaodsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name));
        mCompletedDownlaodsDataArrayList.clear();
        if (mCompletedDownlaodsDir.exists()) {
            File[] mFilesInCompletedDownloadsFolder = mCompletedDownlaodsDir.listFiles();

            // Newest files first
            if (mFilesInCompletedDownloadsFolder != null) {
                // Sorts by lastModified in descending order. For example, files stamped 2000 and
                // 1000 come out as 2000, then 1000. Comparing with < and > returns -1, 0 or 1
                // directly, so no long difference has to fit in an int.
                Arrays.sort(mFilesInCompletedDownloadsFolder, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {

                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                });
            }


            if (mFilesInCompletedDownloadsFolder != null && !(mFilesInCompletedDownloadsFolder.length == 0)) {
                for (File f : mFilesInCompletedDownloadsFolder) {
                    // Files that are not videos, or whose duration cannot be read, come back as
                    // null and are skipped, so the list can be shorter than the folder.
                    DownloadData data = createNewCompletedDownloadDataFromFile(f, activity);
                    if (data != null) {
                        mCompletedDownlaodsDataArrayList.add(data);
                    }
                }
            }
        }
        if (mCompletedDownlaodsDataArrayList == null || mCompletedDownlaodsDataArrayList.size() == 0) {
            mEmptyViewContainer.setVisibility(View.VISIBLE);
        }
        // Notifies the adapter even when nothing changed, because the list was cleared and
        // refilled in place.
        completedDownloadAdapter.notifyDataSetChanged();

    }

    // The type is guessed only from the file name's extension; the file contents are not
    // inspected. For example, a guess of video/mp4 passes the contains("video") test, while
    // audio/mpeg, or a null guess for an unknown extension, returns null.
    public static DownloadData createNewCompletedDownloadDataFromFile(final File file, final Context c) {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        if (mimeType != null && mimeType.contains("video")) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(c, Uri.fromFile(file));
                String fileUri = file.getAbsolutePath();
                // METADATA_KEY_DURATION is in milliseconds. If the retriever returns null or
                // non-numeric text, parseLong throws, and the catch below turns that into a null
                // result.
                long fileDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                return new DownloadData(file, file.getName(), file.length(), fileUri, fileDuration);
            } catch (Exception ex) {
                return null;
            } finally {
                // release runs on both the success and the failure path. Its own exception is
                // swallowed so it cannot replace the value already being returned.
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            return null;
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
