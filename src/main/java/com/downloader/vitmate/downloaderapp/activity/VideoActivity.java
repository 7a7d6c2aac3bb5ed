/*
 * Plays one video whose path or Uri string arrives in the launching intent's "Vplay" extra, and
 * offers sharing plus either saving the video or deleting a saved copy, depending on the
 * "pass_value" extra. Save, share and delete each branch on API 30. From API 30 on, saving writes
 * through the MediaStore Downloads collection in saveVideoQ, and deleting goes through a system
 * confirmation whose answer returns in onActivityResult. Below API 30, files are copied and
 * deleted directly. getViewSrc sets filename and savefiles, and onResume calls it before any
 * button can be pressed. Audio focus requests and onAudioFocusChange use mPlayOnAudioFocus and
 * firsttime to pause or restart playback.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.AppOpenAdsClass;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoActivity extends Activity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Player view; its play callback, set in setMediaController, asks for audio focus again.
     */
    CustomVideoView myVideoView;
    AudioManager am;
    /**
     * Name of the video inside the save folder; getViewSrc takes it from the last path segment of
     * "Vplay", or from the "Name1" extra on API 30 and up.
     */
    String filename;
    /**
     * True when a focus change paused or restarted playback, so the next AUDIOFOCUS_GAIN resumes
     * it; each gain clears it.
     */
    private boolean mPlayOnAudioFocus = false;
    /**
     * Starts true and becomes false on the first AUDIOFOCUS_LOSS, so only that first loss takes
     * the restart branch.
     */
    boolean firsttime = true;
    /**
     * Source folder that copyDirectory reads from below API 30.
     */
    File imageRoot;
    /**
     * Destination folder Downloads/<app_name>/StatusImages; existence checks, sharing, scanning
     * and deletion all build paths from it.
     */
    File imageRoot1;
    /**
     * Static, so it is shared by every instance; getViewSrc clears it and adds only the current
     * filename, and copyDirectory copies exactly the names it holds.
     */
    static ArrayList<String> savefiles = new ArrayList<>();
    /**
     * Request code passed with the system delete request and matched in onActivityResult.
     */
    public static int REQUEST_CODE_DELETE = 122;

    /**
     * Content Uris handed to the system delete request; each delete click replaces the list.
     */
    List<Uri> selectedURI = new ArrayList<>();
    /**
     * Video collection searched for the saved file's row id; locals named uri inside the handlers
     * hide this field.
     */
    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Set when share must save the file first; saveVideoQ reads it and clears it on both success
     * and failure.
     */
    private boolean share_down = false;
    ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videorecent_storyto);
        myVideoView = findViewById(R.id.myvideoview);
        backarrow = findViewById(R.id.backbtn);
        // Stays true while this screen is open; onBackPressed and a confirmed delete set it back
        // to false.
        AppOpenAdsClass.appopen_isShowingAd = true;
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // First request is transient; later requests in reQuestAudioFocus ask for full
        // AUDIOFOCUS_GAIN.
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        imageRoot = new File(path + "/Whatsapp/Media/.Statuses/");
        StringBuilder path1 = new StringBuilder();
        // Builds the same StatusImages path that saveVideoQ gives as RELATIVE_PATH, so a file
        // saved there can be found again by File checks.
        path1.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
        path1.append("/");
        path1.append(getResources().getString(R.string.app_name));
        path1.append("/StatusImages/");
        imageRoot1 = new File(path1.toString());

        // Logs stack frames 1 to 4 under a debug tag; it has no effect on behaviour.
        StackTraceElement[] trace_show = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + trace_show[i].toString());
        }
        imageRoot1 = new File(path1.toString());

        txtBannerMsg = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);
        // Banner unit id comes from Ads_all; loadGoogleBanner needs bannerLayout and txtBannerMsg,
        // which are bound just above.
        loadGoogleBanner(Ads_all.google_banner);

        RelativeLayout download = findViewById(R.id.download);
        RelativeLayout video_delete = findViewById(R.id.video_delete);
        img_share1 = findViewById(R.id.img_share1);
        setMediaController();
        // getExtras() must not be null; the launcher has to supply "type", "pass_value" and
        // "Vplay".
        type = getIntent().getExtras().getInt("type");
        pass_value = getIntent().getExtras().getInt("pass_value");
        // A pass_value of 1 offers download and hides delete; any other value offers delete and
        // hides download.
        if (pass_value == 1) {
            video_delete.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        } else {
            video_delete.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
        }


        video_delete.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.R)
            @Override
            public void onClick(View v) {
                selectedURI = new ArrayList<>();
                // API 30 and up: find the saved file's MediaStore row by path and ask the system
                // to delete it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String pathvideo = imageRoot1 + "/" + filename;
                    // Asks the media scanner to index the saved path; the scan runs asynchronously
                    // and its callback does nothing.
                    MediaScannerConnection.scanFile(VideoActivity.this, new String[]{pathvideo}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    Log.d("kkk551", "onClick: " + imageRoot1 + "/" + filename);
                    Log.d("kkk551", "onClick1111: " + new File(imageRoot1 + "/" + filename).exists());
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + "= ?";
                    String[] selectionArgs = new String[]{pathvideo};
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                        // With no matching row, moveToFirst is false and nothing happens; any
                        // exception, such as from a null cursor, is printed and the click ends
                        // quietly.
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        if (cursor.moveToFirst()) {
                            String id = String.valueOf(cursor.getInt(columnIndex));
                            Uri uriupdate = Uri.withAppendedPath(uri, id);
                            selectedURI.add(uriupdate);
                            // Shows the system confirmation; the outcome comes back to
                            // onActivityResult under REQUEST_CODE_DELETE.
                            askScopePermission(VideoActivity.this, selectedURI);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // Below API 30 a local confirmation dialog is used. The scan maps the path to
                    // a content Uri, which is then deleted in the scan callback; a path it cannot
                    // map is deleted as a file.
                    String pathvideo = getViewSrc();
                    // Captured so the scan callback, which runs later, can delete through it.
                    ContentResolver contentResolver = getContentResolver();
                    new AlertDialog.Builder(VideoActivity.this)
                            .setMessage("Are you sure you want to delete?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MediaScannerConnection.scanFile(VideoActivity.this, new String[]{pathvideo}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    if (uri != null) {
                                                        contentResolver.delete(uri, null, null);
                                                    } else {
                                                        new File(path).delete();
                                                    }

                                                }
                                            });
                                    // A fixed 100 ms delay that does not wait for the scan
                                    // callback, so the flag, the toast and the back navigation
                                    // happen whatever the delete outcome.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Ads_all.del_down = true;
                                            Toast.makeText(VideoActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                            onBackPressed();
                                        }
                                    }, 100);
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).create().show();
                }
            }
        });


        img_share1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.R)
            @Override
            public void onClick(View v) {

                // API 30 and up shares the saved copy in imageRoot1; if it is missing, the video
                // is saved first and saveVideoQ then shares it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String uri = getViewSrc();
                    File savedFile = new File(imageRoot1 + "/" + filename);

                    if (!savedFile.exists()) {
                        // Save the video first; saveVideoQ shares it once written
                        share_down = true;
                        saveVideoQ(VideoActivity.this, Uri.parse(uri), filename);
                    } else {

                        // The read-grant flag lets the receiving app open the FileProvider Uri; a
                        // path outside the provider's configured roots throws and is caught below.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {


                            Uri contentUri = FileProvider.getUriForFile(VideoActivity.this, getString(R.string.file_provider_authority), new File(imageRoot1 + "/" + filename));
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Below API 30 the source file at "Vplay" is shared directly, with no saved
                    // copy needed.
                    String uri = getViewSrc();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Uri contentUri = FileProvider.getUriForFile(VideoActivity.this, getString(R.string.file_provider_authority), new File(uri));
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Calling getViewSrc refreshes filename and savefiles before the existence
                    // check and the copy use them.
                    String uri = getViewSrc();
                    File savedFile = new File(imageRoot1 + "/" + filename);
                    if (!savedFile.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            saveVideoQ(VideoActivity.this, Uri.parse(uri), filename);
                        } else {
                            // Copies only the names in savefiles, which is the current filename,
                            // from imageRoot into imageRoot1.
                            copyDirectory(imageRoot, imageRoot1);
                        }
                    } else {
                        Toast.makeText(VideoActivity.this, "Already Exists ", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        Log.e("VideoDownloader_EVENT--", "VideoAct_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("VideoAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("VideoAct_onCreate");
    }

    /**
     * Wraps the Uris in a MediaStore delete request and starts its IntentSender for a result; a
     * SendIntentException is printed and nothing else happens.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void askScopePermission(Activity activity, List<Uri> uriList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList);
            try {
                activity.startIntentSenderForResult(deleteRequest.getIntentSender(), REQUEST_CODE_DELETE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches standard playback controls; each play event asks for audio focus again, and pause
     * events are ignored.
     */
    private void setMediaController() {
        MediaController mediaController = new MediaController(this);
        myVideoView.setMediaController(mediaController);
        myVideoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                reQuestAudioFocus();
            }

            @Override
            public void onPause() {
            }
        });

    }

    /**
     * Example: a "Vplay" value of /sdcard/a/clip.mp4 has its last slash at index 9, so filename
     * becomes clip.mp4; a value with no slash gives -1 and keeps the whole string. From API 30 on,
     * "Name1" overrides this. savefiles is reset to hold only that name. The raw "Vplay" value is
     * returned unchanged, and a missing extra throws.
     */
    private String getViewSrc() {
        savefiles.clear();
        String src = (getIntent().getExtras().getString("Vplay"));
        int lastSlashPos = src.lastIndexOf('/');
        filename = src.substring(lastSlashPos + 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filename = (getIntent().getExtras().getString("Name1"));
        }
        savefiles.add(filename);
        return (getIntent().getExtras().getString("Vplay"));
    }

    /**
     * Walks recursively. A directory gets the destination created, then recursion runs only for
     * the names in savefiles, not for every entry, and the success toast follows. A file is copied
     * byte for byte and then registered with addImageGallery. A missing source throws
     * FileNotFoundException, which escapes before the toast and reaches the download handler's
     * catch.
     */
    public void copyDirectory(File sourceDirectory, File destinationDirectory) throws IOException {
        if (sourceDirectory.isDirectory()) {
            if (!destinationDirectory.exists()) {
                destinationDirectory.mkdirs();
            }
            for (int i = 0; i < savefiles.size(); i++) {
                Log.e("hps", ".......wv....." + savefiles.get(i));
                copyDirectory(new File(sourceDirectory, savefiles.get(i)), new File(destinationDirectory, savefiles.get(i)));
            }
            Ads_all.del_down = true;
            Toast.makeText(VideoActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
        } else {
            try (InputStream in = new FileInputStream(sourceDirectory); OutputStream out = new FileOutputStream(destinationDirectory)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer is
                // never empty, so 0 does not occur.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            addImageGallery(destinationDirectory);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed deletion with this activity's request code closes the screen; a cancel
        // leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DELETE) {
            Ads_all.del_down = true;
            Toast.makeText(VideoActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
            AppOpenAdsClass.appopen_isShowingAd = false;
            finish();
        }
    }

    /**
     * Pauses playback first. If Ads_all.inter_show_val is set, it passes a callback that finishes
     * the activity to Google_interads_New; otherwise it uses the default back behaviour. Analytics
     * events are logged on both paths.
     */
    @Override
    public void onBackPressed() {
        myVideoView.pause();
        AppOpenAdsClass.appopen_isShowingAd = false;
        if (Ads_all.inter_show_val) {
            Google_interads_New.GoogleIntrestial(this, Ads_all.google_interstitial, 0, () -> VideoActivity.this.finish());
        } else {
            super.onBackPressed();
        }
        Log.e("VideoDownloader_EVENT--", "VideoAct_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("VideoAct_onBack", new Bundle());
        YandexMetrica.reportEvent("VideoAct_onBack");
    }

    /**
     * Inserts a video row whose DATA is the copied file's absolute path, so media queries list it.
     * BUCKET_ID is the hashCode of the lower-cased full path, and the title and description are
     * fixed strings.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, "Title");
        values.put(MediaStore.Video.Media.DESCRIPTION, "Description");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Records that the screen is in the background; onResume clears the flag.
        Ads_all.Activity_pause = true;


    }

    @Override
    protected void onDestroy() {
        // Gives up the focus requested in onCreate and reQuestAudioFocus; adView always exists
        // here because onCreate creates it.
        am.abandonAudioFocus(this);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getViewSrc runs on every resume, so filename and savefiles are set before any button can
        // be tapped.
        myVideoView.setVideoPath(getViewSrc());
        myVideoView.requestFocus();
        // Playback starts only when focus is granted at once; a delayed or failed request leaves
        // the video stopped.
        if (reQuestAudioFocus()) {
            if (!myVideoView.isPlaying()) {
                myVideoView.start();
            }
        }
        Ads_all.Activity_pause = false;

    }

    /**
     * Inserts a pending row into the Downloads collection at Download/<app_name>/StatusImages/
     * under displayName, then copies the source Uri through a write descriptor in 8192-byte
     * chunks. It then clears the pending flag, broadcasts a scan, sets Ads_all.del_down and shares
     * if share_down is set. It returns true on success. Any exception, including a null Uri from
     * insert, clears share_down and returns false.
     */
    public boolean saveVideoQ(Context context, Uri source, String displayName) {
        String imageTitle = "status_" + System.currentTimeMillis() + ".mp4";
        Uri video_uri = null;
        ParcelFileDescriptor parcelFileDescriptor;
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.app_name) + File.separator + "StatusImages" + File.separator;
        if (!imageRoot1.exists()) {
            imageRoot1.mkdirs();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
        values.put(MediaStore.MediaColumns.TITLE, imageTitle);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, for example 5000 ms gives
        // 5.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // A pending row is hidden from other apps until it is cleared after the copy.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        video_uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            InputStream in = context.getContentResolver().openInputStream(source);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            parcelFileDescriptor.close();
            // Clearing values leaves only IS_PENDING=0 in the update, so the earlier columns are
            // not written again.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            // Scans by file path, built from imageRoot1 and displayName, which must match where
            // RELATIVE_PATH placed the file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageRoot1 + "/" + displayName))));
            Ads_all.del_down = true;
            if (share_down) {
                share_down = false;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {

                    // Uses the filename field; the share handler passes that same value as
                    // displayName, so it names the file just written.
                    Uri contentUri = FileProvider.getUriForFile(VideoActivity.this, getString(R.string.file_provider_authority), new File(imageRoot1 + "/" + filename));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, "Download Successfully", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            share_down = false;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: a call arrives while playing and sends AUDIOFOCUS_LOSS_TRANSIENT, which pauses and
     * sets the flag; the later AUDIOFOCUS_GAIN restarts playback and clears it. Other codes, such
     * as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, fall through the switch unhandled.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        YandexMetrica.reportEvent("VideoPlayer_Act_audiofocus");
        Log.d("kkk22====", "=ddd===" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only playback that a focus change had interrupted; playback the user
                // paused stays paused.
                if (mPlayOnAudioFocus) {
                    if (!myVideoView.isPlaying()) {
                        myVideoView.start();
                    }
                } else {
                    if (myVideoView.isPlaying()) {

                    }
                }
                mPlayOnAudioFocus = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // The first loss only restarts playback; later losses give up focus and pause
                if (firsttime) {
                    firsttime = false;
                    mPlayOnAudioFocus = true;
                    myVideoView.start();
                } else {
                    // After abandoning focus here, playback resumes only when onPlay or onResume
                    // asks for focus again.
                    am.abandonAudioFocus(this);
                    mPlayOnAudioFocus = false;
                    myVideoView.pause();
                    Log.d("kkk22====", "=111===" + focusChange);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (myVideoView.isPlaying()) {
                    mPlayOnAudioFocus = true;
                    myVideoView.pause();
                    Log.d("kkk22====", "=pausepausepause===" + focusChange);
                }
                break;
        }

    }


    /**
     * Returns true only for AUDIOFOCUS_REQUEST_GRANTED; a failed request gives false.
     */
    public boolean reQuestAudioFocus() {
        int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            return true;
        return false;
    }

    /**
     * Message shown in place of the banner when the ad fails to load.
     */
    private TextView txtBannerMsg;
    TextView banner_txt;
    LinearLayout ll_banner;
    /**
     * Created in loadGoogleBanner and destroyed in onDestroy.
     */
    private AdView adView;
    private RelativeLayout img_share1;
    private LinearLayout bannerLayout;
    /**
     * Extra from the launching intent that chooses between the download and delete buttons.
     */
    private int pass_value;
    int type;
    /**
     * Set on the first banner load failure and never reset.
     */
    private boolean inline_fail = false;

    /**
     * Adds the AdView to bannerLayout before loading, then sizes it to the screen width in dp and
     * toggles between the banner and the message from the listener callbacks.
     */
    private void loadGoogleBanner(String unitID) {
        adView = new AdView(this);
        adView.setAdUnitId(unitID);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives dp, truncated by the cast: 1080 px at density 2.625 is
        // 411.4, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Inline adaptive size for the computed width with a maximum height of 110 dp.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                txtBannerMsg.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                if (!inline_fail) {
                    inline_fail = true;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

}
