/*
 * Settings screen that shows a banner ad and lets the user toggle two saved flags, pick a search
 * engine, rate or share the app and open the privacy page. onCreate binds the views and starts the
 * banner load. It then reads the drawer-lock value from Preferench_unit and the "tab_close" value
 * from the default SharedPreferences into the two switches, and only after that attaches listeners
 * that write changes back. The search-engine dialog builds one radio button per string-array entry
 * and saves the chosen position, plus one, through Preferench_unit. Create and back events are
 * reported to Firebase Analytics and YandexMetrica.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.AppOpenAdsClass;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.utils.Preferench_unit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

public class SettingsActivity extends AppCompatActivity {
    private ImageView back;
    private LinearLayout lay_rate;
    private RelativeLayout search_engin;
    private Switch switch1,switch2;
    private LinearLayout lay_share_app;
    /**
     * Zero-based position of the search engine chosen in the dialog. The pre-check loop and the
     * RadioGroup listener write it, and the OK button reads it and saves it plus one.
     */
    private int selected_item;
    private Preferench_unit preference;
    private LinearLayout privacy;
    FrameLayout ads_layout;

    LinearLayout medumrect, ll_banner;
    TextView banner_txt;
    private boolean interError=false;
    private boolean adLoadedSuces=false;
    AdView adview_google;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_all);
        // The light status bar flag makes the status-bar icons dark, so they stay visible on the
        // white bar set next.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
        this.getSupportActionBar().hide();

        // log the first frames of the call stack
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        back = findViewById(R.id.back);
        ll_banner = findViewById(R.id.ll_banner);
        banner_txt = findViewById(R.id.banner_txt);
        ads_layout = findViewById(R.id.frma_inline);

        // Banner loading needs ll_banner and banner_txt, so it must stay after those views are
        // found just above.
        loadBanner_goggle(Ads_all.banner_setting);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        privacy = findViewById(R.id.privacy);
        lay_share_app = findViewById(R.id.lay_share_app);
        lay_rate = findViewById(R.id.lay_rate);
        search_engin = findViewById(R.id.search_engin);
        switch1 = findViewById(R.id.switch1);
        switch2 = findViewById(R.id.switch2);
        preference=new Preferench_unit(SettingsActivity.this);
        // The switches are set before their listeners are attached below, so this initial state is
        // not written back to storage.
        if (preference.getLockDrawer()){
            switch1.setChecked(true);
        }
        else {
            switch1.setChecked(false);
        }
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key has never been saved, so a fresh install shows switch2 on.
        boolean tabClose = sharedPreference.getBoolean("tab_close", true);
        if (tabClose){
            switch2.setChecked(true);
        }
        else {
            switch2.setChecked(false);

        }
        search_engin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serch_engin_dilog();
            }
        });

        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The drawer-lock flag lives in Preferench_unit, not in the default
                // SharedPreferences that switch2 uses. A failing write is only printed, and the
                // switch keeps its new position.
                if (isChecked){
                    Log.e("hps","-------------- is check----------------");
                    try {
                       preference.setLockDrawer(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Log.e("hps","-------------- not check----------------");
                    try {
                        preference.setLockDrawer(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    Log.e("hps","-------------- is check----------------");
                    try {
                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putBoolean("tab_close", true);
                        // commit writes synchronously, so the value is stored before the listener
                        // returns. onCreate reads the same key with a default of true.
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Log.e("hps","-------------- not check----------------");
                    try {
                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putBoolean("tab_close", false);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        lay_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String packagename = getPackageName();
                    // Opens the store app through a market URI. If that start throws, such as
                    // ActivityNotFoundException when no app handles the scheme, the catch opens
                    // the same listing as a web page instead.
                    SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                } catch (Exception e) {
                    String packagename = getPackageName();
                    SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                }
            }
        });
        lay_share_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Logs the share event with the shared MyApplication bundle before building the
                // intent.
                MyApplication.mFirebaseAnalytics.logEvent("share_app_seting_act", MyApplication.bundle);
                Log.d(">>>>fffff ", "share_app_seting_act");
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, SettingsActivity.this.getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName());
                    // The chooser lets the user pick the target app. Any exception while starting
                    // it is swallowed, so a failed share does nothing visible.
                    SettingsActivity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the privacy page in whichever app handles a web URL; a failure is only
                    // printed.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Log.e("VideoDownloader_EVENT--", "Settingsact_onCraete");
        MyApplication.mFirebaseAnalytics.logEvent("Settingsact_onCraete", new Bundle());
        YandexMetrica.reportEvent("Settingsact_onCraete");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Up-arrow presses take the same back path, so they emit the same back analytics events.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When Ads_all.inter_show_val is set, the screen closes with finish(); otherwise the
        // default back handling runs. Either way, the back event is logged afterwards.
        if(Ads_all.inter_show_val){
         finish();
        }else{
            super.onBackPressed();
        }

        Log.e("VideoDownloader_EVENT--", "Settingsact_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("Settingsact_onBack", new Bundle());
        YandexMetrica.reportEvent("Settingsact_onBack");

    }

    private void makbakpress() {
        finish();
    }
    public void serch_engin_dilog() {


        // The dialog and its radio buttons are rebuilt on every open, so the pre-checked button
        // always matches the currently saved engine.
        final Dialog engindialog = new Dialog(this, -1);
        engindialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        engindialog.setContentView(R.layout.engin_popup);
        engindialog.show();

        RadioGroup rGroup = engindialog.findViewById(R.id.radiogroup);
        TextView cancle = engindialog.findViewById(R.id.cancel);
        TextView ok = engindialog.findViewById(R.id.ok);

        String[] searchEngines = getResources().getStringArray(R.array.search);
        for (int i = 0; i < searchEngines.length; ++i) {
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rprms.setMargins(0, 0, 0, 35);
            RadioButton radioButton = new RadioButton(this);
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 15 dp of extra left padding to pixels, rounded to nearest. At density 2.0,
            // 15 × 2.0 + 0.5 = 30.5, which the cast turns into 30 px.
            int dpAsPixels = (int) (15 * scale + 0.5f);
            radioButton.setPadding(radioButton.getPaddingLeft() + dpAsPixels, radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
            radioButton.setLayoutParams(rprms);

            // buttons are laid out right to left
            ViewCompat.setLayoutDirection(radioButton, ViewCompat.LAYOUT_DIRECTION_RTL);
            radioButton.setText(searchEngines[i]);
            radioButton.setTextSize(15);
            // Each button's id equals its array index, which lets the group listener resolve the
            // checked id back to a view with findViewById.
            radioButton.setId(i);
            rGroup.addView(radioButton);
            final int index = rGroup.indexOfChild(radioButton);
            // Saved engine values are one-based: array entry i is stored as i + 1. With a saved
            // value of 3, the third button (index 2) starts checked and selected_item becomes 2.
            // If no entry matches, nothing is pre-checked and selected_item keeps its prior value.
            int id = index + 1;
            if (preference.getSearchEngine() == id) {
                radioButton.setChecked(true);
                selected_item = index;
            }

        }


        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button and takes its position among the group's children as
                // the selection. Nothing is saved until OK is pressed.
                int checkedButtonId = rGroup.getCheckedRadioButtonId();
                RadioButton radioButton = engindialog.findViewById(checkedButtonId);
                int index = rGroup.indexOfChild(radioButton);
                selected_item = index;
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                engindialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the one-based position as a String. Cancel dismisses without writing, so
                // this is the only place the saved engine changes.
                preference.setSearchEngine(String.valueOf(selected_item+1));
                engindialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records in the static Ads_all flag that this activity has paused.
        Ads_all.Activity_pause=true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down. onCreate creates
        // adview_google through loadBanner_goggle, so it is set by the time this runs.
        adview_google.destroy();
        super.onDestroy();
    }
    private void loadBanner_goggle(String adUnitId) {
        adview_google = new AdView(this);
        adview_google.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The adaptive size call expects the screen width in dp: 1080 px at density 2.75 gives 392
        // dp. The banner may be at most 52 dp tall.
        int adWidth = (int) (dm.widthPixels / dm.density);
        adview_google.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 52));
        adview_google.setAdUnitId(adUnitId);
        // Clears ll_banner first so this AdView is the container's only child.
        ll_banner.removeAllViews();
        ll_banner.addView(adview_google);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview_google.loadAd(adRequest);
        adview_google.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The placeholder text stays until an ad arrives; a failure changes nothing, so
                // the text remains shown.
                banner_txt.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }

            @Override
            public void onAdOpened() {
                // Sets the shared app-open flag while the banner's ad content is open and clears
                // it again on close, so AppOpenAdsClass.appopen_isShowingAd reflects that an ad is
                // on screen.
                AppOpenAdsClass.appopen_isShowingAd = true;

            }

            @Override
            public void onAdClosed() {
                AppOpenAdsClass.appopen_isShowingAd = false;
            }

            private void showToast(String string) {
            }
        });

    }
}
