/*
 * Runs a tabbed browser over TabManager's static tabs and collects the downloadable media of the
 * current page. Page events arrive through the WebViewCallBacks methods, which a Tab calls only
 * while it is current: a page start clears the finds, resource loads and download-listener calls
 * add file URLs, and a page finish runs FIND_SCRIPT, whose results return through the interact
 * bridge, and may ask DmService for qualities. Finds live in pageFinds and dmFinds, and the
 * download button shows while either holds something. Choosing one starts Download_service and
 * shows the Downloads fragment, which also takes back presses and foreign activity results.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.Data.APIInterface;
import com.downloader.vitmate.downloaderapp.Data.MoreAppList;
import com.downloader.vitmate.downloaderapp.DmService;
import com.downloader.vitmate.downloaderapp.Download_service;
import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_Exit_Ads;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.TabManager;
import com.downloader.vitmate.downloaderapp.Vimeo_FileSubData;
import com.downloader.vitmate.downloaderapp.Vimeo_File_data;
import com.downloader.vitmate.downloaderapp.WebViewCallBacks;
import com.downloader.vitmate.downloaderapp.adapter.More_Adapter;
import com.downloader.vitmate.downloaderapp.downloaddd.interact;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.utils.Preferench_unit;
import com.downloader.vitmate.downloaderapp.view.Database_History;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The browser: address bar, tabs, the drawer to every other screen, and the videos found on the
 * current tab's page with the download button that lists them.
 */
public class MainActivity extends AppCompatActivity implements WebViewCallBacks, interact {
    /**
     * what 12 loads Ads_all.url in the current tab (sent by Bookmark_Activity).
     */
    public static Handler handler1;

    /**
     * Request code of the folder picker started by openStatusSaver; onActivityResult handles only
     * this code itself.
     */
    private static final int REQUEST_STATUS_FOLDER = 2001;
    /**
     * Lets showDownloads add at most one Downloads fragment and lets onActivityResult find it
     * again.
     */
    private static final String DOWNLOADS_TAG = "downloads";
    /**
     * Resource URLs count as videos or audio when their path ends with one of these.
     */
    private static final String[] MEDIA_EXTENSIONS = {".mp4", ".webm", ".mkv", ".mov", ".3gp", ".mp3", ".m4a"};
    /**
     * Reports each video src, each video source src and each audio (or audio source) src to the
     * "interact" bridge.
     */
    private static final String FIND_SCRIPT = "(function(){var h=location.href;"
            + "document.querySelectorAll('video').forEach(function(e){if(e.src)interact.onVideoSrcItercept(e.src,h);});"
            + "document.querySelectorAll('video source').forEach(function(e){if(e.src)interact.onVideoSourcesItercept(e.src,h);});"
            + "document.querySelectorAll('audio,audio source').forEach(function(e){if(e.src)interact.onAudioSourcesItercept(e.src,h);});})()";

    private DrawerLayout drawer;
    private EditText address;
    private ProgressBar progressBar;
    private View downloadButton;
    /**
     * Set by Downloads while it shows; onBackPressed uses it once, and the fragment callback
     * clears it when that view goes.
     */
    private OnBackPressedListener onBackPressedListener;

    // Finds of the current page: the page's own files, and DmService's qualities when it found any.
    private final ArrayList<Vimeo_FileSubData> pageFinds = new ArrayList<>();
    /**
     * Null until DmService succeeds for the current page; clearFinds resets it at every page start
     * or tab change.
     */
    private Vimeo_File_data dmFinds;

    public interface OnBackPressedListener {
        void onBackpressed();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        drawer = findViewById(R.id.main_drawer);
        address = findViewById(R.id.main_address);
        progressBar = findViewById(R.id.main_progress);
        downloadButton = findViewById(R.id.main_download);

