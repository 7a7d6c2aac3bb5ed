/*
 * Tests the status saver end to end under Robolectric. A statuses folder on external storage is
 * exposed as a document tree, and the main screen's drawer opens the saver, with the tree handed
 * back through the folder picker's result. Each tab is checked by clicking it and waiting for its
 * list to fill: videos and images come from the tree, and saved items come from the downloads
 * folder. Saving copies into that folder, and sharing goes out as an ACTION_SEND with a
 * FileProvider uri. Deleting goes through a media-store delete request whose answer the test plays
 * back.
 */
package com.downloader.vitmate.downloaderapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.downloader.vitmate.downloaderapp.activity.DownloadImage_abdActivity;
import com.downloader.vitmate.downloaderapp.activity.ImageActivity;
import com.downloader.vitmate.downloaderapp.activity.ImageFragment;
import com.downloader.vitmate.downloaderapp.activity.MainActivity;
import com.downloader.vitmate.downloaderapp.activity.SelectedImage_actiActivity;
import com.downloader.vitmate.downloaderapp.activity.StoryActivity;
import com.downloader.vitmate.downloaderapp.activity.VideoActivity;
import com.downloader.vitmate.downloaderapp.activity.VideoFragment;
import com.downloader.vitmate.downloaderapp.view.ItemInfo;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The status saver, from the main screen's Status saver entry, over a statuses folder
 * that the system's documents provider serves; the system's media provider files the saves.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Tree document id on the primary volume. The part after the eight-character "primary:" prefix
     * is the same folder as a path under external storage, which setUp uses to create it.
     */
    private static final String TREE = "primary:WhatsApp/Media/.Statuses";
    /**
     * The tree uri that the picker answers with and that the wa_path preference holds; document()
     * builds children of it.
     */
    private static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(SystemParts.DOCUMENTS, TREE);

    private final AppHost host = new AppHost();
    private HttpServer server;
    /**
     * Filled by SystemParts.install; assertDeleteRequested reads the last delete request from it.
     */
    private SystemParts.Media media;
    private File statuses;
    private File saved;

    @Before
    public void setUp() throws Exception {
        server = AppHost.serve("stubs/server/data");
        media = SystemParts.install();
        statuses = new File(Environment.getExternalStorageDirectory(), TREE.substring(8));
        // mkdirs returning true asserts that the folder was just created, so each test starts with
        // an empty statuses folder.
        assertTrue(statuses.mkdirs());
        // Where saves land and where the Saved tab lists from; setUp does not create it, and
        // write() makes it on demand.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER/StatusImages");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theVideosTabListsTheVideosAndPlaysSavesAndSharesOne() throws Exception {
        twoVideosAndTwoImages();
        StoryActivity story = openStatusSaver();
        // Tab 0 is the videos tab, and each of its rows carries a name and a size.
        RecyclerView list = showTab(story, 0, R.id.video_list, 2);
        assertEquals(Arrays.asList("a.mp4 1.50 Kb", "b.mp4 1.50 Mb"), rows(list, R.id.name, R.id.size));

        list.getChildAt(1).performClick();
        VideoActivity video = host.runUntilScreen(VideoActivity.class, 5000);
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.myvideoview));
        // The player gets b.mp4's document uri inside the tree, not a file path.
        assertEquals(document("b.mp4").toString(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // A call takes the sound for a while: the video pauses, and plays on when the sound is back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) video.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // A status that has not been saved offers no delete.
        assertEquals(View.GONE, video.findViewById(R.id.video_delete).getVisibility());
        video.findViewById(R.id.download).performClick();
        // Saving copies the bytes unchanged into the saved folder.
        assertArrayEquals(Files.readAllBytes(new File(statuses, "b.mp4").toPath()), Files.readAllBytes(new File(saved, "b.mp4").toPath()));
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.download).performClick();
        // A second save under the same name is refused; the expected text ends in a space.
        assertEquals("Already Exists ", ShadowToast.getTextOfLatestToast());
        ComponentName other = host.otherAppTakes("video/*");
        video.findViewById(R.id.img_share1).performClick();
        Intent share = assertShared(new File(saved, "b.mp4"));
        assertEquals(other.getClassName(), host.app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
    }

    @Test
    public void theImagesTabListsTheImagesAndOpensSavesAndSharesOne() throws Exception {
        twoVideosAndTwoImages();
        StoryActivity story = openStatusSaver();
        RecyclerView grid = showTab(story, 1, R.id.imgGridRecyclerView, 2);

        // Clicks the second cell's image, d.png, so the pager must open at item 1.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        ImageActivity image = host.runUntilScreen(ImageActivity.class, 5000);
        assertEquals(1, ((ViewPager) image.findViewById(R.id.view_pager)).getCurrentItem());
        image.findViewById(R.id.img_download).performClick();
        // Only a non-empty file is checked here, unlike the byte comparison for the video save.
        assertTrue(new File(saved, "d.png").length() > 0);
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        image.findViewById(R.id.img_download).performClick();
        assertEquals("Already Exists ", ShadowToast.getTextOfLatestToast());
        image.findViewById(R.id.img_share).performClick();
        assertShared(new File(saved, "d.png"));
    }

    @Test
    public void anImageThatCannotBeReadIsNotSaved() throws Exception {
        // A single decodable jpg, so the grid shows exactly one cell.
        image(statuses, "c.jpg", "jpg");
        StoryActivity story = openStatusSaver();
        RecyclerView grid = showTab(story, 1, R.id.imgGridRecyclerView, 1);

        grid.getChildAt(0).findViewById(R.id.img).performClick();
        ImageActivity image = host.runUntilScreen(ImageActivity.class, 5000);
        // The status expires while it is shown.
        assertTrue(new File(statuses, "c.jpg").delete());
        image.findViewById(R.id.img_download).performClick();
        // The save fails with a toast and leaves no file behind in the saved folder.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sticker couldn't be saved."));
        assertFalse(new File(saved, "c.jpg").exists());
    }

    @Test
    public void theSavedTabListsNewestFirstAndSharesAndDeletesOne() throws Exception {
        // old.jpg is at 1000000 ms and new.mp4 at 2000000 ms, so newest first puts the video in
        // row 0 with its play icon.
        write(saved, "old.jpg", 10, 1000000);
        write(saved, "new.mp4", 20, 2000000);
        StoryActivity story = openStatusSaver();
        RecyclerView grid = showTab(story, 2, R.id.all_download_rcy, 2);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.video_icon).getVisibility());

        grid.getChildAt(0).performClick();
        VideoActivity video = host.runUntilScreen(VideoActivity.class, 5000);
        assertEquals(new File(saved, "new.mp4").getPath(), shadowOf((VideoView) video.findViewById(R.id.myvideoview)).getVideoPath());
        // Opened from the Saved tab, the video hides download because the file is already saved.
        assertEquals(View.GONE, video.findViewById(R.id.download).getVisibility());
        video.findViewById(R.id.img_share1).performClick();
        assertShared(new File(saved, "new.mp4"));
        video.findViewById(R.id.video_delete).performClick();
        // Delete goes through an intent-sender request with the activity's delete request code,
        // naming new.mp4 by a media-store video uri.
        assertDeleteRequested(video, VideoActivity.REQUEST_CODE_DELETE, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(saved, "new.mp4"));
        // The system's confirmation deletes the file and answers OK.
        assertTrue(new File(saved, "new.mp4").delete());
        shadowOf(video).callOnActivityResult(VideoActivity.REQUEST_CODE_DELETE, Activity.RESULT_OK, null);
        // After the OK the app returns to the saver, whose Saved list must drop to the one
        // remaining row.
        host.runUntilScreen(StoryActivity.class, 5000);
        assertTrue(host.runUntil(() -> grid.getChildCount() == 1, 5000));
        // The remaining row is old.jpg, which opens the image viewer rather than the video one.
        grid.getChildAt(0).performClick();
        SelectedImage_actiActivity selected = host.runUntilScreen(SelectedImage_actiActivity.class, 5000);
        selected.findViewById(R.id.img_share).performClick();
        assertShared(new File(saved, "old.jpg"));
        selected.findViewById(R.id.img_delete).performClick();
        // Images are named under the images collection in their delete request.
        assertDeleteRequested(selected, SelectedImage_actiActivity.REQUEST_CODE_DELETE, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(saved, "old.jpg"));
    }

    @Test
    public void anEmptyStatusesFolderShowsTheNoDataTexts() throws Exception {
        StoryActivity story = openStatusSaver();
        // With nothing in the tree, both status tabs show their placeholder texts, compared word
        // for word.
        assertNoData(story, R.id.video_list, "First you seen WhatsApp Status Videos.You have no seen Videos yet.");
        assertNoData(story, R.id.imgGridRecyclerView, "First you seen WhatsApp Status images.You have no seen Images yet.");
    }

    @Test
    public void theVideosTabKeepsMp4sAndTheImagesTabTheRestButNomedia() throws Exception {
        // The zero-byte .nomedia and b.mp4.nomedia must be skipped, leaving a.mp4 as the only
        // video and c.jpg and d.png as the images.
        write(statuses, ".nomedia", 0, 0);
        write(statuses, "a.mp4", 10, 0);
        write(statuses, "b.mp4.nomedia", 10, 0);
        image(statuses, "c.jpg", "jpg");
        image(statuses, "d.png", "png");
        // Storing the tree uri in wa_path lets StoryActivity open straight on the tree without
        // going through the picker.
        host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE).edit().putString("wa_path", TREE_URI.toString()).commit();
        StoryActivity story = (StoryActivity) host.start(new Intent(host.app, StoryActivity.class));
        // Waits on the video list only; the image names are then read from
        // ImageFragment.FilePathStrings.
        host.runUntil(() -> ((RecyclerView) story.findViewById(R.id.video_list)).getChildCount() > 0, 5000);

        assertEquals(Arrays.asList("a.mp4"), rows(story.findViewById(R.id.video_list), R.id.name));
        List<String> images = new ArrayList<>();
        for (ItemInfo item : ImageFragment.FilePathStrings) {
            images.add(item.getImageFileName());
        }
        assertEquals(Arrays.asList("c.jpg", "d.png"), images);
    }

    @Test
    public void sizesAreShownInKbMbAndGbUpToATerabyte() {
        // Each unit is 1024 of the one below, shown with two decimals. 512 gives 0.50 Kb, 1047552
        // (1023 times 1024) gives 1023.00 Kb, and 2684354560 (2.5 times 1024 cubed) gives 2.50 Gb.
        // 1024 to the fourth power gives an empty string.
        assertEquals("0.50 Kb", VideoFragment.getStringSizeLengthFile(512));
        assertEquals("1023.00 Kb", VideoFragment.getStringSizeLengthFile(1047552));
        assertEquals("1.00 Mb", VideoFragment.getStringSizeLengthFile(1048576));
        assertEquals("2.50 Gb", VideoFragment.getStringSizeLengthFile(2684354560L));
        assertEquals("", VideoFragment.getStringSizeLengthFile(1099511627776L));
    }

    @Test
    public void theSavedTabKeepsImagesAndVideosNewestFirstAcrossARotation() throws Exception {
        // d.txt is the newest file but neither an image nor a video. Four of the five files are
        // listed, by falling modified time: b.mp4, c.png, a.jpg, e.gif.
        write(saved, "a.jpg", 1, 1000000);
        write(saved, "b.mp4", 1, 3000000);
        write(saved, "c.png", 1, 2000000);
        write(saved, "d.txt", 1, 4000000);
        write(saved, "e.gif", 1, 500000);
        host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE).edit().putString("wa_path", TREE_URI.toString()).commit();
        StoryActivity story = (StoryActivity) host.start(new Intent(host.app, StoryActivity.class));
        showTab(story, 2, R.id.all_download_rcy, 4);
        // The system makes the screen and its tabs anew, as on a rotation.
        story.recreate();
        // One step lets the recreated activity come up before current() is read.
        host.step();
        StoryActivity turned = (StoryActivity) host.current();
        assertNotSame(story, turned);
        DownloadImage_abdActivity tab = null;
        // Keeps the last DownloadImage_abdActivity found among the new screen's fragments.
        for (Fragment fragment : turned.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof DownloadImage_abdActivity ? (DownloadImage_abdActivity) fragment : tab;
        }
        // The rebuilt list must still hold all four entries, in the same newest-first order.
        assertEquals(4, ((RecyclerView) turned.findViewById(R.id.all_download_rcy)).getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (ItemInfo item : tab.FilePathStrings) {
            names.add(item.getImageFileName());
        }
        assertEquals(Arrays.asList("b.mp4", "c.png", "a.jpg", "e.gif"), names);
    }

    private void twoVideosAndTwoImages() throws Exception {
        // 1536 bytes and 1572864 bytes, so the sizes show as 1.50 Kb and 1.50 Mb.
        write(statuses, "a.mp4", 1536, 0);
        write(statuses, "b.mp4", 1572864, 0);
        image(statuses, "c.jpg", "jpg");
        image(statuses, "d.png", "png");
    }

    /** Launcher, main screen, drawer entry Status saver, and the folder picked in the system's picker. */
    private StoryActivity openStatusSaver() throws Exception {
        MainActivity main = host.startMainScreen();
        main.findViewById(R.id.main_menu).performClick();
        main.findViewById(R.id.main_nav_status).performClick();
        // The drawer click starts the picker. The step lets its intent reach host.outside, where
        // it is the last entry.
        host.step();
        Intent pick = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Answers the picker with the tree uri, as if the user had chosen the statuses folder.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TREE_URI));
        StoryActivity story = host.runUntilScreen(StoryActivity.class, 5000);
        // Lets the host run a further 500 before returning, so the tabs have time to load.
        host.run(500);
        return story;
    }

    private RecyclerView showTab(StoryActivity story, int index, int listId, int rows) {
        ((TabLayout) story.findViewById(R.id.simpleTabLayout)).getTabAt(index).view.performClick();
        // The list may not exist until its tab is shown, hence the null check. The ignored wait
        // result is caught by the assert that follows.
        host.runUntil(() -> story.findViewById(listId) != null && ((RecyclerView) story.findViewById(listId)).getChildCount() == rows, 5000);
        RecyclerView list = story.findViewById(listId);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    private static List<String> rows(RecyclerView list, int... textIds) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                // The texts of one row are joined with single spaces, for example name a.mp4 and
                // size 1.50 Kb give "a.mp4 1.50 Kb".
                row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static void assertNoData(Activity story, int listId, String text) {
        // The placeholder is looked up in the list's parent, so each tab's own nodata view is the
        // one checked.
        ViewGroup tab = (ViewGroup) story.findViewById(listId).getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.nodata).getVisibility());
        assertEquals(text, ((TextView) tab.findViewById(R.id.text)).getText().toString());
    }

    private Intent assertShared(File file) {
        // Steps first so the share intent reaches host.outside. The stream must be the
        // FileProvider uri for the file under the app's authority string.
        host.step();
        Intent share = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FileProvider.getUriForFile(host.app, host.app.getString(R.string.file_provider_authority), file),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        return share;
    }

    private void assertDeleteRequested(Activity activity, int requestCode, Uri collection, File file) {
        // Request code of the last intent sender that the activity started.
        assertEquals(requestCode, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The last delete request carries its target in clip_data. Its first uri must sit under
        // the given collection and map back to the expected file.
        ClipData clip = media.request.getParcelable("clip_data");
        Uri uri = clip.getItemAt(0).getUri();
        assertTrue(uri.toString().startsWith(collection + "/"));
        assertEquals(file, media.file(uri));
    }

    private static Uri document(String name) {
        // The document id is the tree id, a slash, then the name, which is the uri the video
        // player is expected to receive.
        return DocumentsContract.buildDocumentUriUsingTree(TREE_URI, TREE + "/" + name);
    }

    private static void write(File dir, String name, int size, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        // Fills the file with the name's first character, and a size of 0 gives an empty file. A
        // modified time of 0 keeps the time the write set.
        Arrays.fill(bytes, (byte) name.charAt(0));
        Files.write(file.toPath(), bytes);
        if (modified != 0) {
            file.setLastModified(modified);
        }
    }

    private static void image(File dir, String name, String format) throws Exception {
        // A 4 by 3 all-black RGB image in the given ImageIO format, so the file decodes as a real
        // image.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), format, new File(dir, name));
    }
}
