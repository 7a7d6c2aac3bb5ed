/*
 * Tests each job on the browser screen under Robolectric: the address bar, tabs, drawer entries,
 * intents from other apps, the exit dialog and settings, then toUrl's rules. Each test starts the
 * screen through AppHost, taps its views and moves the main looper's clock, and since a WebView
 * here loads nothing, pageLoads and onPageStarted stand in for the WebView's reports. TabManager's
 * tabs are static, so setUp closes them all before each test. The drawer entries are reached
 * through open, which also runs the drawer's slide frame by frame, because the drawer does not
 * move by itself under Robolectric. Dialogs are answered through press, which runs the posted work
 * after the tap.
 */
package com.downloader.vitmate.downloaderapp;

import static com.downloader.vitmate.downloaderapp.AppHost.go;
import static com.downloader.vitmate.downloaderapp.AppHost.pageLoads;
import static com.downloader.vitmate.downloaderapp.AppHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_Exit_Ads;
import com.downloader.vitmate.downloaderapp.activity.Bookmark_Activity;
import com.downloader.vitmate.downloaderapp.activity.HistoryActivity;
import com.downloader.vitmate.downloaderapp.activity.HowToDow_Act;
import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.downloader.vitmate.downloaderapp.activity.SettingsActivity;
import com.downloader.vitmate.downloaderapp.activity.StoryActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.downloader.vitmate.downloaderapp.view.Database_History;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: each job from the main screen as a user does it, then the rules they
 * rest on. Under Robolectric a WebView loads nothing, so each test tells the tab's WebViewClient
 * that the page it was asked for has loaded, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppHost host = new AppHost();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The loopback server is started for every test here, as in DownloadTest.
        server = AppHost.serve("stubs/server/data");
        TabManager.closeAllTabs(); // the tabs are static: each test starts a new process's app
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theAddressBarLoadsAUrlOrSearchesAndBackGoesBackInTheTab() throws Exception {
        MainActivity main = host.startMainScreen();
        go(main, "example.com/a");
        assertEquals("https://example.com/a", address(main));
        EditText address = main.findViewById(R.id.main_address);
        address.setText("cute cats");
        // With a space in it the text is a search: spaces become '+' in the query.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        pageLoads(web());
        assertEquals("https://www.google.com/search?q=cute+cats", address(main));
        // Back steps back in the current tab's history.
        main.findViewById(R.id.main_back).performClick();
        assertEquals("https://example.com/a", web().getUrl());
    }

    @Test
    public void tabsOpenSwitchAndCloseAndOnlyTheCurrentTabReports() throws Exception {
        MainActivity main = host.startMainScreen();
        go(main, "http://one.test/");
        WebView one = web();
        // The positive button opens a new tab, makes it current and swaps its WebView into the
        // holder; the address bar starts empty.
        press(tabsDialog(main), DialogInterface.BUTTON_POSITIVE);
        WebView two = web();
        assertEquals(2, TabManager.getTabs().size());
        assertSame(two, ((FrameLayout) main.findViewById(R.id.main_web_holder)).getChildAt(0));
        assertEquals("", address(main));
        go(main, "http://two.test/");

        AlertDialog tabs = tabsDialog(main);
        // The tabs dialog lists one entry per tab, shown by URL since here a WebView has no title;
        // item 1 is the second tab.
        assertEquals("http://two.test/", tabs.getListView().getAdapter().getItem(1));
        shadowOf(tabs).clickOnItem(0);
        host.step();
        assertSame(one, ((FrameLayout) main.findViewById(R.id.main_web_holder)).getChildAt(0));
        assertEquals("http://one.test/", address(main));
        // Only the shown tab reports; a page starting in the hidden tab leaves the address bar
        // alone.
        shadowOf(two).getWebViewClient().onPageStarted(two, "http://late.test/", null);
        assertEquals("http://one.test/", address(main));

        // The negative button closes the shown tab; the one left becomes current, and its URL goes
        // into the address bar.
        press(tabsDialog(main), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(TabManager.getCurrentTab()), TabManager.getTabs());
        assertSame(two, web());
        assertEquals("http://two.test/", address(main));
    }

    @Test
    public void downloadsShowsOverTheBrowserAndBackRemovesIt() throws Exception {
        MainActivity main = host.startMainScreen();
        open(main, R.id.main_nav_downloads, null);
        // Downloads is added over the browser in the same screen, so its views are found through
        // main.
        assertNotNull(main.findViewById(R.id.tablayout));
        WebView web = web();
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://hidden.test/", null);
        assertEquals("", address(main)); // the tab does not report while Downloads shows
        main.onBackPressed();
        host.step();
        // Back takes the Downloads layout out of the screen again, and the tab reports to the
        // address bar once more.
        assertEquals(null, main.findViewById(R.id.tablayout));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://shown.test/", null);
        assertEquals("http://shown.test/", address(main));
    }

    @Test
    @Config(shadows = TitledWebView.class)
    public void bookmarksAreWrittenListedOpenedDeletedAndCleared() throws Exception {
        MainActivity main = host.startMainScreen();
        go(main, "http://one.test/");
        // With no title yet, the bookmark is stored under a fallback key.
        main.findViewById(R.id.main_bookmark).performClick(); // before the title arrived
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        TitledWebView.title = "Page one";
        // This second bookmark for the same address replaces the untitled one, so the three clicks
        // leave two entries.
        main.findViewById(R.id.main_bookmark).performClick();
        TitledWebView.title = null;
        go(main, "http://two.test/");
        main.findViewById(R.id.main_bookmark).performClick();
        // The file holds a serialized map from title to address.
        assertEquals(2, bookmarksFile(main).size());

        Bookmark_Activity bookmarks = open(main, R.id.main_nav_bookmarks, Bookmark_Activity.class);
        GridView grid = bookmarks.findViewById(R.id.gridview);
        assertEquals(2, grid.getCount());
        int one = position(grid, "http://one.test/");
        TextView cell = grid.getAdapter().getView(one, null, grid).findViewById(android.R.id.text1);
        assertEquals("Page one", cell.getText().toString());
        // Tapping a cell closes the bookmarks and loads its address in the main screen.
        grid.performItemClick(null, one, one);
        host.runUntilScreen(MainActivity.class, 5000);
        assertTrue(host.runUntil(() -> "http://one.test/".equals(shadowOf(web()).getLastLoadedUrl()), 5000));

        bookmarks = open(main, R.id.main_nav_bookmarks, Bookmark_Activity.class);
        GridView grid2 = bookmarks.findViewById(R.id.gridview);
        int two = position(grid2, "http://two.test/");
        // A long press asks whether to delete that bookmark; the positive button deletes it, and
        // both the grid and the file drop it.
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, null, two, two);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid2.getCount());
        assertEquals("{Page one=http://one.test/}", bookmarksFile(main).toString());

        bookmarks.findViewById(R.id.remove_bookmark).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.llNobookmark).getVisibility());
        // Removing all deletes the file itself, and the empty view shows.
        assertFalse(new File(main.getFilesDir(), "bookmarks.oi").exists());
    }

    @Test
    public void aBookmarksFileWithTwoTitlesForOneAddressListsAndOpensEachTitlesAddress() throws Exception {
        MainActivity main = host.startMainScreen();
        // Three titles, two of which point at the same address; the map's keys are titles, so both
        // are kept.
        HashMap<String, String> older = new HashMap<>(); // as an older version wrote it
        older.put("A", "http://other.test/");
        older.put("B", "http://same.test/");
        older.put("C", "http://same.test/");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(main.getFilesDir(), "bookmarks.oi")))) {
            out.writeObject(older);
        }
        Bookmark_Activity bookmarks = open(main, R.id.main_nav_bookmarks, Bookmark_Activity.class);
        GridView grid = bookmarks.findViewById(R.id.gridview);
        assertEquals(3, grid.getCount());
        int c = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            String title = ((TextView) cell.findViewById(android.R.id.text1)).getText().toString();
            // Each cell shows a title over that title's own address, even where two titles share
            // one.
            assertEquals(older.get(title), ((TextView) cell.findViewById(android.R.id.text2)).getText().toString());
            c = "C".equals(title) ? i : c;
        }
        // C's address is the one opened, even though B has the same one.
        grid.performItemClick(null, c, c);
        host.runUntilScreen(MainActivity.class, 5000);
        assertTrue(host.runUntil(() -> "http://same.test/".equals(shadowOf(web()).getLastLoadedUrl()), 5000));
    }

    @Test
    public void finishedPagesAreListedNewestFirstOpenedAndClearedWithTheTabsBackLists() throws Exception {
        MainActivity main = host.startMainScreen();
        go(main, "http://a.test/");
        go(main, "http://b.test/");
        WebView first = web();
        // The second pair of pages goes into a new tab, so the history spans two tabs.
        press(tabsDialog(main), DialogInterface.BUTTON_POSITIVE);
        go(main, "http://c.test/");
        go(main, "http://d.test/");

        HistoryActivity history = open(main, R.id.main_nav_history, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rvHistoryList);
        // History lists every finished page from both tabs, newest first.
        assertEquals(Arrays.asList("http://d.test/", "http://c.test/", "http://b.test/", "http://a.test/"), texts(list, R.id.row_history_subtitle));
        // Row 2 is b.test, which opens in the current tab, the second one.
        list.getChildAt(2).performClick();
        host.runUntilScreen(MainActivity.class, 5000);
        assertEquals("http://b.test/", shadowOf(web()).getLastLoadedUrl());
        assertEquals("http://b.test/", address(main));

        history = open(main, R.id.main_nav_history, HistoryActivity.class);
        history.findViewById(R.id.remove_history).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.llNoHistory).getVisibility());
        // Clearing empties the database and the back list of every tab, including the tab that is
        // not shown.
        assertTrue(new Database_History(main).getHistory().isEmpty());
        assertFalse(first.canGoBack());
        assertFalse(web().canGoBack());
    }

    @Test
    public void aSharedTextOrAnOpenedLinkLoadsInTheCurrentTab() throws Exception {
        host.grantPermissions();
        // Starts the app with a text share; only the URL inside the text is loaded, query
        // included.
        host.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this http://shared.test/page?id=3 thanks")
                .setPackage(host.app.getPackageName()));
        MainActivity main = host.runUntilScreen(MainActivity.class, 5000);
        assertEquals("http://shared.test/page?id=3", shadowOf(web()).getLastLoadedUrl());

        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://opened.test/clip")).setPackage(host.app.getPackageName()));
        assertTrue(host.runUntil(() -> "https://opened.test/clip".equals(shadowOf(web()).getLastLoadedUrl()), 5000));
        // A link opened later goes to the same screen instance, not to a new one.
        assertSame(main, host.current());
        assertEquals("https://opened.test/clip", address(main));

        // A share with no EXTRA_TEXT brings the screen forward and loads nothing.
        host.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "No text")
                .setPackage(host.app.getPackageName()));
        assertSame(main, host.runUntilScreen(MainActivity.class, 5000));
        assertEquals("https://opened.test/clip", address(main));
    }

    @Test
    public void theStatusSaverAsksForTheFolderOnceThenOpensDirectly() throws Exception {
        SystemParts.install();
        // The folder must exist for the status entry to go ahead to the folder picker.
        new File(Environment.getExternalStorageDirectory(), "Statuses").mkdirs();
        MainActivity main = host.startMainScreen();
        open(main, R.id.main_nav_status, null);
        // The first time, the status entry sends an OPEN_DOCUMENT_TREE request out of the app.
        Intent pick = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Statuses");
        // Answers the picker with the tree URI, as the system would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        host.runUntilScreen(StoryActivity.class, 5000).finish();
        // The chosen tree is kept in preferences under "wa_path", and a persisted permission for
        // it is taken.
        assertEquals(tree.toString(), main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getString("wa_path", null));
        assertEquals(tree, main.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        host.runUntilScreen(MainActivity.class, 5000);
        int asked = host.outside.size();
        open(main, R.id.main_nav_status, StoryActivity.class);
        // Once the path is stored, the entry opens StoryActivity at once and sends nothing more
        // out of the app.
        assertEquals(asked, host.outside.size());
    }

    @Test
    public void backAtTheRootOffersMoreAppsAndExitClosesThroughTheExitAd() throws Exception {
        MainActivity main = host.startMainScreen();
        go(main, "http://a.test/");
        go(main, "http://b.test/");
        // While the tab can go back, back steps through its history.
        main.onBackPressed();
        assertEquals("http://a.test/", web().getUrl());

        // At the root, back shows the exit dialog, which loads a list of two apps.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView apps = exit.findViewById(R.id.main_exit_apps);
        assertTrue(host.runUntil(() -> apps.getChildCount() == 2, 5000));
        assertEquals(Arrays.asList("Stand-in Player", "Stand-in Notes"), texts(apps, R.id.rv_textView));
        exit.findViewById(R.id.main_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        // After cancel, the screen stays current even once its posted work has run.
        host.run(1000);
        assertSame(main, host.current());

        boolean[] closed = {false}; // the exit ad with its loading dialog, and no fill
        // Loads the exit ad with its loading dialog; with no ad filled, the callback still runs
        // and the dialog closes.
        Google_interads_Exit_Ads.GoogleIntrestial(main, Ads_all.google_interstitial, 0, () -> closed[0] = true);
        assertTrue(Google_interads_Exit_Ads.dialog_exit.isShowing());
        assertTrue(host.runUntil(() -> closed[0], 5000));
        assertFalse(Google_interads_Exit_Ads.dialog_exit.isShowing());

        main.onBackPressed();
        // Reset so that the assertion below shows the exit path setting it again.
        Google_interads_Exit_Ads.ads_load_error = false;
        ShadowDialog.getLatestDialog().findViewById(R.id.main_exit_ok).performClick();
        // Confirming exit closes the app; no screen is left current.
        assertTrue(host.runUntil(() -> host.current() == null, 5000));
        assertTrue(Google_interads_Exit_Ads.ads_load_error); // closed after the exit ad's no fill
    }

    @Test
    public void settingsChooseTheSearchEngineKeepTheSwitchesAndSendRateSharePrivacy() throws Exception {
        MainActivity main = host.startMainScreen();
        SettingsActivity settings = open(main, R.id.main_nav_settings, SettingsActivity.class);
        settings.findViewById(R.id.search_engin).performClick();
        Dialog engines = ShadowDialog.getLatestDialog();
        ((RadioGroup) engines.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        engines.findViewById(R.id.ok).performClick();
        ((Switch) settings.findViewById(R.id.switch1)).performClick();
        ((Switch) settings.findViewById(R.id.switch2)).performClick();
        settings.findViewById(R.id.lay_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(settings).getNextStartedActivity().getData());
        settings.findViewById(R.id.lay_share_app).performClick();
        // Share app sends a chooser that wraps an ACTION_SEND whose text ends with this package's
        // id.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(Uri.parse("https://privacy.example"), shadowOf(settings).getNextStartedActivity().getData());
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);

        settings = open(main, R.id.main_nav_settings, SettingsActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.switch1)).isChecked());
        // Both switches come back as they were left: switch1 turned on, and switch2, which starts
        // on, turned off.
        assertFalse(((Switch) settings.findViewById(R.id.switch2)).isChecked());
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);
        go(main, "cute cats");
        // The chosen engine now builds the search URL.
        assertEquals("https://www.bing.com/search?q=cute+cats", address(main));
    }

    @Test
    public void howToDownloadShowsFivePagesWithDotsAndSkipCloses() throws Exception {
        MainActivity main = host.startMainScreen();
        HowToDow_Act howTo = open(main, R.id.main_nav_how_to, HowToDow_Act.class);
        int[] dots = {R.id.imgIcDot1AppIntro, R.id.imgIcDot2AppIntro, R.id.imgIcDot3AppIntro, R.id.imgIcDot4AppIntro, R.id.imgIcDot5AppIntro};
        TextView next = howTo.findViewById(R.id.btnNextAppIntro);
        // Loops over the five pages, checking each one and then tapping the button.
        for (int page = 0; page < 5; page++) {
            for (int i = 0; i < 5; i++) {
                ImageView dot = howTo.findViewById(dots[i]);
                // Only the dot for the current page is filled.
                assertEquals(i == page ? R.drawable.ic_circle : R.drawable.ic_circle_unfill, shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
            // The last page's button says "GOT IT !" and Previous is hidden on the first page; the
            // fifth tap closes the screen.
            assertEquals(page < 4 ? "Next" : "GOT IT !", next.getText().toString());
            assertEquals(page == 0 ? View.GONE : View.VISIBLE, howTo.findViewById(R.id.prev).getVisibility());
            next.performClick();
        }
        host.runUntilScreen(MainActivity.class, 5000);
        howTo = open(main, R.id.main_nav_how_to, HowToDow_Act.class);
        // Skip closes the screen from the first page as well.
        howTo.findViewById(R.id.skip).performClick();
        host.runUntilScreen(MainActivity.class, 5000);
    }

    @Test
    public void aConfirmedDeleteGivenToTheMainScreenRefreshesAllVideosOpenedTwice() throws Exception {
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER/clip.mp4");
        video.getParentFile().mkdirs();
        // An empty file with a registered length of 5000 ms, so the list shows it.
        assertTrue(video.createNewFile());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host.app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        MainActivity main = host.startMainScreen();
        // Downloads is opened, closed and opened again before the delete, so the refresh has to
        // reach the view shown the second time.
        open(main, R.id.main_nav_downloads, null); // opened, closed and opened again
        main.onBackPressed();
        host.step();
        open(main, R.id.main_nav_downloads, null);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        host.run(500);
        RecyclerView list = main.findViewById(R.id.rv_downlaods_completed);
        assertEquals(1, list.getChildCount());

        // The system's confirmation screen deletes the file and answers request 1001.
        ActivityInfo info = new ActivityInfo();
        info.packageName = main.getPackageName();
        info.name = Confirmation.class.getName();
        // Registers the activity so the system can resolve the intent that starts it.
        shadowOf(main.getPackageManager()).addOrUpdateActivity(info);
        Activity confirmation = host.start(new Intent(main, Confirmation.class));
        assertTrue(video.delete());
        // Request 1001 answered OK goes to the main screen as the delete's result.
        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, null);
        confirmation.finish();
        host.runUntilScreen(MainActivity.class, 5000);
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
        RecyclerView shown = main.findViewById(R.id.rv_downlaods_completed);
        // The all-videos list reloads without the deleted file and shows its empty view.
        assertTrue(host.runUntil(() -> shown.getChildCount() == 0, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.completed_download_empty_view_container).getVisibility());
    }

    @Test
    public void addressTextBecomesAUrlOrASearch() throws Exception {
        MainActivity main = host.startMainScreen();
        // Surrounding spaces are trimmed, and an http or https URL is kept as it is.
        assertEquals("http://a.test/x?y=1", main.toUrl(" http://a.test/x?y=1 "));
        assertEquals("https://a.test/", main.toUrl("https://a.test/"));
        // "example com" has a space, so it is a search, not a host.
        assertEquals("https://www.google.com/search?q=example+com", main.toUrl("example com"));
        assertEquals("https://www.google.com/search?q=cats", main.toUrl("cats"));
        // '&' and '=' are percent-encoded so they stay part of the query's value.
        assertEquals("https://www.google.com/search?q=a%26b%3Dc", main.toUrl("a&b=c"));
        // search_engine 4 picks another engine for the searches that follow.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("search_engine", 4).commit();
        assertEquals("https://duckduckgo.com/?q=cats", main.toUrl("cats"));
    }

    @Test
    public void theLockDrawerSettingStopsTheSwipeFromTheNextResumeOn() throws Exception {
        MainActivity main = host.startMainScreen();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        // With the default settings, a swipe from the left edge opens the drawer.
        swipe(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        SettingsActivity settings = open(main, R.id.main_nav_settings, SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.switch1)).performClick();
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);

        swipe(drawer);
        // With switch1 on, the drawer is locked once the screen resumes, so the swipe leaves it
        // fully hidden.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        settings = open(main, R.id.main_nav_settings, SettingsActivity.class); // the menu button still opens it
        ((Switch) settings.findViewById(R.id.switch1)).performClick();
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);
        swipe(drawer);
        // Turning switch1 off again lets the swipe open the drawer.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void tabCloseOffKeepsTheTabsForTheNextMainScreenAndOnClosesThem() throws Exception {
        MainActivity main = host.startMainScreen();
        SettingsActivity settings = open(main, R.id.main_nav_settings, SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.switch2)).performClick();
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);
        go(main, "http://one.test/");
        press(tabsDialog(main), DialogInterface.BUTTON_POSITIVE);
        go(main, "http://two.test/");
        WebView two = web();
        exit(main);

        main = host.startMainScreen();
        assertEquals(2, TabManager.getTabs().size());
        // The new screen reuses the same WebView object and shows its URL.
        assertSame(two, ((FrameLayout) main.findViewById(R.id.main_web_holder)).getChildAt(0));
        assertEquals("http://two.test/", address(main));
        settings = open(main, R.id.main_nav_settings, SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.switch2)).performClick();
        settings.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);
        // switch2 is back on, so this exit closes the tabs.
        exit(main);

        main = host.startMainScreen();
        assertEquals(1, TabManager.getTabs().size());
        // The new screen starts with a single fresh tab that has no URL.
        assertEquals(null, web().getUrl());
        assertEquals("", address(main));
    }

    /** A WebView whose page title arrives when the test gives it one. */
    @Implements(WebView.class)
    public static class TitledWebView extends ShadowWebView {
        /**
         * Static so the test can set it; reset it to null after use, or later title reads in the
         * same test would return it.
         */
        static String title;

        @Implementation
        @Override
        protected String getTitle() {
            // Null falls back to the ShadowWebView's own title.
            return title != null ? title : super.getTitle();
        }
    }

    /** The system's delete confirmation screen, as the host shows it over the app. */
    public static class Confirmation extends Activity {
    }

    private static String address(MainActivity main) {
        return ((EditText) main.findViewById(R.id.main_address)).getText().toString();
    }

    /** Menu, then a drawer entry; the screen it opens (none for one over the browser or outside). */
    private <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        // The menu button asks the drawer to open; slide then runs it to fully open.
        main.findViewById(R.id.main_menu).performClick();
        slide(main.findViewById(R.id.main_drawer));
        assertTrue(((DrawerLayout) main.findViewById(R.id.main_drawer)).isDrawerOpen(GravityCompat.START));
        main.findViewById(entry).performClick();
        // Picking an entry closes the drawer, so it is slid again before waiting for the screen.
        slide(main.findViewById(R.id.main_drawer));
        return screen == null ? null : host.runUntilScreen(screen, 5000);
    }

    private static AlertDialog tabsDialog(MainActivity main) {
        // Each tap opens a new tabs dialog; the latest one is returned.
        main.findViewById(R.id.main_tabs).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void exit(MainActivity main) {
        main.onBackPressed();
        // The exit dialog's OK closes the app; the wait ends when this screen is destroyed.
        ShadowDialog.getLatestDialog().findViewById(R.id.main_exit_ok).performClick();
        assertTrue(host.runUntil(() -> main.isDestroyed(), 5000));
    }

    /** A finger drags from the left edge across the screen. */
    private void swipe(DrawerLayout drawer) {
        long t = SystemClock.uptimeMillis();
        // Starts 2 px from the left edge, inside the drawer's edge zone.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int x = 20; x <= 400; x += 20) {
            // Moves in 20 px steps, 20 ms apart, out to x = 400.
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        // Lifts the finger 420 ms after the start, then runs the settling.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400, 300, 0));
        slide(drawer);
    }

    /** Robolectric draws no frames, so the drawer's slide is run here as each frame would run it. */
    private void slide(DrawerLayout drawer) {
        // 30 steps of 20 ms move the clock 600 ms, with computeScroll after each one advancing the
        // drawer's scroller.
        for (int i = 0; i < 30; i++) {
            host.run(20);
            drawer.computeScroll();
        }
    }

    private void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the work the button posted, for example the tab swap.
        host.step();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> bookmarksFile(Context context) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "bookmarks.oi")))) {
            // The file holds one serialized map from title to address; a missing file throws.
            return (Map<String, String>) in.readObject();
        }
    }

    private static int position(GridView grid, String url) {
        for (int i = 0; i < grid.getCount(); i++) {
            // The grid's items are the bookmark addresses.
            if (url.equals(grid.getItemAtPosition(i))) {
                return i;
            }
        }
        // Fails the test at once if the address is missing from the grid.
        throw new AssertionError(url + " not listed");
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Reads only the rows laid out as children, which suffices for these short lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
