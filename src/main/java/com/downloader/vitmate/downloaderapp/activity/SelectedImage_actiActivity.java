/*
 * Shows one downloaded image from a file path passed in the launching intent, lets the user delete
 * or share it, and shows a banner ad below it. Deletion takes one of two routes depending on the
 * OS level. On Android 11 and later, the path is looked up in MediaStore and handed to
 * askScopePermission, whose system dialog reports back through onActivityResult. Below that, a
 * confirm dialog starts a media scan whose callback deletes the row or the file, and a short delay
 * then leads to onBackPressed. Both routes set Ads_all.del_down when they report success.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.downloader.vitmate.downloaderapp.MyApplication;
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
import java.util.ArrayList;
import java.util.List;

public class SelectedImage_actiActivity extends Activity {
    private AdView adView;
    private ImageView backbtn;
    private LinearLayout bannerLayout;
    private ImageView download_image;
    /**
     * Holds the path taken from the "Vplay" extra, and is set only when the intent carries extras.
     * The same string is used as an image Uri, as the MediaStore DATA value to match and as a File
     * path.
     */
    private String filename;
    private RelativeLayout img_delete;
    private RelativeLayout img_share;
    private TextView txtBannerMsg;
    private boolean inline_fail = false;
    /**
     * Content URIs passed to the delete request; reset on every delete tap, so URIs from an
     * earlier tap are not sent again.
     */
    List<Uri> selectedURI = new ArrayList<>();
    /**
     * Base collection used both for the lookup query and for building each item URI.
     */
    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        this.download_image = findViewById(R.id.download_image);
        this.backbtn = findViewById(R.id.backbtn);
        this.img_delete = findViewById(R.id.img_delete);
        this.img_share = findViewById(R.id.img_share);
        // Logs four frames of the current call stack under a debug tag, starting past index 0.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        if (getIntent().getExtras() != null) {
            this.filename = getIntent().getExtras().getString("Vplay");
        }
        this.txtBannerMsg = findViewById(R.id.txt_banner_msg);
        this.bannerLayout = findViewById(R.id.banner_layout);
        // Must run after bannerLayout and txtBannerMsg are found, because the ad view is added to
        // one and the listener changes both.
        loadGoogleBanner(Ads_all.google_banner);
        // A path with no scheme is read by ImageView as a file path.
        this.download_image.setImageURI(Uri.parse(this.filename));
        this.backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedImage_actiActivity.this.onBackPressed();
            }
        });
        this.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedImage_actiActivity.this.selectedURI = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android 11+ the file is removed through a MediaStore delete request
                    MediaScannerConnection.scanFile(SelectedImage_actiActivity.this, new String[]{SelectedImage_actiActivity.this.filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    Log.d("kkk551", "onClick: " + SelectedImage_actiActivity.this.filename);
                    Log.d("kkk551", "onClick1111: " + new File(SelectedImage_actiActivity.this.filename).exists());
                    String[] columns = {MediaStore.Images.Media._ID};
                    String[] selectionArgs = {SelectedImage_actiActivity.this.filename};
                    Cursor cursor = null;
                    try {
                        // Matches only rows whose DATA column equals the path string exactly; a
                        // null cursor throws inside the try and is caught, and nothing is deleted.
                        cursor = SelectedImage_actiActivity.this.getContentResolver().query(SelectedImage_actiActivity.this.uri, columns, MediaStore.Images.Media.DATA + "= ?", selectionArgs, null);
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        // If no row matches, nothing happens and no message is shown; only the
                        // first matching row is used.
                        if (cursor.moveToFirst()) {
                            // Builds the item URI from the row id: an _ID of 42 gives the base
                            // collection URI with "/42" appended.
                            SelectedImage_actiActivity.this.selectedURI.add(Uri.withAppendedPath(SelectedImage_actiActivity.this.uri, String.valueOf(cursor.getInt(columnIndex))));
                            SelectedImage_actiActivity.this.askScopePermission(SelectedImage_actiActivity.this, SelectedImage_actiActivity.this.selectedURI);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Skips the confirm dialog, because the system delete request asks the user
                    // instead.
                    return;
                }
                // Captured as a final local so the scan callback below can delete through it.
                final ContentResolver contentResolver = SelectedImage_actiActivity.this.getContentResolver();
                AlertDialog.Builder alert = new AlertDialog.Builder(SelectedImage_actiActivity.this);
                alert.setMessage("Are you sure you want to delete?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Below Android 11 the row the scan reports for the path is deleted, or the
                        // file itself when the scan reports none.
                        MediaScannerConnection.scanFile(SelectedImage_actiActivity.this, new String[]{SelectedImage_actiActivity.this.filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    contentResolver.delete(uri, null, null);
                                } else {
                                    new File(path).delete();
                                }
                            }
                        });
                        // After 100 ms the toast and the return run whether or not the scan
                        // callback has finished, and the toast does not depend on the delete
                        // result.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Shared static flag set for code outside this class to read.
                                Ads_all.del_down = true;
                                Toast.makeText(SelectedImage_actiActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                SelectedImage_actiActivity.this.onBackPressed();
                            }
                        }, 100);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });
        this.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The flag grants the receiving app read access to the FileProvider content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // FileProvider throws if the file lies outside the paths configured for the
                    // authority; the catch then drops the share without a message.
                    Uri contentUri = FileProvider.getUriForFile(SelectedImage_actiActivity.this, SelectedImage_actiActivity.this.getString(R.string.file_provider_authority), new File(SelectedImage_actiActivity.this.filename));
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, SelectedImage_actiActivity.this.getResources().getString(R.string.app_name));
                    // The text carries a store listing address built from this app's package name.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + SelectedImage_actiActivity.this.getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    SelectedImage_actiActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Log.e("VideoDownloader_EVENT--", "SelectImageAct_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("SelectImageAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("SelectImageAct_onCreate");
    }

    /**
     * Builds a MediaStore delete request for every URI in the list and launches its IntentSender
     * with REQUEST_CODE_DELETE, so the user's answer arrives in onActivityResult of the given
     * activity. On OS levels below Android 11 it does nothing.
     */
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
     * The value 222 is matched in onActivityResult; the field is public and not final, so any
     * change must stay the same for both the launch and the check.
     */
    public static int REQUEST_CODE_DELETE = 222;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines, the screen stays open with no message.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DELETE) {
            Ads_all.del_down = true;
            Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();
            // Closes without calling onBackPressed, so no interstitial is shown after a scoped
            // delete.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the shared flag set, an interstitial is requested through Google_interads_New, and
        // the callback passed to it opens StoryActivity and finishes this screen; otherwise the
        // screen just finishes. The events below are logged on every call, before that callback
        // runs.
        if (Ads_all.inter_show_val) {
            Google_interads_New.GoogleIntrestial(this, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                @Override
                public void Close_IsAds() {
                    Intent intent = new Intent(SelectedImage_actiActivity.this, StoryActivity.class);
                    // CLEAR_TOP closes any activities above an existing StoryActivity in the task
                    // instead of stacking a new copy on top of them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SelectedImage_actiActivity.this.startActivity(intent);
                    SelectedImage_actiActivity.this.finish();
                }
            });
        } else {
            finish();
        }
        Log.e("VideoDownloader_EVENT--", "SelectImageAct_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("SelectImageAct_onBack", new Bundle());
        YandexMetrica.reportEvent("SelectImageAct_onBack");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shared static flag that tracks whether the current screen is in the background; onResume
        // clears it.
        Ads_all.Activity_pause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
    }

    @Override
    protected void onDestroy() {
        // The ad view is created in onCreate through loadGoogleBanner, so destroy relies on that
        // call having run.
        this.adView.destroy();
        super.onDestroy();
    }

    /**
     * Creates a banner for the given ad unit id, adds it to bannerLayout and sizes it to the
     * screen width. The listener shows the banner when an ad loads and the fallback text when
     * loading fails.
     */
    private void loadGoogleBanner(String google_ban) {
        this.adView = new AdView(this);
        this.adView.setAdUnitId(google_ban);
        this.bannerLayout.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The width is converted to dp and truncated: 1080 px at density 2.625 gives 411.43, cast
        // to 411. The 110 is the maximum height passed for the inline adaptive size.
        this.adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize((int) (outMetrics.widthPixels / outMetrics.density), 110));
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SelectedImage_actiActivity.this.txtBannerMsg.setVisibility(View.GONE);
                SelectedImage_actiActivity.this.bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SelectedImage_actiActivity.this.txtBannerMsg.setVisibility(View.VISIBLE);
                SelectedImage_actiActivity.this.bannerLayout.setVisibility(View.GONE);
                // Only ever moves from false to true, on the first failure.
                if (!SelectedImage_actiActivity.this.inline_fail) {
                    SelectedImage_actiActivity.this.inline_fail = true;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SelectedImage_actiActivity.this.txtBannerMsg.setVisibility(View.GONE);
                SelectedImage_actiActivity.this.bannerLayout.setVisibility(View.VISIBLE);
            }
        });
        this.adView.loadAd(adRequest);
    }
}
