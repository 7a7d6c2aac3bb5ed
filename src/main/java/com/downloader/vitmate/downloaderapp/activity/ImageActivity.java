/*
 * Shows saved status images in a swipeable pager with share and download buttons and an adaptive
 * banner ad. The images come from the static list Adapter_img.whatsItemInfoArrayList, and the
 * pager opens at the "Position" extra. The shared field position is set from that extra and then
 * on each scroll callback, and both buttons use it to pick the current item. On API 30 and up,
 * download decodes the image through its content URI and stores it as a PNG through MediaStore in
 * Downloads/<app name>/StatusImages. On older versions it copies the file from the statuses folder
 * on external storage. Sharing on API 30 and up first saves the image if it is missing, using the
 * share_down flag so that savePhotoQ opens the share sheet once the save is done.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.viewpager.widget.ViewPager;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.adapter.Adapter_img;
import com.downloader.vitmate.downloaderapp.adapter.Img_Pager_Adapter;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImageActivity extends Activity implements ViewPager.OnPageChangeListener {

    ImageView backarrow;
    /**
     * Holds the same list object as Adapter_img's static field, not a copy, so any change made
     * there is seen here too.
     */
    ArrayList<ItemInfo> saveimages;
    /**
     * The index of the item the buttons act on. It starts from the intent extra and is then
     * updated by onPageScrolled.
     */
    int position;
    /**
     * The folder where status images are read from, used only by the pre-API-30 copy path.
     */
    File imageRoot;
    /**
     * The folder where downloaded images are placed; its existence check decides between saving
     * and reporting that the image already exists.
     */
    File imageRoot1;
    private String image_path;
    private RelativeLayout img_share;
    private AdView adView;
    private TextView txtBannerMsg;
    private LinearLayout bannerLayout;
    private boolean inline_fail = false;

    /**
     * Set by the share button when a save must happen first, so that savePhotoQ opens the share
     * sheet afterwards; it is cleared on both success and failure.
     */
    private boolean share_down = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the leftmost visible page, so during a swipe back toward
        // page 2 from page 3 this already reads 2 before the swipe settles.
        position = pagePosition;
    }

    @Override
    public void onPageSelected(int pagePosition) {

        Log.e("hsp", "....page change" + pagePosition);
        // Keeps image_path in step with the page that settled, using the same list index.
        image_path = saveimages.get(pagePosition).getImageFilePath();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagere_story_to);

        String storagePath = String.valueOf(Environment.getExternalStorageDirectory());

        imageRoot = new File(storagePath + "/Whatsapp/Media/.Statuses/");


        String downloadsPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString();
        String appName = getResources().getString(R.string.app_name);
        imageRoot1 = new File(downloadsPath + "/" + appName + "/StatusImages/");
        RelativeLayout img_download = findViewById(R.id.img_download);
        img_share = findViewById(R.id.img_share);

        // Logs four frames of the current call stack at debug level.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
//banner Ad
        txtBannerMsg = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);

        // Must run after bannerLayout and txtBannerMsg are found, because it adds the ad view to
        // one and its listener toggles both.
        loadGoogleBanner(Ads_all.google_banner);


