/*
 * Drives the app under Robolectric through an AppHost, starting screens by intent and waiting for
 * the expected one to come up. Each test gets its own HttpServer from AppHost.serve over the stub
 * data folder, opened before the test and stopped after it. The two launcher tests differ only in
 * whether permissions are granted first, which decides between the permission screen and the main
 * screen. A third test opens screens directly by intent.
 */
package com.downloader.vitmate.downloaderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.downloader.vitmate.downloaderapp.activity.Next_act;
import com.downloader.vitmate.downloaderapp.activity.Permission_Activity;
import com.downloader.vitmate.downloaderapp.activity.SelectedReadingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started from the launcher, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    private final AppHost host = new AppHost();

    @Before
    public void serve() throws Exception {
        server = AppHost.serve("stubs/server/data");
    }

    @After
    public void stop() {
        // A delay of zero stops the server at once instead of waiting for open exchanges to
        // finish.
        server.stop(0);
    }

    @Test
    public void withoutPermissionsTheLauncherReachesThePermissionScreen() {
        host.start(AppHost.launcherIntent());
        host.runUntilScreen(Permission_Activity.class, 20000);
    }

    @Test
    public void withPermissionsTheLauncherReachesTheMainScreen() throws Exception {
        // Granting must come before start so that the launch already sees the permissions held.
        host.grantPermissions();
        host.start(AppHost.launcherIntent());
        assertTrue(host.runUntilScreen(MainActivity.class, 20000).findViewById(android.R.id.content).isShown());
        assertTrue(shadowOf(host.app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty()); // the splash's
    }

    /** Screens that nothing in the app opens still open when started by intent. */
    @Test
    public void theScreensNothingOpensOpenByIntent() {
        // Each of these screens is started with no extras and must still show its window.
        for (Class<?> type : new Class<?>[]{Next_act.class, MainAct.class, MainAcity_d.class}) {
            assertTrue(host.start(new Intent(host.app, type)).getWindow().getDecorView().isShown());
        }
        // The reader gets a title and a text extra, and its body view must show the text extra
        // unchanged.
        Activity reader = host.start(new Intent(host.app, SelectedReadingActivity.class)
                .putExtra("title", "A title").putExtra("text", "Some text"));
        assertEquals("Some text", ((TextView) reader.findViewById(R.id.textViewBody)).getText().toString());
    }
}
