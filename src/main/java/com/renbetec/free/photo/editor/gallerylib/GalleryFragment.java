/*
 * A fragment showing every image the media store lists, newest first, as thumbnails in a grid, and
 * reporting the choice through GalleryListener. The mode flag decides both how taps behave and
 * whether the done button shows. setCollageSingleMode rebuilds the grid once the view exists, so a
 * mode switch never keeps old ticks. A listener must be set before the first tap, back press or
 * done press, since each of them calls it.
 */
package com.renbetec.free.photo.editor.gallerylib;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renbetec.free.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's photos. In single mode one tap hands the photo on; otherwise taps
 * choose up to MAX_PHOTOS and the done button hands them on.
 */
public class GalleryFragment extends Fragment {
    private static final int MAX_PHOTOS = 9;
    /**
     * Read by the listener when photos are handed on, to choose the scrapbook layout; nothing in
     * this class sets it.
     */
    public boolean isScrapBook;
    private boolean collageSingleMode;
    private GalleryListener galleryListener;
    private GridView grid;
    private View doneButton;

    public interface GalleryListener {
        void onGalleryOk(String[] paths, boolean collageSingleMode);

        void onGalleryCancel();
    }

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setCollageSingleMode(boolean collageSingleMode) {
        this.collageSingleMode = collageSingleMode;
        // Before onCreateView there is no grid yet; onCreateView then shows photos in the mode
        // already stored.
        if (grid != null) {
            showPhotos();
        }
    }

    public void onBackPressed() {
        galleryListener.onGalleryCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        grid = (GridView) view.findViewById(R.id.gallery_grid);
        doneButton = view.findViewById(R.id.gallery_done);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (collageSingleMode) {
                    galleryListener.onGalleryOk(new String[]{(String) grid.getItemAtPosition(position)}, true);
                } else if (grid.getCheckedItemCount() > MAX_PHOTOS) {
                    grid.setItemChecked(position, false);
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> paths = new ArrayList<>();
                SparseBooleanArray checked = grid.getCheckedItemPositions();
                // The sparse array can keep a position that was ticked and then unticked with a
                // false value, so only true entries become paths, in ascending position order.
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        paths.add((String) grid.getItemAtPosition(checked.keyAt(i)));
                    }
                }
                // Done with nothing ticked does nothing and leaves the gallery open.
                if (!paths.isEmpty()) {
                    galleryListener.onGalleryOk(paths.toArray(new String[0]), false);
                }
            }
        });
        showPhotos();
        return view;
    }

    /**
     * Lists the media store's photos afresh, none chosen, for the current mode.
     */
    private void showPhotos() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Choices are cleared before the adapter changes so ticks from the old list never mark
        // items of the new one.
        grid.clearChoices();
        grid.setChoiceMode(collageSingleMode ? AbsListView.CHOICE_MODE_NONE : AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ThumbnailAdapter(getActivity(), paths));
        doneButton.setVisibility(collageSingleMode ? View.GONE : View.VISIBLE);
    }
}