//banner Ad end

        Bundle extras = getIntent().getExtras();

        // The pager, the back arrow and the image list are set up only when the launching intent
        // carries extras.
        if (extras != null) {
            position = extras.getInt("Position");

            ViewPager vp = findViewById(R.id.view_pager);
            backarrow = findViewById(R.id.backbtn);
            backarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            Img_Pager_Adapter pa = new Img_Pager_Adapter(ImageActivity.this);
            vp.setAdapter(pa);
            // Set after setAdapter so the starting index refers to an existing page.
            vp.setCurrentItem(position);

            // Added after the initial setCurrentItem, so the starting page does not reach
            // onPageSelected, and image_path is therefore set by hand just below.
            vp.addOnPageChangeListener(this);

            int currentItem = vp.getCurrentItem();
            saveimages = Adapter_img.whatsItemInfoArrayList;
            image_path = saveimages.get(currentItem).getImageFilePath();

        }


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // On API 30 and up the image is shared from the app's own Downloads copy, which is
                // made first if it does not exist yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    image_path = saveimages.get(position).getImageFilePath();

                    String fname = saveimages.get(position).getImageFileName();

                    // For example, fname "a.jpg" gives <Downloads>/<app name>/StatusImages/a.jpg.
                    File file = new File(imageRoot1 + "/" + fname);
                    if (!file.exists()) {

                        share_down = true;

                        // This saves first; the share intent is then launched from savePhotoQ
                        // because share_down is set.
                        savePhotoQ(ImageActivity.this, getBitmapOnAndroidQ(Uri.parse(image_path)), fname);

                    } else {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // Lets the receiving app read the content URI; setFlags replaces any other
                        // flags on the intent.
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // FileProvider throws IllegalArgumentException for a file outside its
                            // configured paths, and the catch below only prints it.
                            Uri contentUri = FileProvider.getUriForFile(
                                    ImageActivity.this,
                                    getString(R.string.file_provider_authority),
                                    new File(imageRoot1 + "/" + fname));

                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            share.putExtra(Intent.EXTRA_STREAM, contentUri);
                            startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    // Below API 30 the original status file is shared directly, with no copy made.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Uri contentUri = FileProvider.getUriForFile(
                                ImageActivity.this,
                                getString(R.string.file_provider_authority),
                                new File(image_path));

                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    image_path = saveimages.get(position).getImageFilePath();

                    String fname = saveimages.get(position).getImageFileName();


                    File file = new File(imageRoot1 + "/" + fname);
                    // An existing copy in the download folder is taken to mean the image is
                    // already downloaded, and nothing is written.
                    if (!file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            savePhotoQ(ImageActivity.this, getBitmapOnAndroidQ(Uri.parse(image_path)), fname);
                        } else {
                            // Passes the folders, not the file; copyDirectory then copies only the
                            // current item's file between them.
                            copyDirectory(imageRoot, imageRoot1);
                        }
                    } else {
                        Toast.makeText(ImageActivity.this, "Already Exists ", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        });


        Log.e("VideoDownloader_EVENT--", "ImageAct_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("ImageAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("ImageAct_onCreate");

    }

    /**
     * Uses MediaStore.getBitmap below API 28 and ImageDecoder from 28 on; any failure is printed
     * and yields null, which savePhotoQ turns into an error toast.
     */
    public Bitmap getBitmapOnAndroidQ(Uri imageUri) {
        Bitmap bitmap = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
            } else {
                ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, imageUri);
                bitmap = ImageDecoder.decodeBitmap(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean savePhotoQ(Context context, Bitmap bitmap, String name) {
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // A MediaStore relative path such as "Download/<app name>/StatusImages/", which puts the
        // entry in the same folder that imageRoot1 names on disk.
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.app_name) + File.separator
                + "StatusImages" + File.separator;
        boolean saved = false;
        OutputStream fos;
        if (!imageRoot1.exists()) {
            // Creates the on-disk folder that the existence checks and the FileProvider share look
            // in.
            imageRoot1.mkdirs();
        }

        try {
            if (bitmap == null) {
                // Sends an unreadable image into the catch below, which shows the message and
                // clears share_down.
                throw new IOException("the image could not be read");
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            final ContentResolver resolver = context.getContentResolver();

            Uri uri = null;

            // Adds a new Downloads entry and writes to it through the returned content URI, not
            // through a file path.
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(uri);
            // Encodes as PNG whatever the file name's extension; PNG ignores the quality value of
            // 100. The returned flag reports whether encoding succeeded and becomes the method's
            // result.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Ads_all.del_down = true;
            Toast.makeText(ImageActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
            // Asks the media scanner to index the file path that matches the new entry.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageRoot1 + "/" + name))));

            if (share_down) {
                share_down = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Uri contentUri = FileProvider.getUriForFile(
                            ImageActivity.this,
                            getString(R.string.file_provider_authority),
                            new File(imageRoot1 + "/" + name));

                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return saved;

        } catch (IOException e) {
            // Cleared here too, so a failed save-for-share does not make a later download open the
            // share sheet.
            share_down = false;
            Toast.makeText(context, "Sticker couldn't be saved. Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return saved;
        }
    }

    /**
     * Runs at most two levels deep: when given a folder, it ensures the target exists and recurses
     * once for the current item's file name only; when given a file, it copies the bytes.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }

            // For example, with imageRoot and a selected "a.jpg", this copies imageRoot/a.jpg to
            // imageRoot1/a.jpg.
            File f = new File(sourceLocation, saveimages.get(position).getImageFileName());
            copyDirectory(f, new File(targetLocation, saveimages.get(position).getImageFileName()));
            Ads_all.del_down = true;
            // Reached only if the recursive copy returned without throwing, so the toast follows a
            // finished copy.
            Toast.makeText(ImageActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
        } else {


            // Try-with-resources closes both streams even if a read or write throws, and the
            // exception still propagates to the caller.
            try (InputStream in = new FileInputStream(sourceLocation); OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from InputStream to OutputStream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            // Registers the copied file in the media store so it shows in galleries; only this
            // pre-API-30 path does this.
            addImageGallery(targetLocation);
        }

    }


    @Override
    public void onBackPressed() {
        // When the shared ad flag is on, finishing waits for the interstitial helper's close
        // callback instead of happening at once.
        if (Ads_all.inter_show_val) {
            Google_interads_New.GoogleIntrestial(this, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                @Override
                public void Close_IsAds() {
                    finish();
                }
            });

        } else {
            super.onBackPressed();
            finish();
        }


        // These analytics events are logged right away in both branches, before any ad closes.
        Log.e("VideoDownloader_EVENT--", "ImageAct_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("ImageAct_onBack", new Bundle());
        YandexMetrica.reportEvent("ImageAct_onBack");
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Title");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Description");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The bucket id is the hash of the lower-cased full path and the bucket name is the
        // lower-cased file name; for example, ".../StatusImages/A.jpg" gives a bucket named
        // "a.jpg".
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    protected void onPause() {
        super.onPause();
        // Sets the shared pause flag in Ads_all while this screen is in the background; onResume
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
        // adView is created in onCreate by loadGoogleBanner, so it is not null here; it is
        // released before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }


    private void loadGoogleBanner(String AdID) {
        adView = new AdView(this);
        adView.setAdUnitId(AdID);

        bannerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // Converts the screen width to dp for the adaptive size; for example, 1080 px at density
        // 3.0 gives 360 dp, with a maximum ad height of 110 dp.
        int adWidth = (int) (widthPixels / density);
        adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // On failure the text message replaces the banner area, which also holds the ad
                // view.
                txtBannerMsg.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);


                // Records the first load failure; later failures leave it true.
                if (!inline_fail) {
                    inline_fail = true;
                }

            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // A successful load shows the banner area and hides the text message.
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);


            }
        });

        adView.loadAd(adRequest);


    }


}
