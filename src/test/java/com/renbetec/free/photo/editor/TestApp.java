package com.renbetec.free.photo.editor;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app started with storage granted, photos written by the tests, and the media store that
 * Robolectric lacks: it lists the given files under the _data column.
 */
public class TestApp {

    /**
     * The permission is granted before the activity is built, so its start-up check finds storage
     * already allowed and does not request it.
     */
    public static ActivityController<MainActivity> launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static MainActivity start() {
        return launch().get();
    }

    /** A JPEG whose top quarter is green, the rest red on the left and blue on the right. */
    public static File writePhoto(File file, int width, int height) throws IOException {
        // The blue right half is drawn before the green band, so the band covers the top of both
        // halves. For 800x600, blue starts at x = 400 and green fills y < 150.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(width / 2f, 0, width, height, blue);
        canvas.drawRect(0, 0, width, height / 4f, green);
        // Parent folders such as DCIM or the save folder may not exist yet in a fresh test
        // environment.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * The list must be set before the provider is created, because `query` reads the static field
     * on every call.
     */
    public static void serveMediaStore(List<File> photos) {
        MediaStore.photos = photos;
        Robolectric.buildContentProvider(MediaStore.class).create("media");
    }

    public static class MediaStore extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric builds sees the list that `serveMediaStore`
         * set. `query` throws if it runs before any list is set.
         */
        static List<File> photos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (File photo : photos) {
                cursor.addRow(new Object[]{photo.getPath()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as loaded; nothing else needs setting up.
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
