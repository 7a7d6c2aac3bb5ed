package com.downloader.vitmate.downloaderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part under Robolectric, for the tests and the start: it launches the app's screens
 * and services the way Android would (Robolectric only records started activities and services),
 * runs the main looper while background work answers, and keeps what went outside the app.
 */
public final class AppHost {
    static {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** Starts the stand-in server on the given data and points the app's settings at it. */
    public static HttpServer serve(String dataDir) throws IOException {
        HttpServer server = StandInServer.start(0, dataDir);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("apiclient.base_url", base + "firebasev2/api/");
        System.setProperty("moreapps.base_url", base);
        return server;
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
    }

    /** Grants every permission the app asks for, as a user's tap on Allow would. */
    public void grantPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** A user who allowed the permissions starts the app from the launcher: the main screen. */
    public MainActivity startMainScreen() throws PackageManager.NameNotFoundException {
        grantPermissions();
        start(launcherIntent());
        return runUntilScreen(MainActivity.class, 20000);
    }

    /** The current tab's WebView. */
    public static WebView web() {
        return TabManager.getCurrentTab().getWebView();
    }

    /** Types into the address bar, taps Go, and the page loads. */
    public static void go(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.main_address)).setText(text);
        main.findViewById(R.id.main_go).performClick();
        pageLoads(web());
    }

    /** What a WebView reports when the page it was asked for has loaded. */
    public static void pageLoads(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        shadowOf(web).pushEntryToHistory(url);
        client.onPageFinished(web, url);
    }

    /** Another app on the device that takes files of the given type shared to it. */
    public ComponentName otherAppTakes(String type) throws Exception {
        ComponentName other = new ComponentName("other.app", "other.app.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter takes = new IntentFilter(Intent.ACTION_SEND, type);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, takes);
        return other;
    }

    /** Starts the activity the intent resolves to, as the system would. */
    public Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                outside.add(intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = screens.size() - 1; i >= 0 && mode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().getClass() == type && !screen.get().isFinishing()) {
                if (screens.size() == i + 1) {
                    screen.pause().newIntent(intent).resume();
                    return screen.get();
                }
                pauseTop();
                while (screens.size() > i + 1) {
                    screens.remove(i + 1).destroy();
                }
                screen.newIntent(intent).restart().resume();
                return screen.get();
            }
        }
        pauseTop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        controller.setup();
        return controller.get();
    }

    private void pauseTop() {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
    }

    /** The screen on top, or null when every screen has finished. */
    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** Runs the app for the given time of its clock. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the app until the condition holds; false when the time ran out first. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        for (long spent = 0; ; spent += 50) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (spent >= millis) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs until a screen of the given class is on top, and returns it. */
    public <T extends Activity> T runUntilScreen(Class<T> type, long millis) {
        if (!runUntil(() -> type.isInstance(current()), millis)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", on top: " + current());
        }
        return type.cast(current());
    }

    /** Starts what the app asked for and closes the screens that finished. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                screens.remove(i);
                if (i == screens.size()) {
                    screen.pause().stop();
                }
                screen.destroy();
                if (i == screens.size() && i > 0) {
                    screens.get(i - 1).restart().resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return; // a service of a library that the system would run
        }
        String name = component.getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(
                        Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }
}
