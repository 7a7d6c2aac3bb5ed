package com.downloader.vitmate.downloaderapp;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The system's parts that the app reads, which under Robolectric are the host's part (the app
 * holds none of them), for the tests and the start: storage as on a device, the external storage
 * documents provider, the media provider and the media scanner. install() sets up the first three;
 * the scanner is a shadow, so a test class names it: @Config(shadows = SystemParts.Scanner.class).
 */
public final class SystemParts {
    public static final String DOCUMENTS = "com.android.externalstorage.documents";
    static Media media;

    private SystemParts() {
    }

    /**
     * Mounted storage with the public folders under its root, and the documents and media
     * providers registered; answers the media provider.
     */
    public static Media install() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the storage root it met first, but each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        register(Documents.class, DOCUMENTS);
        return media = register(Media.class, MediaStore.AUTHORITY);
    }

    private static <T extends ContentProvider> T register(Class<T> type, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        return Robolectric.buildContentProvider(type).create(info).get();
    }

    /**
     * The system's external storage documents provider, as dfc 0.8 reads it: a plain provider (a
     * DocumentsProvider refuses Robolectric's query) answering tree/ID/document/ID[/children]
     * over external storage, where an ID is "primary:" and the path under it.
     */
    public static class Documents extends ContentProvider {
        private static File file(String id) {
            return new File(Environment.getExternalStorageDirectory(), id.substring(8));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = DocumentsContract.getDocumentId(uri);
            boolean children = uri.getLastPathSegment().equals("children");
            String[] names = children ? file(id).list() : new String[]{""};
            MatrixCursor cursor = new MatrixCursor(projection);
            Arrays.sort(names);
            for (String name : names) {
                File file = children ? new File(file(id), name) : file(id);
                String mime = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
                cursor.newRow().add("document_id", children ? id + "/" + name : id).add("_display_name", file.getName())
                        .add("mime_type", mime).add("last_modified", file.lastModified()).add("_size", file.length()).add("flags", 0);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The system's media provider, as far as the app asks it: a new file is filed under its
     * relative path on external storage; every file on storage has a row (its ID its place in
     * rows), found by its _data path, or with the other videos of its folder in Downloads by
     * bucket_display_name, newest first (title: the name without extension); a delete request is
     * answered with the system's confirmation screen.
     */
    public static class Media extends ContentProvider {
        final List<File> rows = new ArrayList<>();
        Bundle request;

        Uri row(Uri collection, File file) {
            if (!rows.contains(file)) {
                rows.add(file);
            }
            return ContentUris.withAppendedId(collection, rows.indexOf(file) + 1);
        }

        File file(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            return row(uri, file);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File[] files = {new File(args[0])};
            if (selection.startsWith(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) {
                File[] videos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), args[0]).listFiles(
                        file -> String.valueOf(URLConnection.guessContentTypeFromName(file.getName())).startsWith("video/"));
                files = videos == null ? new File[0] : videos;
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                if (file.exists()) {
                    cursor.newRow().add("_id", ContentUris.parseId(row(uri, file))).add("_data", file.getPath())
                            .add("title", file.getName().replaceFirst("\\.[^.]*$", ""))
                            .add("bucket_display_name", file.getParentFile().getName());
                }
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            request = extras;
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent("delete request"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The system's media scanner: each scanned file gets its media provider row, reported later
     * on the main thread as the scanner's callback is (Robolectric's own scanner never answers).
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                Uri uri = new File(path).exists() ? media.row(MediaStore.Files.getContentUri("external"), new File(path)) : null;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
                }
            }
        }
    }
}
