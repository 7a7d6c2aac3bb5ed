/*
 * Lists the browsing history kept in Database_History and lets the user reopen an entry in the
 * browser's current tab or wipe the history. onCreate wires the buttons, starts an inline adaptive
 * banner, loads historyList and attaches an adapter that reads historyList directly, so replacing
 * that field changes what the list shows. Clearing, after a confirmation dialog, empties the
 * database, the tab history, WebView storage and cookies, then reloads the list. Leaving goes
 * through onBackPressed, which may show an interstitial first depending on Ads_all.inter_show_val.
 * onPause and onResume keep the shared Ads_all.Activity_pause flag in step with this screen's
 * state.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.TabManager;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.DatabaseItem_all;
import com.downloader.vitmate.downloaderapp.view.Database_History;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {
    /**
     * Read by the adapter on every call and replaced wholesale after a clear.
     */
    private ArrayList<DatabaseItem_all> historyList;
    private FrameLayout frameLayout;
    private ImageView back, remove_history;
    private Database_History mDataBase;
    private TextView txtBannerMsg;
    private LinearLayout bannerLayout;
    private AdView adView;
    private boolean inline_fail = false;

    private View view;
    LinearLayout ll_banner;
    TextView banner_txt;
    private LinearLayout adViewBanner;


    public RecyclerView visitedPagesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The light-status-bar flag draws dark status icons so they stay visible on the white bar
        // set next.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
        this.getSupportActionBar().hide();


        visitedPagesView = findViewById(R.id.rvHistoryList);

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Logs stack frames 1 to 4 of the current call chain to show what started this creation;
        // it relies on the trace holding at least five frames.
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
        Log.d(">>>>---", " --- history_activity_oncreat----:   ");
        back = findViewById(R.id.back);
        remove_history = findViewById(R.id.remove_history);
        txtBannerMsg = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);
        loadGoogleBanner(Ads_all.banner_history);


        remove_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // historyList is assigned later in onCreate, but clicks only arrive after onCreate
                // returns, so the field is set by then.
                if (historyList.isEmpty()) {
                    Toast.makeText(HistoryActivity.this, "No History Found", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(HistoryActivity.this)
                            .setMessage("Are you sure you want to delete History?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The database is wiped first, then the open tabs' history,
                                    // WebView storage and cookies, and only then reloaded so the
                                    // screen reflects the now-cleared store.
                                    Database_History db = new Database_History(getApplicationContext());
                                    db.clearAllItems();
                                    TabManager.deleteAllHistory();
                                    WebStorage.getInstance().deleteAllData();
                                    CookieManager.getInstance().removeAllCookie();
                                    historyList = db.getHistory();
                                    // Picks the empty-state or list view from the reloaded list;
                                    // the adapter reads historyList itself, so it also sees the
                                    // new list.
                                    isHistoryEmpty();
                                    Toast.makeText(HistoryActivity.this, "History cleared", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        visitedPagesView.setLayoutManager(new LinearLayoutManager(this));
        mDataBase = new Database_History(this);

        historyList = mDataBase.getHistory();
        isHistoryEmpty();

        // Has no list of its own; every row and the count come from the activity's historyList
        // field.
        final VisitedPagesAdapter visitedPagesAdapter = new VisitedPagesAdapter();
        visitedPagesView.setAdapter(visitedPagesAdapter);
        Log.e("VideoDownloader_EVENT--", "Historyactivity_onCreate");
        MyApplication.mFirebaseAnalytics.logEvent("Historyactivity_onCreate", new Bundle());
        YandexMetrica.reportEvent("Historyactivity_onCreate");

    }


    /**
     * Looks both views up by id on each call, and the list view is the same one held in
     * visitedPagesView.
     */
    public void isHistoryEmpty() {
        if (historyList.isEmpty()) {
            findViewById(R.id.llNoHistory).setVisibility(View.VISIBLE);
            findViewById(R.id.rvHistoryList).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llNoHistory).setVisibility(View.GONE);
            findViewById(R.id.rvHistoryList).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, the screen finishes only when the interstitial closes; otherwise the
        // default back handling runs at once.
        if (Ads_all.inter_show_val) {
            Google_interads_New.GoogleIntrestial(HistoryActivity.this, Ads_all.google_interstitial, 0, new Google_interads_New.onAdsClose() {
                @Override
                public void Close_IsAds() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
        // These events are logged right after the ad is requested or back is handled, without
        // waiting for the ad to close.
        Log.e("VideoDownloader_EVENT--", "Historyactivity_onBack");
        MyApplication.mFirebaseAnalytics.logEvent("Historyactivity_onBack", new Bundle());
        YandexMetrica.reportEvent("Historyactivity_onBack");
    }

    private class VisitedPagesAdapter extends RecyclerView.Adapter<VisitedPagesAdapter.VisitedPageItem> {

        @Override
        public VisitedPageItem onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisitedPageItem(LayoutInflater.from(HistoryActivity.this).inflate(R.layout.history_item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(VisitedPageItem holder, int position) {
            holder.bind(historyList.get(position));
        }

        class VisitedPageItem extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView subtitle;

            VisitedPageItem(View view) {
                super(view);
                title = view.findViewById(R.id.row_history_title);
                subtitle = view.findViewById(R.id.row_history_subtitle);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The position is taken at click time, and any exception in loading
                            // the URL is swallowed so the tap just does nothing.
                            TabManager.getCurrentTab().loadUrl(historyList.get(getAdapterPosition()).getUrl());
                            TabManager.updateTabView();
                            // Closes the screen through the same path as the back button, so an
                            // interstitial may show before returning to the browser.
                            onBackPressed();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            public void bind(DatabaseItem_all entry) {
                title.setText(entry.getTitle());
                subtitle.setText(entry.getUrl());
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type puts every row in its own type, so
            // RecyclerView never reuses a holder for a different position.
            return position;
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shared flag the app's ad code can check to tell whether this screen is in the
        // background; onResume sets it back to false.
        Ads_all.Activity_pause = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
    }

    /**
     * Requests an inline adaptive banner as wide as the screen in dp, e.g. 1080 px at density 2.75
     * gives (int) 392.7 = 392 dp, with height capped at 110 dp.
     */
    private void loadGoogleBanner(String ad_id) {

        adView = new AdView(this);
        adView.setAdUnitId(ad_id);
        // The AdView is added to bannerLayout before loading, and the listener only toggles
        // bannerLayout and the fallback message, so no other views change.
        bannerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        final Display display = ((android.view.WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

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
                // On failure the text message replaces the banner area; on load or close the
                // banner shows and the message hides.
                txtBannerMsg.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                if (!inline_fail) {
                    inline_fail=true;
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
