package com.renbetec.free.photo.editor.imagesavelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.Toast;

import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.gallerylib.ThumbnailAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the saved pictures; leaving it always gives RESULT_OK.
 */
public class MyPhotos extends AppCompatActivity {

    /**
     * The saved-photos folder: one named after the app in the external pictures folder.
     */
    public static File getSaveFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    /**
     * Writes the picture as a new JPEG into the saved-photos folder and tells where, or why not.
     * Returns the file, or null when it could not be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File folder = getSaveFolder(context);
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
        Toast.makeText(context, context.getString(R.string.saved_to, file.getPath()), Toast.LENGTH_LONG).show();
        return file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photos);
        setResult(RESULT_OK);

        List<String> photos = new ArrayList<>();
        File[] files = getSaveFolder(this).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    photos.add(file.getPath());
                }
            }
        }
        GridView grid = (GridView) findViewById(R.id.my_photos_grid);
        grid.setAdapter(new ThumbnailAdapter(this, photos));
    }
}
