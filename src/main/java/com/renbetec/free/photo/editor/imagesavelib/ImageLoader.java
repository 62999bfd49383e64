package com.renbetec.free.photo.editor.imagesavelib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's URI into a file path and hands it on through ImageLoaded.
 */
public class ImageLoader {
    public String selectedImagePath;
    private Activity activity;
    private ImageLoaded listener;
    private Cursor cursor;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ImageLoaded listener) {
        this.listener = listener;
    }

    /**
     * A file URI gives its path; a content URI is looked up in the media store. Nothing is handed
     * on when no path is found.
     */
    public void getImageFromIntent(Intent data) {
        Uri uri = data.getData();
        selectedImagePath = null;
        if ("file".equals(uri.getScheme())) {
            selectedImagePath = uri.getPath();
        } else {
            closeCursor();
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                selectedImagePath = cursor.getString(0);
            }
        }
        if (selectedImagePath != null) {
            listener.callFileSizeAlertDialogBuilder();
        }
    }

    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public interface ImageLoaded {
        void callFileSizeAlertDialogBuilder();
    }
}
