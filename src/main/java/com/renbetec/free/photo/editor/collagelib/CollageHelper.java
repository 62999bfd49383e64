package com.renbetec.free.photo.editor.collagelib;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.gallerylib.GalleryFragment;

public class CollageHelper {
    private static final String FRAGMENT_TAG = "myFragmentTag";

    /**
     * Adds the gallery into the container, or shows the one already there, with a fresh listener.
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId) {
        GalleryFragment fragment = getGalleryFragment(activity);
        if (fragment == null) {
            fragment = new GalleryFragment();
            activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, FRAGMENT_TAG).commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        fragment.setGalleryListener(createGalleryListener(activity, fragment));
        return fragment;
    }

    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Either outcome hides the gallery and brings the title bar back; chosen photos then open
     * CollageActivity, blurred in single mode and as a scrapbook when the fragment asks for one.
     */
    public static GalleryFragment.GalleryListener createGalleryListener(final FragmentActivity activity, final GalleryFragment fragment) {
        return new GalleryFragment.GalleryListener() {
            @Override
            public void onGalleryOk(String[] paths, boolean collageSingleMode) {
                onGalleryCancel();
                Intent intent = new Intent(activity, CollageActivity.class);
                intent.putExtra(CollageActivity.EXTRA_PATHS, paths);
                intent.putExtra(CollageActivity.EXTRA_BLUR, collageSingleMode);
                intent.putExtra(CollageActivity.EXTRA_SCRAPBOOK, fragment.isScrapBook);
                activity.startActivity(intent);
            }

            @Override
            public void onGalleryCancel() {
                activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                activity.findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
            }
        };
    }
}
