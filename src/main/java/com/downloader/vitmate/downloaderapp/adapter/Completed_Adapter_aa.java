/*
 * Backs a RecyclerView list of finished downloads built from DownloadData items. Each row shows
 * the name (with search hits highlighted), the duration, the size and a Glide thumbnail. Tapping a
 * row runs an interstitial ad and then opens PlayerActivity. The overflow menu deletes, renames or
 * shares the file. On Android R and above, deletion goes through a media scan, a MediaStore query
 * and a system delete request, and rename is hidden. On older versions a confirmation dialog
 * deletes the row directly. Most methods depend on the context field, which is only set once
 * onCreateViewHolder has run.
 */
package com.downloader.vitmate.downloaderapp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.activity.AllVideoActivity;
import com.downloader.vitmate.downloaderapp.activity.DownloadData;
import com.downloader.vitmate.downloaderapp.activity.PlayerActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the live list, the host activity and the current search text that binding reads.
 */
public class Completed_Adapter_aa extends RecyclerView.Adapter<Completed_Adapter_aa.MyViewHolder> {
    /**
     * The adapter reads and changes this list itself: delete removes entries from it, and
     * setFilter replaces it.
     */
    public ArrayList<DownloadData> completedDownlaodsDataArrayList;
    /**
     * Stays null until the first view holder is created, because the constructor does not set it.
     */
    public Context context;
    public AllVideoActivity completedFragment;
    /**
     * Starts empty, so names are shown without highlighting until setFilter supplies text.
     */
    private String searchText = "";
    Activity activity;
    /**
     * Base content URI that delete_Video_my queries and appends a media id to.
     */
    Uri uri_video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Nothing is copied here, so the caller's list and this adapter share the same entries.
     */
    public Completed_Adapter_aa(ArrayList<DownloadData> completedDownlaodsDataArrayList, AllVideoActivity completedFragment, Activity activity) {
        this.completedDownlaodsDataArrayList = completedDownlaodsDataArrayList;
        this.completedFragment = completedFragment;
        this.activity = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the popups, dialogs, toasts and Glide calls made later.
        context = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.complete_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the click listeners below act on the item bound to this row.
        final DownloadData completedDownlaodsData =  completedDownlaodsDataArrayList.get(position);

        // Reads a static flag on AllVideoActivity, so every bound row follows the same mode; rows
        // already on screen change only when rebound.
        if (AllVideoActivity.isInActionMode) {
            holder.overFlowImageButton.setVisibility(View.GONE);
        } else {
            holder.overFlowImageButton.setVisibility(View.VISIBLE);
        }

        // Highlighting applies only while a filter string is set; otherwise the plain name is
        // shown.
        if (searchText.length() > 0) {
            holder.nameTextView.setText(highlightText(searchText, completedDownlaodsData.getFileName()));
        } else {
            holder.nameTextView.setText( completedDownlaodsData.getFileName());
        }
        Long timeInMilliseconds = completedDownlaodsData.getFileDuration();
        // The whole minutes are left uncapped and the seconds are what remains of them. For
        // example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05"; 3725000
        // ms shows "62:05".
        String duration =
                String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                        TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))
                );
        holder.timeDurationTextView.setText(duration);
        // Glide loads the thumbnail from the file path.
        setThumbnail(context, completedDownlaodsData.getFile().getPath(), holder.thumbnailImageView);
        long size_in_bytes = completedDownlaodsData.getFileSize();
        DecimalFormat precision = new DecimalFormat("0.00");
        // Divides by 1048576 bytes per MB. For example, 5242880 bytes shows "5.00MB" and 1500000
        // bytes shows "1.43MB" under the two-decimal format.
        double mb_size_double = (double) size_in_bytes / (1024 * 1024);
        String mb_size = precision.format(mb_size_double);
        holder.fileSizeTextView.setText(mb_size + "MB");

        // A new listener is set on every bind, so a recycled view always acts on its current item.
        holder.overFlowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v, completedDownlaodsData);
            }
        });

        // The player starts only from the ad-closed callback, so the ad step must finish before
        // playback.
        holder.lisItemContainerLineaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = completedDownlaodsData.getFile();
                Uri fileUri = Uri.fromFile(file);
                String videoPath = file.getAbsolutePath();


                // The cast requires the context to be an Activity.
                Google_interads_New.GoogleIntrestial((Activity) context, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                    @Override
                    public void Close_IsAds() {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("path", videoPath);
                        intent.putExtra("name", URLConnection.guessContentTypeFromName(file.getName()));
                        intent.putExtra("name11", new File(videoPath).getName());
                        // Read when the ad closes, so it is the row's position at that moment
                        // rather than the one it was bound at.
                        intent.putExtra("position", holder.getAdapterPosition());
                        context.startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * The menu is shown before the rename item's visibility is set, and the listener is attached
     * after that.
     */
    public void showPopup(View view, DownloadData completedDownlaodsData) {
        PopupMenu wrapperPopupMenu = new PopupMenu(context, view);
        wrapperPopupMenu.getMenuInflater().inflate(R.menu.completed_list_item_menu, wrapperPopupMenu.getMenu());
        wrapperPopupMenu.show();

        // Renaming is hidden from Android R upward and only offered on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wrapperPopupMenu.getMenu().findItem(R.id.rename_file).setVisible(false);
        } else {
            wrapperPopupMenu.getMenu().findItem(R.id.rename_file).setVisible(true);

        }
        wrapperPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Any id other than the three handled here does nothing.
                int id = item.getItemId();

                if (id == R.id.delete_file) {
                    deleteFile(completedDownlaodsData);
                } else if (id == R.id.rename_file) {
                    renameFile(completedDownlaodsData);
                } else if (id == R.id.share_file) {
                    shareFile(completedDownlaodsData);
                }


                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Shares the file through a FileProvider content URI, not a file URI.
     */
    public void shareFile(DownloadData completedDownlaodsData) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The grant flag lets the receiving app read the content URI.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri uri = null;
        try {
            // The authority string has to match the FileProvider declared for the app. Failures
            // here, such as a file outside its configured paths, land in the catch below and
            // nothing is shown.
            uri = FileProvider.getUriForFile(completedFragment.getActivity(),
                    completedFragment.getActivity().getString(R.string.file_provider_authority),
                    completedDownlaodsData.getFile());


            shareIntent.setDataAndType(uri, "video/*");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, ((Activity) context).getResources()
                    .getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + completedFragment.getActivity().getPackageName());


            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);


            // The chooser opens only if some activity can handle the intent.
            if (shareIntent.resolveActivity(completedFragment.getActivity().getPackageManager()) != null) {
                completedFragment.getActivity().startActivity(Intent.createChooser(shareIntent, "Choose from the list to continue.."));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On Android R and above, deletion goes through delete_Video_my and the system's delete
     * request. Below that, a confirmation dialog is used.
     */
    public void deleteFile(DownloadData completedDownlaodsData) {

        // On this branch the list is not changed here; removal is left to whatever handles the
        // delete request result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            delete_Video_my(completedDownlaodsData.getFileUri());
        } else {
            final AlertDialog.Builder areYouSureAlertBuilder = new AlertDialog.Builder(context)
                    .setTitle("Delete")
                    .setMessage("Delete the file Permanantly??")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taken before the scan so the asynchronous callback has the resolver
                            // ready.
                            final ContentResolver resolver = completedFragment.getActivity().getContentResolver();

                            // delete the media store row once the scanner reports its uri
                            MediaScannerConnection.scanFile(completedFragment.getActivity(), new String[]{completedDownlaodsData.getFile().getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(final String path, final Uri uri) {
                                            resolver.delete(uri, null, null);
                                        }
                                    });


                            // Runs right after the scan starts, without waiting for the media row
                            // delete, so the list updates at once.
                            completedDownlaodsDataArrayList.remove(completedDownlaodsData);
                            // A full refresh, since the removed item's index is not tracked here.
                            notifyDataSetChanged();

                            // Switches the host screen to its empty state after the last item
                            // goes.
                            if (completedDownlaodsDataArrayList.isEmpty()) {
                                completedFragment.showEmptyBox();
                            }


                            Toast.makeText(context, "Deleted Permanantly", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            areYouSureAlertBuilder.show();

        }
    }

    /**
     * Scans the given value and then looks it up in the video table's DATA column to find the
     * media id. If a row is found, its content URI goes to askScopePermission. Nothing happens
     * when no row matches.
     */
    public void delete_Video_my(String path) {
        ArrayList<Uri> selectedURI;
        selectedURI = new ArrayList<>();
        // The callback runs after the scan finishes, so the query sees the row the scan reports.
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        String[] selectionArgs = {path};
                        Log.e("kkkkkkkkk", "Finished scanning " + scannedPath + " New row: " + uri);
                        String[] projection = new String[]{"_id"};
                        // The DATA column is matched exactly against the argument passed in.
                        String selection = MediaStore.Video.Media.DATA+"= ?";
                        Cursor cursor = activity.getContentResolver().query(uri_video, projection,
                                selection,  selectionArgs, null);
                        // The only projected column is "_id", so its index is read once and used
                        // for the first row.
                        int columnIndex = cursor.getColumnIndex("_id");
                        try {
                            Log.e("kkkkkkkkk", "delete_11: ,.....cursor...moveToFirst......."+cursor.moveToFirst());
                            // Only the first matching row is used, so at most one URI is added per
                            // call.
                            if (cursor.moveToFirst()) {
                                String selectedMediaId
                                        = String.valueOf(cursor.getInt(columnIndex));
                                //pass it to system
                                Uri contentUri = Uri.withAppendedPath(uri_video, selectedMediaId);
                                selectedURI.add(contentUri);
                                // The list is created per call, so each delete request holds just
                                // this one URI.
                                askScopePermission((Activity) context, selectedURI);
                            }
                        } catch (Exception e) {
                            Log.e("kkkkkkkkk", "delete_11: .........e.getMessage()............." + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed whether the lookup succeeds or throws.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                });

    }

    /**
     * Does nothing below Android R, because createDeleteRequest exists only from that version on.
     */
    public void askScopePermission(Activity activity, List<Uri> selectedURI) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("kkkkkkkkkk", "askScopePermission: .............1234........");
            // The system shows its own confirmation for these URIs and performs the deletion if
            // the user agrees.
            PendingIntent pi = MediaStore.createDeleteRequest(activity.getContentResolver(), selectedURI);
            try {
                // The user's choice comes back to the host activity as a result with request code
                // 1001.
                completedFragment.getActivity().startIntentSenderForResult(pi.getIntentSender(), 1001,
                        null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens a dialog to edit the name without its extension, then renames the file inside the same
     * folder and reloads the host's list.
     */
    public void renameFile(DownloadData completedDownlaodsData) {


        final EditText editText = new EditText(context);
        String fileName = completedDownlaodsData.getFileName();
        editText.setMaxLines(1);
        editText.setSingleLine();
        editText.setHorizontallyScrolling(true);
        // Shows only the part before the last dot, so the extension cannot be edited.
        editText.setText(fileName.subSequence(0, fileName.lastIndexOf(".")));
        // Posted so focus, selection and the keyboard are requested after the field is attached to
        // the dialog.
        editText.post(new Runnable() {
            public void run() {
                editText.requestFocusFromTouch();
                editText.selectAll();
                InputMethodManager lManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setMessage("Write Down the new Name.")
                .setView(editText)
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, and an input that is then empty is
                        // refused below.
                        String newFileName = editText.getText().toString().trim();
                        if (newFileName != null && !TextUtils.isEmpty(newFileName)) {
                            // Dots become dashes so the entered text cannot add an extension. For
                            // example, "my.clip" becomes "my-clip".
                            newFileName = newFileName.replace(".", "-");
                            File oldFile = completedDownlaodsData.getFile();
                            String path = oldFile.getParent();
                            // Keeps the old extension, dot included. For example, "video.mp4"
                            // gives ".mp4", so the new file becomes "my-clip.mp4" in the same
                            // parent folder.
                            String ext = oldFile.getName().substring(oldFile.getName().lastIndexOf("."));
                            // The leading slash is joined onto the parent path, so the result
                            // stays in the original folder.
                            File newFile = new File(path, "/" + newFileName + ext);
                            // A name that another file has already is refused, not overwritten.
                            boolean renamed = newFile.equals(oldFile) || !newFile.exists() && oldFile.renameTo(newFile);
                            // Reloads the host's list whether or not the rename succeeded, so the
                            // rows match the disk.
                            completedFragment.fetchDownlaodedData();
                            Toast.makeText(context, renamed ? "renaming successful" : "renaming failed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertBuilder.show();

    }

    /**
     * Counts the current list, which can be the one supplied by setFilter.
     */
    @Override
    public int getItemCount() {
        return completedDownlaodsDataArrayList.size();
    }

    /**
     * Looks up each row view once per holder so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView, fileSizeTextView,timeDurationTextView;
        public ImageView overFlowImageButton;
        public LinearLayout lisItemContainerLineaLayout;
        ImageView thumbnailImageView;


        public MyViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.list_item_completed_tv_download_file_name);
            fileSizeTextView = itemView.findViewById(R.id.list_item_completed_tv_total_size);
            thumbnailImageView = itemView.findViewById(R.id.list_item_completed_iv_thumbnail);
            timeDurationTextView = itemView.findViewById(R.id.list_item_completed_tv_video_length);
            overFlowImageButton = itemView.findViewById(R.id.list_item_completed_item_menu);
            lisItemContainerLineaLayout = itemView.findViewById(R.id.complete_downloads_list_item_ll_comtainer);


        }

    }

    /**
     * centerCrop fills the image view and trims whatever lies outside it.
     */
    public void setThumbnail(Context context, String filePath, ImageView thumbnailView) {
        Glide.with(context).load(filePath).centerCrop().into(thumbnailView);
    }

    /**
     * Swaps in the given list and search text without refreshing; the caller must notify the
     * adapter for rows to redraw.
     */
    public void setFilter(ArrayList<DownloadData> completedDownlaodsDataArrayList, String name) {
        ArrayList<DownloadData> searchResults = new ArrayList<>();
        this.completedDownlaodsDataArrayList = completedDownlaodsDataArrayList;
        // The highlighting in onBindViewHolder reads this on the next bind.
        this.searchText = name;
    }

    /**
     * Finds the search string in a lowercased, accent-stripped copy of the name. Green spans are
     * placed at the same offsets in the original text, so its case and accents are kept.
     */
    public static CharSequence highlightText(String search, String originalText) {
        if (search != null && !search.equalsIgnoreCase("")) {
            // ignore case and accents
            // the same thing should have been done for the search text
            String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            // The search string is used as given, so it matches only if it is already lowercase
            // and free of accents.
            int start = normalizedText.indexOf(search);
            if (start < 0) {
                // not found, nothing to to
                return originalText;
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                Spannable highlighted = new SpannableString(originalText);
                while (start >= 0) {
                    // Both ends are clamped to the original length, because stripping marks can
                    // make the two strings differ in length.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + search.length(), originalText.length());

                    highlighted.setSpan(new ForegroundColorSpan(Color.GREEN), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Searching resumes at the end of the last hit, so overlapping matches are
                    // skipped. For example, "aa" in "aaa" is highlighted once.
                    start = normalizedText.indexOf(search, spanEnd);
                }

                return highlighted;
            }
        } else {
            return originalText;
        }
    }

}