        // Recreated by each onCreate on the main looper, so a message sent from another screen
        // runs on the UI thread against the newest main screen.
        handler1 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other what value is ignored; the URL is read from Ads_all.url when the
                // message is handled, not when it is sent.
                if (msg.what == 12) {
                    TabManager.getCurrentTab().loadUrl(Ads_all.url);
                    TabManager.updateTabView();
                }
            }
        };

        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for keyboard actions, hence the null check; a hardware Enter
                // arrives with an event and also loads. Returning true marks the action as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    go();
                    return true;
                }
                return false;
            }
        });

        // One listener serves every button below: toolbar ids act directly, and any other id is a
        // drawer entry, so the drawer closes before its screen opens.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.main_go) {
                    go();
                } else if (id == R.id.main_menu) {
                    // The lock stops only the swipe; the button still opens the drawer.
                    drawer.openDrawer(GravityCompat.START);
                } else if (id == R.id.main_back) {
                    WebView webView = TabManager.getCurrentTab().getWebView();
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } else if (id == R.id.main_tabs) {
                    showTabs();
                } else if (id == R.id.main_bookmark) {
                    addBookmark();
                } else if (id == R.id.main_download) {
                    showDownloadDialog();
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                    if (id == R.id.main_nav_downloads) {
                        showDownloads();
                    } else if (id == R.id.main_nav_bookmarks) {
                        startActivity(new Intent(MainActivity.this, Bookmark_Activity.class));
                    } else if (id == R.id.main_nav_history) {
                        startActivity(new Intent(MainActivity.this, HistoryActivity.class));
                    } else if (id == R.id.main_nav_status) {
                        openStatusSaver();
                    } else if (id == R.id.main_nav_how_to) {
                        startActivity(new Intent(MainActivity.this, HowToDow_Act.class));
                    } else if (id == R.id.main_nav_settings) {
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    }
                }
            }
        };
        // Each id here must exist in activity_main, because findViewById would return null and
        // setOnClickListener would then throw.
        int[] buttons = {R.id.main_go, R.id.main_menu, R.id.main_back, R.id.main_tabs, R.id.main_bookmark, R.id.main_download,
                R.id.main_nav_downloads, R.id.main_nav_bookmarks, R.id.main_nav_history, R.id.main_nav_status,
                R.id.main_nav_how_to, R.id.main_nav_settings};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(clickListener);
        }

        // Downloads clears the tab's current flag while it shows; it is set again when it closes,
        // whichever way it was removed.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof ShowProgressActivity) {
                    // The listener is dropped only if it is the fragment being destroyed.
                    if (onBackPressedListener == f) {
                        onBackPressedListener = null;
                    }
                    if (TabManager.getCurrentTab() != null) {
                        TabManager.getCurrentTab().setIsCurrentTab(true);
                    }
                }
            }
        }, false);

        // Tabs are set up before loadLink, which loads into the current tab and so needs one to
        // exist.
        TabManager.init(this);
        loadLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads; the new link opens in the current
        // tab, not a new one.
        setIntent(intent);
        loadLink(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads_all.Activity_pause is true only between onPause and onResume, marking this screen as
        // in the background.
        Ads_all.Activity_pause = false;
        // Read on every resume so a drawer setting changed in Settings applies as soon as this
        // screen returns.
        drawer.setDrawerLockMode(new Preferench_unit(this).getLockDrawer() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ads_all.Activity_pause = true;
    }

    /**
     * Back closes the drawer, then goes once to the listener (Downloads), then back in the tab;
     * at the tab's first page it opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (onBackPressedListener != null) {
            OnBackPressedListener listener = onBackPressedListener;
            // Cleared before the call, so unless the listener registers itself again, the next
            // back press goes on to the tab.
            onBackPressedListener = null;
            listener.onBackpressed();
        } else if (TabManager.getCurrentTab().getWebView().canGoBack()) {
            TabManager.getCurrentTab().getWebView().goBack();
        } else {
            showExitDialog();
        }
    }

    /**
     * The status folder pick is handled here; every other result (such as the delete request
     * 1001 from Completed_Adapter_aa) goes to Downloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STATUS_FOLDER) {
            // A cancelled picker returns no data and leaves wa_path empty, so the next tap asks
            // again.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // A persistable grant keeps the chosen folder readable after restarts; its URI is
                // stored as text so openStatusSaver finds it non-empty next time.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("wa_path", data.getData().toString()).apply();
                startActivity(new Intent(this, StoryActivity.class));
            }
            return;
        }
        // When Downloads is not attached, the result is dropped.
        Fragment downloads = getSupportFragmentManager().findFragmentByTag(DOWNLOADS_TAG);
        if (downloads != null) {
            downloads.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadLink(Intent intent) {
        String link = intent.getStringExtra("linkk");
        if (link != null) {
            Matcher shared = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE).matcher(link);
            TabManager.getCurrentTab().loadUrl(shared.find() ? shared.group() : toUrl(link));
            TabManager.updateTabView();
        }
    }

    private void go() {
        String text = address.getText().toString().trim();
        // An empty or blank address does nothing.
        if (!text.isEmpty()) {
            TabManager.getCurrentTab().loadUrl(toUrl(text));
            TabManager.updateTabView();
        }
    }

    /**
     * An http(s) URL stays as it is, a web address without a scheme gets "https://", anything
     * else becomes a search with the engine chosen in Settings.
     */
    public String toUrl(String text) {
        text = text.trim();
        if (URLUtil.isNetworkUrl(text)) {
            return text;
        }
        // Text with a space always becomes a search, even when part of it looks like a host.
        if (!text.contains(" ") && android.util.Patterns.WEB_URL.matcher(text).matches()) {
            return "https://" + text;
        }
        String[] searchUrls = getResources().getStringArray(R.array.search_url);
        try {
            // getSearchEngine() is taken as 1-based: 1 picks the first search_url entry.
            // URLEncoder turns spaces into plus signs, so "funny cats" is appended as
            // "funny+cats".
            return searchUrls[new Preferench_unit(this).getSearchEngine() - 1] + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so in practice this is not reached; it falls back
            // to the first engine with the raw text.
            return searchUrls[0] + text;
        }
    }

    /**
     * Lists the open tabs; a tap switches, "New tab" opens one, "Close tab" closes the current one.
     */
    private void showTabs() {
        // Dialog item positions match TabManager's list, so which is a valid index for switchTab.
        final ArrayList<TabManager.Tab> tabs = TabManager.getTabs();
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            titles[i] = tabs.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_tabs)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TabManager.switchTab(which);
                        // Finds belong to the page that was shown, so any tab change drops them;
                        // the new tab's finds return only as its page reports again.
                        clearFinds();
                    }
                })
                .setPositiveButton(R.string.main_new_tab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TabManager.newTab();
                        clearFinds();
                    }
                })
                .setNegativeButton(R.string.main_close_tab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // closeTab then switches to the tab before it, or opens a fresh tab when
                        // none is left.
                        TabManager.closeTab(tabs.indexOf(TabManager.getCurrentTab()));
                        clearFinds();
                    }
                })
                .show();
    }

    /**
     * Adds the current page to filesDir/bookmarks.oi, the serialized HashMap title -> url that
     * Bookmark_Activity reads.
     */
    @SuppressWarnings("unchecked")
    private void addBookmark() {
        TabManager.Tab tab = TabManager.getCurrentTab();
        String url = tab.getWebView().getUrl();
        // A tab that has loaded no page has no URL and is not bookmarked.
        if (url == null) {
            return;
        }
        File file = new File(getFilesDir(), "bookmarks.oi");
        HashMap<String, String> bookmarks = new HashMap<>();
        try {
            if (file.exists()) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                // The cast expects the map this method writes; anything else lands in the catch
                // and nothing is saved.
                bookmarks = (HashMap<String, String>) in.readObject();
                in.close();
            }
            bookmarks.values().removeAll(Collections.singleton(url)); // one entry per page
            // Titles are the keys, so a second page with the same title replaces the first:
            // bookmarking page A as title T and then page B as T leaves only T mapped to B.
            bookmarks.put(tab.getTitle(), url);
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(bookmarks);
            out.close();
            Toast.makeText(this, R.string.main_bookmark_added, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A read or write failure is only logged, and no toast is shown.
            e.printStackTrace();
        }
    }

    private void showDownloads() {
        // At most one Downloads fragment at a time; a tap while it already shows does nothing.
        if (getSupportFragmentManager().findFragmentByTag(DOWNLOADS_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, new ShowProgressActivity(this), DOWNLOADS_TAG)
                    .commit();
        }
    }

    /**
     * Asks for the statuses folder the first time and keeps it as "wa_path"; later taps open the
     * status saver directly.
     */
    private void openStatusSaver() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // An empty wa_path, which is also the default, means no folder has been chosen yet.
        if (preferences.getString("wa_path", "").length() != 0) {
            startActivity(new Intent(this, StoryActivity.class));
        } else {
            Toast.makeText(this, R.string.main_pick_status_folder, Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_STATUS_FOLDER);
        }
    }

    /**
     * Lists more apps; Exit shows the exit interstitial and then closes, Cancel stays.
     */
    private void showExitDialog() {
        // Built anew on each back press at the first page, with a fresh Retrofit client each time.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.main_exit_dialog);
        final RecyclerView apps = dialog.findViewById(R.id.main_exit_apps);
        apps.setLayoutManager(new LinearLayoutManager(this));
        // The base URL is a setting, so runs and tests can point it at a local server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("moreapps.base_url", "http://203.0.113.10/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();
        // With the main-thread callback executor, onResponse may set the adapter directly; the
        // main_account_name string is sent as the request argument.
        retrofit.create(APIInterface.class).doGetAppList(getString(R.string.main_account_name)).enqueue(new Callback<MoreAppList>() {
            @Override
            public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
                // An error status leaves the body null and the list empty; failures are ignored
                // too, so Exit and Cancel still work offline.
                if (response.body() != null) {
                    apps.setAdapter(new More_Adapter(MainActivity.this, response.body().getData(), 1));
                }
            }

            @Override
            public void onFailure(Call<MoreAppList> call, Throwable t) {
            }
        });
        dialog.findViewById(R.id.main_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.main_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes first so the interstitial is not shown beneath it.
                dialog.dismiss();
                // inter_fail 1: a failed load calls back too, so the screen always closes.
                Google_interads_Exit_Ads.GoogleIntrestial(MainActivity.this, Ads_all.google_interstitial, 1, new Google_interads_Exit_Ads.onAdsClose() {
                    @Override
                    public void Close_IsAds() {
                        // tab_close defaults to true, destroying every tab and its WebView. When
                        // false, the static tabs survive and the next main screen in this process
                        // shows them again through TabManager.init.
                        if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("tab_close", true)) {
                            TabManager.closeAllTabs();
                        }
                        finish();
                    }
                });
            }
        });
        dialog.show();
    }

    // ---- Video finding ----

    /**
     * A resource is a video or audio file when its path, without query, ends with one of
     * MEDIA_EXTENSIONS in any letter case.
     */
    public static boolean isMediaUrl(String url) {
        // getPath drops query and fragment, so a URL with path "/v/Clip.MP4" and query "?t=5" is
        // lowercased to "/v/clip.mp4" and counts as media. A URL without a path is not media.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String extension : MEDIA_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each http(s) URL once, labelled with its file name.
     */
    private void addFind(String url, String label, String size) {
        // Only http and https are kept, so blob: or data: sources reported by the page are
        // skipped.
        if (url == null || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        // An exact string match: the same file with a different query is kept twice.
        for (Vimeo_FileSubData find : pageFinds) {
            if (find.getUrl().equals(url)) {
                return;
            }
        }
        Vimeo_FileSubData find = new Vimeo_FileSubData(url, label);
        find.setFileSize(size);
        pageFinds.add(find);
        // The download button appears as soon as the first find arrives.
        updateDownloadButton();
    }

    private static String fileName(String url) {
        // The last path segment, e.g. "clip.mp4" for a path ending "/media/clip.mp4"; a URL with
        // no segment is named "Video".
        String name = Uri.parse(url).getLastPathSegment();
        return name != null ? name : "Video";
    }

    private void clearFinds() {
        pageFinds.clear();
        dmFinds = null;
        updateDownloadButton();
    }

    private void updateDownloadButton() {
        // Hidden only when both the page finds and the DmService group are empty.
        downloadButton.setVisibility(pageFinds.isEmpty() && dmFinds == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Lists every find as "label" or "label (size)"; a choice starts its download and shows
     * Downloads.
     */
    private void showDownloadDialog() {
        // The page's own finds form one group titled by the tab, followed by DmService's group, if
        // any.
        ArrayList<Vimeo_File_data> groups = new ArrayList<>();
        if (!pageFinds.isEmpty()) {
            groups.add(new Vimeo_File_data(TabManager.getCurrentTab().getTitle(), pageFinds));
        }
        if (dmFinds != null) {
            groups.add(dmFinds);
        }
        // titles, choices and labels are filled together, so one index names the same find in all
        // three lists.
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<Vimeo_FileSubData> choices = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Example: with tab title "My page" and a find ending in "clip.mp4", the regex strips the
        // last extension and the download title becomes "My page clip".
        for (Vimeo_File_data group : groups) {
            for (Vimeo_FileSubData find : group.getVimeoDownloadFileSubDataList()) {
                // Each find of the page gets its own file; DmService's qualities share one title.
                titles.add(group == dmFinds ? group.getFileanme()
                        : group.getFileanme() + " " + fileName(find.getUrl()).replaceFirst("\\.[^.]*$", ""));
                choices.add(find);
                // A find without a size shows only its label, e.g. "clip.mp4"; one with a size
                // shows "clip.mp4 (5.0 Mb)".
                labels.add(find.getFileSize() == null ? find.getResolution() : find.getResolution() + " (" + find.getFileSize() + ")");
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_download_title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, Download_service.class);
                        intent.putExtra("key", choices.get(which).getUrl());
                        intent.putExtra("videoName", titles.get(which));
                        startService(intent);
                        // Downloads is shown right after the service starts, so the new download
                        // can be followed.
                        showDownloads();
                    }
                })
                .setNegativeButton(R.string.main_cancel, null)
                .show();
    }

    @Override
    public void pageLoadingStarted(WebView view, String url, Bitmap favicon) {
        // Dropping the finds at each start hides the download button until the new page reports
        // media.
        clearFinds();
        address.setText(url);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Records the visit, asks the page for its videos and audio, and asks DmService about pages
     * whose URL contains "video" (it needs at least 27 characters).
     */
    @Override
    public void pageLoadingFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        // The title is captured now, so the DmService fallback uses this page's title even if the
        // tab changes before it answers.
        final String title = TabManager.getCurrentTab().getTitle();
        new Database_History(this).addHistory(title, url);
        // Results come back asynchronously through the interact bridge, not through the null
        // callback.
        view.evaluateJavascript(FIND_SCRIPT, null);
        if (url.contains("video") && url.length() >= 27) {
            new DmService(this, url, true, new DmService.CompleteListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(HashMap<String, String> urlsByQuality, String videoTitle) {
                    ArrayList<Vimeo_FileSubData> qualities = new ArrayList<>();
                    // HashMap keys have no fixed order, so the qualities may be listed in any
                    // order.
                    for (String quality : urlsByQuality.keySet()) {
                        qualities.add(new Vimeo_FileSubData(urlsByQuality.get(quality), quality));
                    }
                    // An empty title from DmService falls back to the page title; each success
                    // replaces the earlier group.
                    dmFinds = new Vimeo_File_data(videoTitle.isEmpty() ? title : videoTitle, qualities);
                    updateDownloadButton();
                }
            }).execute();
        }
    }

    @Override
    public void onLoadResourceCalled(WebView view, String url) {
        // Every resource the current tab loads passes through here, so media files fetched without
        // a video element are found too.
        if (isMediaUrl(url)) {
            addFind(url, fileName(url), null);
        }
    }

    /**
     * The tab keeps the link its download listener got; the size shows as in Download_service,
     * e.g. "12.0 Mb".
     */
    @Override
    public void downLoadListenerCalled(String contentDisposition, String mimetype, long contentLength) {
        String url = TabManager.getCurrentTab().getDownloadUrl();
        // contentLength is in bytes: 5242880 / 1048576 = 5.0, giving "5.0 Mb"; an unknown length
        // of 0 or less gives no size.
        String size = contentLength > 0 ? new DecimalFormat("0.0").format(contentLength / 1048576.0d) + " Mb" : null;
        // guessFileName builds the label from Content-Disposition, the URL and the MIME type.
        addFind(url, URLUtil.guessFileName(url, contentDisposition, mimetype), size);
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // At 100 the bar hides, as pageLoadingFinished also does.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    // ---- interact: the page script calls these on a background thread ----

    @JavascriptInterface
    @Override
    public void onVideoSrcItercept(String src, String url) {
        addFindOnUiThread(src);
    }

    @JavascriptInterface
    @Override
    public void onVideoSourcesItercept(String src, String url) {
        addFindOnUiThread(src);
    }

    @JavascriptInterface
    @Override
    public void onAudioSourcesItercept(String src, String url) {
        addFindOnUiThread(src);
    }

    /**
     * Attaches this screen as the "interact" bridge of a tab's WebView.
     */
    @Override
    public void OnStart(WebView web) {
        // TabManager calls this for each new tab and again for kept tabs when a new main screen
        // starts, so the bridge points at the live screen; the page can call only the
        // @JavascriptInterface methods.
        web.addJavascriptInterface(this, "interact");
    }

    private void addFindOnUiThread(final String src) {
        // Posting keeps every change to pageFinds on the UI thread, where the rest of the find
        // code runs, since pageFinds is not synchronized.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFind(src, fileName(src), null);
            }
        });
    }
}
