/*
 * Runs the app's find-and-download flow under Robolectric against an HTTP server on loopback that
 * serves pages and media from stubs/server/data. Each test opens the main screen, loads a page,
 * reports what the page would hold, taps the download button, picks an entry from the dialog it
 * lists, and waits for Download_service to finish. Download_service keeps each queued download as
 * one index across seven static lists, along with a static counter. Those lists, and TabManager's
 * static tabs, outlive a test, so setUp empties them before the screen starts. The helpers run in
 * a set order: load, then resource or script, then choices, then choose.
 */
package com.downloader.vitmate.downloaderapp;

import static com.downloader.vitmate.downloaderapp.AppHost.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.downloader.PRDownloader;
import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.downloader.vitmate.downloaderapp.activity.PlayerActivity;
import com.downloader.vitmate.downloaderapp.downloaddd.interact;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Finding the videos on a page and downloading them, from the main screen, on pages and
 * files that the stand-in server serves on loopback. A WebView here loads nothing and runs no
 * script, so each test tells the tab's client what the WebView would (the page loaded, the
 * resources it fetched) and calls the "interact" bridge as the injected script would for the
 * page's video and source elements. A WebView here has no page titles: a tab's title is its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemParts.Scanner.class)
public class DownloadTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host; its run,
     * runUntil and step calls move the main looper's clock forward, and its outside list collects
     * the intents sent out of the app.
     */
    private final AppHost host = new AppHost();
    private HttpServer server;
    /**
     * Loopback root with the port the server picked; every page and media URL below is built on
     * it, so the download service fetches real bytes.
     */
    private String base;
    /**
     * Its request bundle and its file(uri) mapping let the first test check which file a delete
     * request names.
     */
    private SystemParts.Media media;
    /**
     * Downloads/DOWNLOADER in public external storage: the folder the completed list reads and the
     * download service writes to.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        // served() reads this same directory, so the bytes written to disk can be compared with
        // what the server sent.
        server = AppHost.serve("stubs/server/data");
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        media = SystemParts.install();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER");
        // Tabs and downloads are static: each test starts a new process's app.
        TabManager.closeAllTabs();
        // A list left with entries from the last test would shift every index the service and its
        // rows share.
        for (List<?> list : lists()) {
            list.clear();
        }
        // Reset together with the lists; several tests assert that it drops back to 0.
        Download_service.total_number_of_downloads = 0;
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aPageWithTwoVideosOffersBothAndEachIsDownloadedToItsOwnFilePlayedSharedAndDeleted() throws Exception {
        // A file that is already in the folder before the app starts, so the completed list shows
        // three rows: it and the two downloads.
        File older = new File(folder, "older.mp4");
        folder.mkdirs();
        Files.write(older.toPath(), new byte[10]);
        // 1000000 ms is below the 2000000 ms given to clip1 once it is downloaded, and clip2 gets
        // the current time, so the rows read clip2, clip1, older, as the assertions below expect.
        older.setLastModified(1000000);
        String page = base + "/pages/two_videos";
        File video = new File(folder, page.replace('/', '_') + " clip1.mp4");
        File second = new File(folder, page.replace('/', '_') + " clip2.mp4");
        // Registers a length for each file's URI with the shadow metadata retriever; 65000 ms
        // later shows as "01:05" in the row.
        duration(older, "5000");
        duration(video, "65000");
        duration(second, "3000");
        MainActivity main = host.startMainScreen();
        load(main, page);
        script(bridge -> {
            // A video element's src and a source element's src each come through their own bridge
            // method; the dialog lists both, in the order they were reported.
            bridge.onVideoSrcItercept(base + "/media/clip1.mp4", page);
            bridge.onVideoSourcesItercept(base + "/media/clip2.mp4", page);
        });
        assertEquals(Arrays.asList("clip1.mp4", "clip2.mp4"), choices(main));

        choose(0);
        // The id list empties when the queue has no more downloads, which also means the first one
        // has finished.
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.isEmpty(), 20000));
        assertEquals(" Download Complete.", ShadowToast.getTextOfLatestToast());
        // Moves clip1 between older and clip2 in the newest-first order.
        video.setLastModified(2000000);
        // Only reopens the dialog so that choose() has one to pick from; the returned entries are
        // not checked again.
        choices(main);
        choose(1); // the page's second video keeps the first one's file
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.isEmpty(), 20000));
        assertArrayEquals(served("clip1.mp4"), Files.readAllBytes(video.toPath()));
        assertArrayEquals(served("clip2.mp4"), Files.readAllBytes(second.toPath()));
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Gives the completed tab time to read the folder and lay out its rows.
        host.run(500);
        RecyclerView list = main.findViewById(R.id.rv_downlaods_completed);
        assertEquals(3, list.getChildCount());
        // Name, size and length texts of the middle row joined by spaces; the 65000 ms registered
        // above gives 01:05.
        assertEquals(video.getName() + " 0.06MB 01:05", row(list.getChildAt(1), R.id.list_item_completed_tv_download_file_name,
                R.id.list_item_completed_tv_total_size, R.id.list_item_completed_tv_video_length));

        // The player's seek bar ticks every millisecond while a video plays: frames wait for the
        // clock here, or Robolectric's frames would move it on to the next tick without end.
        ShadowChoreographer.setPaused(true);
        list.getChildAt(1).performClick(); // Next from the second row plays the third
        // Tapping a completed row starts PlayerActivity; this waits until it is the current
        // screen.
        PlayerActivity player = host.runUntilScreen(PlayerActivity.class, 5000);
        assertPlays(player, video, video.getName());
        player.findViewById(R.id.fsNext).performClick();
        // Reached through Next, the name shows without its extension, while the row tap showed it
        // with ".mp4".
        assertPlays(player, older, "older");
        player.findViewById(R.id.fsPrev).performClick();
        assertPlays(player, video, video.getName().replace(".mp4", ""));
        player.onBackPressed();
        host.runUntilScreen(MainActivity.class, 5000);

        host.otherAppTakes("video/*");
        menu(list.getChildAt(1), R.id.share_file);
        host.step();
        // The last intent sent out is a chooser; the share it wraps carries the file as a content
        // URI from the app's FileProvider authority, not as a file path.
        Intent share = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(host.app, host.app.getString(R.string.file_provider_authority), video),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(list.getChildAt(1), R.id.delete_file);
        host.run(100);
        // Deleting goes through an IntentSender request with code 1001; the provider's request
        // bundle lists the URIs to delete under clip_data, and the first one must map back to
        // clip1's file.
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        Uri deleted = ((ClipData) media.request.getParcelable("clip_data")).getItemAt(0).getUri();
        assertEquals(video, media.file(deleted));
    }

    @Test
    public void pauseResumeAndCancelWorkOnARunningDownload() throws Exception {
        MainActivity main = host.startMainScreen();
        String page = base + "/pages/two_videos";
        File video = new File(folder, page.replace('/', '_') + " clip2.mp4");
        // Bytes are written to "<name>.temp" while the download runs, so its length shows whether
        // data is still arriving.
        File temp = new File(video.getPath() + ".temp");
        load(main, page);
        // The delay makes the server send 8 KiB per 100 ms; clip2's 131072 bytes then take 16
        // chunks, about 1.6 s, which leaves time to pause it midway.
        resource(base + "/media/clip2.mp4?delay=100");
        choices(main);
        choose(0);
        // Waits for the In progress row to exist and show a percent above 0%, so that pause hits a
        // running download.
        assertTrue(host.runUntil(() -> firstRow(main) != null && !text(firstRow(main), R.id.progresss_total_percent_downloaded).equals("0%"), 30000));
        assertEquals(video.getName(), text(firstRow(main), R.id.progresss_filename));
        // Done amount with two decimals out of a total of 0.1 Mb.
        assertTrue(text(firstRow(main), R.id.progresss_total_downloaded).matches("0\\.\\d\\d Mb / 0\\.1 Mb"));

        firstRow(main).findViewById(R.id.pause_btn_progress).performClick();
        long paused = temp.length();
        host.run(5000);
        // After pause the temp file must not grow over 5 s of clock.
        assertEquals(paused, temp.length());
        assertEquals(View.VISIBLE, firstRow(main).findViewById(R.id.play_btn_progress).getVisibility());
        firstRow(main).findViewById(R.id.play_btn_progress).performClick();
        // The longer wait covers the slowed chunks left after resume.
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.isEmpty(), 60000));
        assertArrayEquals(served("clip2.mp4"), Files.readAllBytes(video.toPath()));

        main.onBackPressed(); // Downloads closes; the same video again
        host.step();
        choices(main);
        choose(0);
        // The second download of the same video has started writing its temp file.
        assertTrue(host.runUntil(() -> firstRow(main) != null && temp.length() > 0, 30000));
        firstRow(main).findViewById(R.id.close_download_btn).performClick();
        // Cancel asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> Download_service.total_number_of_downloads == 0 && firstRow(main) == null, 5000));
        assertFalse(temp.exists());
        // Cancelling removes the new temp file only; the file finished earlier keeps its bytes.
        assertArrayEquals(served("clip2.mp4"), Files.readAllBytes(video.toPath()));
    }

    @Test
    public void aDownloadThatTheServerAnswers404IsDroppedWithItsToast() throws Exception {
        MainActivity main = host.startMainScreen();
        String page = base + "/pages/two_videos";
        load(main, page);
        // none.mp4 is not in the served media folder, so the request for it gets a 404.
        resource(base + "/media/none.mp4");
        choices(main);
        choose(0);
        // The failed entry is removed from the queue and a toast reports it.
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.isEmpty(), 20000));
        assertEquals("Something went wrong ! try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithoutAVideoShowsNoButton() throws Exception {
        MainActivity main = host.startMainScreen();
        View download = main.findViewById(R.id.main_download);
        load(main, base + "/pages/two_videos");
        // A video found on the first page makes the button visible.
        script(bridge -> bridge.onVideoSrcItercept(base + "/media/clip1.mp4", base + "/pages/two_videos"));
        assertEquals(View.VISIBLE, download.getVisibility());
        String page = base + "/pages/no_video";
        load(main, page);
        resource(page); // the script finds nothing to report
        // Waits for DmService's answer for the new page as well, so the button's state is final
        // before it is checked.
        dmServiceAnswered();
        assertEquals(View.GONE, download.getVisibility());
    }

    // ---- The rules ----

    @Test
    public void mediaResourcesAndTheDownloadListenersLinkCountOncePerHttpUrl() throws Exception {
        for (String url : new String[]{"http://a.test/v/clip.MP4", "https://a.test/clip.mp4?t=1#x", "http://a.test/a.webm",
                "http://a.test/a.mkv", "http://a.test/a.mov", "http://a.test/a.3gp", "http://a.test/a.mp3", "http://a.test/a.m4a"}) {
            // Matches on the path's extension in any case, ignoring a query and a fragment; .mp3
            // and .m4a count as well as video types.
            assertTrue(url, MainActivity.isMediaUrl(url));
        }
        for (String url : new String[]{"http://a.test/watch?v=clip.mp4", "http://a.test/clip.mp4/", "http://a.test/clip.m3u8",
                "http://a.test/clip.mp4x", "http://a.test/"}) {
            // An extension only in the query, a trailing slash, .m3u8, a longer extension like
            // .mp4x and an empty path are all rejected.
            assertFalse(url, MainActivity.isMediaUrl(url));
        }
        MainActivity main = host.startMainScreen();
        load(main, base + "/pages/two_videos");
        resource(base + "/media/clip1.mp4");
        // The same URL reported twice, then by the bridge as well, still gives one entry.
        resource(base + "/media/clip1.mp4");
        // Not an http(s) URL, so it is ignored even though it ends in .mp4.
        resource("file:///sdcard/clip3.mp4");
        resource(base + "/pages/style.css");
        script(bridge -> bridge.onVideoSrcItercept(base + "/media/clip1.mp4", base + "/pages/two_videos"));
        // The download listener's entry takes its name from the Content-Disposition filename and
        // its size from the content length: 12582912 / 1048576 = 12.0 Mb.
        shadowOf(web()).getDownloadListener().onDownloadStart(base + "/media/get?id=2", "UA", "attachment; filename=\"movie.mp4\"", "video/mp4", 12582912);
        assertEquals(Arrays.asList("clip1.mp4", "movie.mp4 (12.0 Mb)"), choices(main));
    }

    @Test
    public void dmServiceQualitiesBecomeChoicesUnderItsTitleAndItsFailureLeavesTheFinds() throws Exception {
        MainActivity main = host.startMainScreen();
        String page = base + "/video/clip1";
        load(main, page);
        script(bridge -> bridge.onVideoSrcItercept(base + "/media/clip1.mp4", page));
        // This page's URL gets an answer from DmService: a title and three qualities, which are
        // added to the bridge's find.
        dmServiceAnswered();
        List<String> choices = choices(main);
        // Compared as sets because the order of DmService's entries against the find is not fixed
        // here.
        assertEquals(new HashSet<>(Arrays.asList("clip1.mp4", "Download", "240p", "480p", "1080p")), new HashSet<>(choices));
        choose(choices.indexOf("480p"));
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.isEmpty(), 20000));
        // The 480p entry points at clip2.mp4, and the file is saved under the title DmService
        // returned rather than under the page URL.
        assertArrayEquals(served("clip2.mp4"), Files.readAllBytes(new File(folder, "Stand-in clip one.mp4").toPath()));
        main.onBackPressed(); // Downloads closes
        host.step();

        String unknown = base + "/video/clip9";
        load(main, unknown);
        script(bridge -> bridge.onVideoSrcItercept(base + "/media/clip1.mp4", unknown));
        dmServiceAnswered();
        // For an unknown video DmService's request fails, and the dialog keeps just the bridge's
        // find.
        assertEquals(Arrays.asList("clip1.mp4"), choices(main));
    }

    @Test
    public void playlistLinksWithoutAQueryOrShortBeforeItFindNothingAndCrashNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Android's default handler ends the app on an exception that nothing caught.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from every thread instead, so a crash on a background thread fails
        // the assertion at the end rather than the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity main = host.startMainScreen();
            // One playlist path with no query, and one query in which "playlist" appears with too
            // little text before it.
            for (String page : new String[]{base + "/video/playlist", base + "/?video=1&playlist=2"}) {
                load(main, page);
                script(bridge -> bridge.onVideoSrcItercept(base + "/media/clip1.mp4", page));
                dmServiceAnswered();
                assertEquals(page, Arrays.asList("clip1.mp4"), choices(main));
            }
            // Lets work posted late run, so that any crash it causes is collected before the
            // handler is put back.
            host.run(500);
        } finally {
            // Restored in finally so the next test gets the usual handler back even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void aServiceThatTheSystemRestartsWithoutAnIntentQueuesNothing() {
        // Created outside any screen, the way the system creates it when it restarts the service.
        Download_service service = Robolectric.buildService(Download_service.class).create().get();
        // The system restarts a sticky service, after it ended its process, with a null intent.
        service.onStartCommand(null, 0, 1);
        for (List<?> list : lists()) {
            assertEquals(0, list.size());
        }
        assertEquals(0, Download_service.total_number_of_downloads);
    }

    @Test
    public void theSevenListsStayAlignedAfterCompleteErrorAndCancel() throws Exception {
        MainActivity main = host.startMainScreen();
        String slow = base + "/media/clip2.mp4?delay=200";
        download(base + "/media/clip1.mp4", "done");
        download(slow, "slow");
        download(base + "/media/none.mp4", "missing");
        // Finished and failed entries must each be removed at the same index from every list, or
        // the lists would no longer line up.
        assertTrue(host.runUntil(() -> Download_service.downloading_file_id.size() == 1, 20000));
        for (List<?> list : lists()) {
            assertEquals(1, list.size());
        }
        // The entry left at index 0 in every list is the slow download.
        assertEquals(slow, Download_service.downloading_file_url.get(0));
        assertEquals("slow.mp4", Download_service.downloading_file_name.get(0));
        assertEquals(1, Download_service.total_number_of_downloads);

        main.findViewById(R.id.main_menu).performClick();
        main.findViewById(R.id.main_nav_downloads).performClick();
        host.step();
        assertTrue(host.runUntil(() -> firstRow(main) != null, 5000));
        firstRow(main).findViewById(R.id.close_download_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling the last entry brings the counter back to 0 and empties all seven lists.
        assertTrue(host.runUntil(() -> Download_service.total_number_of_downloads == 0, 5000));
        for (List<?> list : lists()) {
            assertEquals(0, list.size());
        }
    }

    @Test
    public void theRowTextsAreMegabytesDoneOfTotalAndAWholePercent() throws Exception {
        host.startMainScreen();
        // The stand-in sends 8 KiB every 300 ms; a row shows these two lists as they are.
        download(base + "/media/clip2.mp4?delay=300", "clip");
        assertEquals("Queued..", Download_service.downloading_file_total_size.get(0));
        // Before its first chunk an entry shows "Queued.." and a progress of 0.
        assertEquals(0, (int) Download_service.downloading_file_progress.get(0));
        // 8192 of 131072 bytes: 6.25 %
        assertTrue(host.runUntil(() -> Download_service.downloading_file_progress.get(0) > 0, 20000));
        // 8192 / 1048576 = 0.0078, shown as 0.01; the total shows as 0.1.
        assertEquals("0.01 Mb / 0.1 Mb", Download_service.downloading_file_total_size.get(0));
        // 6.25 % becomes 6 when stored as a whole number.
        assertEquals(6, (int) Download_service.downloading_file_progress.get(0));
        // Pauses the slow download so it does not go on writing after the assertions.
        PRDownloader.pause(Download_service.downloading_file_id.get(0));
    }

    @Test
    public void nextAndPreviousKeepPlayingAVideoThatTheMediaStoreHasNotIndexedYet() throws Exception {
        File video = downloaded("new.mp4");
        ProviderInfo store = new ProviderInfo();
        store.authority = MediaStore.AUTHORITY;
        // Registers a provider under the MediaStore authority whose queries return no rows, as for
        // a file that has not been indexed yet.
        Robolectric.buildContentProvider(Unindexed.class).create(store);
        MainActivity main = host.startMainScreen();
        showAllVideos(main);
        ShadowChoreographer.setPaused(true); // as in the first test, for the player's seek bar
        ((RecyclerView) main.findViewById(R.id.rv_downlaods_completed)).getChildAt(0).performClick();
        PlayerActivity player = host.runUntilScreen(PlayerActivity.class, 5000);
        player.findViewById(R.id.fsNext).performClick();
        player.findViewById(R.id.fsPrev).performClick();
        // With no store rows to move through, Next and then Previous must leave the same file
        // playing.
        assertPlays(player, video, video.getName());
    }

    @Test
    public void downloadsComeBackWithTheirVideosAfterTheSystemEndedTheApp() throws Exception {
        File video = downloaded("clip.mp4");
        MainActivity main = host.startMainScreen();
        showAllVideos(main);
        Bundle saved = new Bundle();
        // Saves the screen's state as the system would before ending the process.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        // The system ends the app's process; back in it, the screen is rebuilt from its saved state.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved).get();
        host.run(500);
        RecyclerView list = again.findViewById(R.id.rv_downlaods_completed);
        // The Downloads view comes back with its all-videos tab and the one file in the folder.
        assertEquals(1, list.getChildCount());
        assertEquals(video.getName(), text(list.getChildAt(0), R.id.list_item_completed_tv_download_file_name));
    }

    /** The media provider before it has indexed the new downloads: it has no rows yet. */
    public static class Unindexed extends SystemParts.Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the requested columns and no rows, whatever the uri, selection or
            // order.
            return new MatrixCursor(projection);
        }
    }

    /** Opens Downloads from the menu and shows its all-videos tab. */
    private void showAllVideos(MainActivity main) {
        main.findViewById(R.id.main_menu).performClick();
        main.findViewById(R.id.main_nav_downloads).performClick();
        // Runs the menu click's posted work so that the Downloads layout is in place before its
        // tab is selected.
        host.step();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        host.run(500);
    }

    /** Types the URL, taps Go, and the page loads as a WebView reports it. */
    private void load(MainActivity main, String url) {
        AppHost.go(main, url);
        // Going to a URL must inject the script that calls the interact bridge.
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("interact."));
        host.step();
    }

    /** The page fetched a resource. */
    private void resource(String url) {
        shadowOf(web()).getWebViewClient().onLoadResource(web(), url);
    }

    /** The injected script reports the page's sources through the bridge, from the WebView's bridge thread. */
    private void script(Consumer<interact> calls) throws InterruptedException {
        interact bridge = (interact) shadowOf(web()).getJavascriptInterface("interact");
        // Bridge methods are called off the main thread, so each call has to post its UI work;
        // join waits for the calls, and step then runs what they posted.
        Thread thread = new Thread(() -> calls.accept(bridge), "JavaBridge");
        thread.start();
        thread.join();
        host.step();
    }

    /** Waits for DmService's answer: its request runs on AsyncTask's serial executor, before this. */
    private void dmServiceAnswered() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in the order submitted, so this countdown
        // runs only once the DmService request queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs the UI work that the answer posted.
        host.step();
    }

    /** Taps the download button and answers the choices it lists. */
    private static List<String> choices(MainActivity main) {
        // Each call opens a new dialog; the items are read from the latest one.
        main.findViewById(R.id.main_download).performClick();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    private void choose(int index) {
        // Picks the item as a tap would, then runs the work it posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        host.step();
    }

    private void download(String url, String name) {
        // Queues a download straight into the service, without a page: "key" is the URL and
        // "videoName" the name, which gets ".mp4" added to it.
        host.app.startService(new Intent(host.app, Download_service.class).putExtra("key", url).putExtra("videoName", name));
        host.step();
    }

    private static List<List<?>> lists() {
        // The seven static lists that hold one download per index; every one of them must have the
        // same size at all times.
        return Arrays.asList(Download_service.downloading_file_url, Download_service.downloading_file_id,
                Download_service.downloading_file_name, Download_service.downloading_file_total_size,
                Download_service.downloading_file_status, Download_service.downloading_file_progress, Download_service.did_user_paused);
    }

    /** A video of 65 s already in the downloads folder. */
    private File downloaded(String name) throws Exception {
        File video = new File(folder, name);
        folder.mkdirs();
        // The content is clip1's bytes; the length comes from the registered duration, not from
        // the file.
        Files.write(video.toPath(), served("clip1.mp4"));
        duration(video, "65000");
        return video;
    }

    /** What the system's media framework reads as the video's length. */
    private void duration(File video, String millis) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host.app, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/data/media", name));
    }

    /** The first row of Downloads' In progress tab, or null while it shows none. */
    private static View firstRow(MainActivity main) {
        ListView rows = main.findViewById(R.id.progress_ly_listview);
        // Null when the In progress list is not in the layout, for example while Downloads is
        // closed, or when it has no row yet.
        return rows == null ? null : rows.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String row(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces and puts no space before the first.
            texts.append(texts.length() == 0 ? "" : " ").append(text(row, id));
        }
        return texts.toString();
    }

    private static void assertPlays(Activity player, File video, String name) {
        // The VideoView's path must be the file's own path, and fsSongName shows the title.
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(name, text(player.getWindow().getDecorView(), R.id.fsSongName));
    }

    /** Opens the row's menu and picks an entry. */
    private void menu(View row, int entry) {
        row.findViewById(R.id.list_item_completed_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener with the menu entry directly, because the popup's items
        // are never drawn.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
    }
}
