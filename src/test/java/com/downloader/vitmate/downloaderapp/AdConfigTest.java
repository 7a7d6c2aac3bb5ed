/*
 * Drives the app's launcher start under Robolectric through AppHost, against an HTTP server that
 * serves a folder holding a response key and a config JSON named after the application id. Before
 * and after each test, the Ads_all statics are reset to a new process's values, so each test
 * starts like a fresh install. The tests then check what the splash leaves behind: ad ids and
 * settings taken from the reply and saved, the update dialog, defaults kept on failed replies,
 * recovery after a quick back-out, and the wait for a network.
 */
package com.downloader.vitmate.downloaderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.downloader.vitmate.downloaderapp.Onliegetdata.Google_interads_New;
import com.downloader.vitmate.downloaderapp.Onliegetdata.ServeradsKey;
import com.downloader.vitmate.downloaderapp.Onliegetdata.SplashOpenAdsCLass;
import com.downloader.vitmate.downloaderapp.activity.Permission_Activity;
import com.downloader.vitmate.downloaderapp.activity.SplashActivity;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The remote ad config that the splash loads at each start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * These are the default ad ids a new process starts with; the tests compare against them to
     * tell whether a reply replaced them.
     */
    private static final String APPOPEN = "---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.AppOpen1";
    private static final String INTER = "---/NETWORK_CODE/com.downloader.vitmate.downloaderapp.Interstitial1";
    /**
     * Relative to the working directory; it holds response_key.txt and config/<application
     * id>.json, which serve and data read.
     */
    private static final Path DATA = Paths.get("stubs/server/data");

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final AppHost host = new AppHost();
    private HttpServer server;

    @Before
    public void newInstall() {
        // Statics outlive a test in this JVM: Ads_all keeps the first test's prefs and values.
        Ads_all.sIntance = null;
        // Re-initialised after the null, so the singleton binds to this test's application and its
        // preferences.
        Ads_all.init(host.app);
        newProcess();
    }

    @After
    public void stop() {
        // Null when the test served nothing or serve already stopped it; stop(0) closes the server
        // with no delay.
        if (server != null) {
            server.stop(0);
            server = null;
        }
        newProcess();
    }

    /** The Ads_all values a new process starts with (SplashActivity resets Google_interads_New). */
    private static void newProcess() {
        Ads_all.google_appopen = APPOPEN;
        Ads_all.google_interstitial = INTER;
        Ads_all.updatenow = "no";
        Ads_all.playstore_link = "";
    }

    private void serve(Path data) throws Exception {
        // Stops any running server first, so only one answers and the base-url property points at
        // the new port.
        stop();
        server = AppHost.serve(data.toString());
    }

    /** A data folder with the stand-in's key (or the given one) and the given config, if any. */
    private Path data(String key, String config) throws Exception {
        Path dir = tmp.newFolder().toPath();
        Files.writeString(dir.resolve("response_key.txt"),
                key != null ? key : Files.readString(DATA.resolve("response_key.txt")));
        // With no config the folder has no config file, which the defaults test uses as its 404
        // case.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/" + BuildConfig.APPLICATION_ID + ".json"), config);
        }
        return dir;
    }

    /** Takes the server's answer on the main looper before the splash's 2 s are up, as a device does. */
    private static void awaitReply() throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 s of wall time. Each round idles the main looper so
        // the HTTP callback posted there can run, and the loop stops once ids load or running_time
        // turns false.
        for (int i = 0; i < 2000 && !ServeradsKey.isloaded_adsid && ServeradsKey.running_time; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", ServeradsKey.isloaded_adsid || !ServeradsKey.running_time);
    }

    @Test
    public void theConfigReachesTheAdsIsSavedAndItsIdsServeTheNextStart() throws Exception {
        serve(DATA);
        host.start(AppHost.launcherIntent());
        awaitReply();
        host.runUntilScreen(Permission_Activity.class, 20000);
        assertEquals("standin/google_appopen", Ads_all.google_appopen);
        assertEquals("standin/google_interstitial", Ads_all.google_interstitial);
        // These differ from the defaults (3 for the max, as the defaults test checks), so they
        // show the served config reached Google_interads_New.
        assertEquals(4, Google_interads_New.ginter_max_inter_ads_show);
        assertEquals(3, Google_interads_New.ginter_gapbetweentwointer);
        assertEquals(20000, Google_interads_New.ginter_CountDownTimer);
        assertTrue(Google_interads_New.val_first_time);
        assertTrue(Ads_all.playstore_link.startsWith("https://play.google.com/"));
        // The reply is kept in the default preferences along with firsttime_load, for the next
        // start to read.
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(host.app);
        assertEquals("standin/google_interstitial", saved.getString("google_interstitial", null));
        assertTrue(saved.getBoolean("firsttime_load", false));

        // The next start, in a new process, with no server to answer: the saved ids serve.
        stop();
        // Before any reply, the ids already equal the saved ones, so they come from preferences at
        // start and not from the network.
        host.start(AppHost.launcherIntent());
        assertEquals("standin/google_appopen", Ads_all.google_appopen);
        assertEquals("standin/google_interstitial", Ads_all.google_interstitial);
        // awaitReply returns once loading is flagged or running_time turns false; either way the
        // saved ids must remain.
        awaitReply();
        host.runUntilScreen(Permission_Activity.class, 20000);
        assertEquals("standin/google_appopen", Ads_all.google_appopen);
    }

    @Test
    public void updatenowYesShowsTheUpdateDialogOverTheSplashAndItsButtonOpensTheStore() throws Exception {
        String link = "https://play.google.com/store/apps/details?id=standin.newer";
        // The config shape the app reads is data[0].config, a list of key and value pairs.
        serve(data(null, "{\"data\":[{\"config\":[{\"key\":\"updatenow\",\"value\":\"yes\"},"
                + "{\"key\":\"playstore_link\",\"value\":\"" + link + "\"}]}]}"));
        host.start(AppHost.launcherIntent());
        awaitReply();
        // Six seconds of the app's clock pass, more than the splash's 2 s, yet the splash stays on
        // top under the dialog.
        host.run(6000);
        assertTrue(host.current() instanceof SplashActivity);
        Dialog dialog = ServeradsKey.updateAppDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnUpdate).performClick();
        // This must be read before any further run or step, which would take this intent and start
        // it or file it in host.outside.
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
    }

    @Test
    public void aReplyThatDoesNotDecryptA404AndNoServerLeaveTheDefaultsAndTheSplashGoesOn() throws Exception {
        // Binds a free loopback port and then closes it, so a request there is refused: the
        // no-server case.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        String config = Files.readString(DATA.resolve("config/" + BuildConfig.APPLICATION_ID + ".json"));
        // Three failing replies in turn: a wrong key, a key with no config, and no server at all.
        // Each one must leave the defaults.
        for (Path data : new Path[] {data("another key", config), data(null, null), null}) {
            if (data != null) {
                serve(data);
            } else {
                stop();
                // stop does not clear the property, so it is pointed at the closed port here.
                System.setProperty("apiclient.base_url", "http://127.0.0.1:" + closed + "/firebasev2/api/");
            }
            host.start(AppHost.launcherIntent());
            awaitReply();
            host.runUntilScreen(Permission_Activity.class, 20000);
            assertEquals(APPOPEN, Ads_all.google_appopen);
            assertEquals(INTER, Ads_all.google_interstitial);
            assertEquals(3, Google_interads_New.ginter_max_inter_ads_show);
        }
    }

    @Test
    public void backedOutOfTheSplashAtOnceAndReopenedTheSplashAdsFallbackGoesOn() throws Exception {
        serve(data(null, "{\"data\":[{\"config\":[{\"key\":\"online_splash_appopen\",\"value\":\"no\"}]}]}"));
        Ads_all.first_offline_splash = false; // a new process
        SplashOpenAdsCLass.splashopen_fail = false;
        // Built outside AppHost, so the host's screen stack never holds this first splash; setup
        // runs create, start and resume.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup();
        awaitReply();
        SplashOpenAdsCLass.showAdIfAvailable1(first.get(), () -> { }); // the app came to the foreground (the host sends no ON_START)
        first.get().finish(); // the user backs out at once
        first.pause().stop().destroy();
        // Runs what the destroyed splash left posted; after that, the reopened splash must still
        // reach the permission screen.
        host.run(2000);
        host.start(AppHost.launcherIntent());
        host.runUntilScreen(Permission_Activity.class, 20000);
    }

    @Test
    public void startedOfflineTheSplashAsksForANetworkAndGoesOnWhenItIsBack() throws Exception {
        serve(DATA);
        ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
        // Kept so it can be restored later; a null active network makes the app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.start(AppHost.launcherIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.button_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        host.run(3500); // still offline: it asks again
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_mdata).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        host.run(3500);
        assertTrue(dialog.isShowing());
        assertTrue(host.current() instanceof SplashActivity);

        // Each callback the app registered is told of the restored network, as on a reconnect.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        host.runUntilScreen(Permission_Activity.class, 20000);
        assertFalse(dialog.isShowing());
    }
}
