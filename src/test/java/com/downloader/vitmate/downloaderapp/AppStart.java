package com.downloader.vitmate.downloaderapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.downloader.vitmate.downloaderapp.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: it does the host's part of starting the app under
 * Robolectric, as Android would from the launcher, or from a link shared to the app (-Dlink=...),
 * optionally with the app's permissions granted (-Dgrant=true, a user's tap on Allow), with the
 * stand-in server and the system's storage, documents and media providers (SystemParts). It prints
 * the screen reached and its visible texts, and where native graphics load writes a PNG of it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemParts.Scanner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpServer server = AppHost.serve("stubs/server/data");
        System.out.println("Stand-in server: " + server.getAddress());
        SystemParts.install();
        AppHost host = new AppHost();
        if (Boolean.getBoolean("grant")) {
            host.grantPermissions();
        }
        String link = System.getProperty("link", "");
        host.start(link.isEmpty() ? AppHost.launcherIntent()
                : new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, link).setPackage(host.app.getPackageName()));
        host.runUntil(() -> !(host.current() instanceof SplashActivity), 30000);
        host.run(3000);
        Activity screen = host.current();
        System.out.println("Screen reached: " + (screen == null ? "none" : screen.getClass().getName()));
        if (screen == null) {
            return;
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n  (dialog)");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Visible texts:" + texts);
        for (Intent intent : host.outside) {
            System.out.println("Sent outside the app: " + intent);
        }
        if (ShadowView.useRealGraphics()) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
        server.stop(0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
