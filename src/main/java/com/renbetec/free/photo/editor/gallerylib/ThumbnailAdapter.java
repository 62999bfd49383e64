/*
 * Adapter for a grid of image files: each cell is an ImageView holding the file decoded at no more
 * than 200 pixels on its longer side, reusing a recycled view when the list hands one back.
 */
package com.renbetec.free.photo.editor.gallerylib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.photoactivity.BitmapResizer;

import java.util.List;

/**
 * Shows each image path as a thumbnail; a chosen one shows in the selected colour.
 */
public class ThumbnailAdapter extends ArrayAdapter<String> {
    private static final int THUMBNAIL_SIZE = 200;

    public ThumbnailAdapter(Context context, List<String> paths) {
        super(context, 0, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Background and padding are set only on new views; a recycled view keeps them and just
        // gets a new bitmap, or none when decoding fails.
        if (view == null) {
            view = new ImageView(getContext());
            view.setBackgroundResource(R.drawable.item_background);
            view.setPadding(8, 8, 8, 8);
        }
        view.setImageBitmap(BitmapResizer.decodeScaled(getItem(position), THUMBNAIL_SIZE));
        return view;
    }
}
