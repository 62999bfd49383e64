/*
 * Robolectric tests that drive the collage flow end to end: a tile on the main screen opens the
 * gallery fragment, taps choose photos, and the intent it fires is run through CollageActivity so
 * pixels of the finished picture can be checked. Before each test three photos are written to
 * external storage and served as the media store's list.
 */
package com.renbetec.free.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.collagelib.CollageActivity;
import com.renbetec.free.photo.editor.collagelib.CollageHelper;
import com.renbetec.free.photo.editor.gallerylib.GalleryFragment;
import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * List positions are the gallery's grid positions, as collageOfTwo and the path checks rely
     * on.
     */
    private List<File> photos;

    @Before
    public void writePhotos() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        photos = Arrays.asList(TestApp.writePhoto(new File(dir, "a.jpg"), 400, 200),
                TestApp.writePhoto(new File(dir, "b.jpg"), 200, 400),
                TestApp.writePhoto(new File(dir, "c.jpg"), 300, 300));
        TestApp.serveMediaStore(photos);
    }

    /** Taps the tile, checks the gallery is shown instead of the title bar, and returns its grid. */
    private static GridView openGallery(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        // Fragment transactions are committed asynchronously, so the main looper is run before
        // visibility is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.titlebar).getVisibility());
        assertTrue(CollageHelper.getGalleryFragment(activity).isVisible());
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        assertEquals(3, grid.getCount());
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // Acts as a user tap: in multiple mode the grid toggles the item's tick, then calls the
        // click listener.
        grid.performItemClick(null, position, position);
    }

    /** The gallery closed, the title bar is back and CollageActivity shows the composed picture. */
    private Bitmap collage(MainActivity activity, String... paths) {
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
        assertFalse(CollageHelper.getGalleryFragment(activity).isVisible());
        // The listener only starts CollageActivity, so its intent is taken from the shadow's
        // record and launched by hand with the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(paths, intent.getStringArrayExtra(CollageActivity.EXTRA_PATHS));
        return picture(Robolectric.buildActivity(CollageActivity.class, intent).setup().get());
    }

    private static Bitmap picture(Activity collage) {
        return ((BitmapDrawable) ((ImageView) collage.findViewById(R.id.collage_image)).getDrawable()).getBitmap();
    }

    /** Chooses two photos through the tile's gallery; they come to CollageActivity in grid order. */
    private Bitmap collageOfTwo(int tile, int first, int second) {
        MainActivity activity = TestApp.start();
        GridView grid = openGallery(activity, tile);
        tap(grid, first);
        tap(grid, second);
        activity.findViewById(R.id.gallery_done).performClick();
        // The done button collects ticks in ascending position order, so whichever order the
        // photos were tapped, the lower position comes first.
        return collage(activity, photos.get(Math.min(first, second)).getPath(), photos.get(Math.max(first, second)).getPath());
    }

    @Test
    public void collageTileLaysTheChosenPhotosInAGrid() {
        // Photos 0 and 1 in a two-cell grid: columns = ceil(sqrt(2)) = 2 and rows = 1, so each is
        // cropped to a tall cell half the side wide.
        Bitmap collage = collageOfTwo(R.id.pip_collage_collage, 0, 1);
        int side = collage.getWidth();
        assertEquals(side, collage.getHeight());
        // Side by side, each photo cropped to a half: red then blue in the left cell, again in the right.
        assertColor(Color.RED, collage.getPixel(side / 8, side / 2));
        assertColor(Color.BLUE, collage.getPixel(side * 3 / 8, side / 2));
        assertColor(Color.RED, collage.getPixel(side * 5 / 8, side / 2));
    }

    @Test
    public void blurTileShowsOnePhotoOverABlurredCopy() {
        MainActivity activity = TestApp.start();
        GridView grid = openGallery(activity, R.id.pip_collage_blur);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_done).getVisibility());
        tap(grid, 0);

        Bitmap collage = collage(activity, photos.get(0).getPath());
        int side = collage.getWidth();
        // The whole photo is fitted in, green top and all, over a blurred copy of its middle,
        // whose red-to-blue edge above the photo is a wide blend, not a sharp line.
        assertColor(Color.GREEN, collage.getPixel(side / 4, side * 34 / 100));
        int blended = 0;
        for (int x = side * 2 / 5; x < side * 3 / 5; x++) {
            // Row 27% lies just above the fitted photo, so only the blurred ground shows there;
            // pixels with both red and blue above 40 count as blend.
            int pixel = collage.getPixel(x, side * 27 / 100);
            if (Color.red(pixel) > 40 && Color.blue(pixel) > 40) {
                blended++;
            }
        }
        // A sharp edge would give only a pixel or two of mixed colour, far fewer than side / 50.
        assertTrue(String.valueOf(blended), blended > side / 50);
    }

    @Test
    public void scrapbookTileScattersPrintsOnPaper() {
        // Taps square photo 2 before photo 0; the paths still arrive as 0 then 2.
        Bitmap collage = collageOfTwo(R.id.pip_collage_scrapbook, 2, 0);
        int side = collage.getWidth();
        // The corners stay paper because prints cover only 65% of their cells around the middle,
        // plus a small border.
        assertEquals(CollageActivity.SCRAPBOOK_PAPER, collage.getPixel(0, 0));
        assertEquals(CollageActivity.SCRAPBOOK_PAPER, collage.getPixel(side - 1, side - 1));
        // Whatever the shift and tilt, the middle of the first cell is photo, not paper or border.
        int print = collage.getPixel(side / 4, side / 2);
        assertTrue(Color.red(print) < 100 || Color.blue(print) < 100);
    }

    @Test
    public void cameraShotOpensACollageAndSaveWritesIt() throws Exception {
        MainActivity activity = TestApp.start();
        // The camera path goes through an activity for result; the test writes a 200 by 200 file,
        // then delivers RESULT_OK with no data.
        activity.takePhoto(activity.TAKE_PICTURE_COLLAGE);
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        TestApp.writePhoto(new File(Environment.getExternalStorageDirectory(), "pic.jpg"), 200, 200);
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        assertColor(Color.BLUE, picture(collage).getPixel(picture(collage).getWidth() * 3 / 4, picture(collage).getWidth() / 2));

        collage.findViewById(R.id.collage_save).performClick();
        assertEquals(1, MyPhotos.getSaveFolder(collage).list().length);
    }

    @Test
    public void backClosesTheGalleryThenTheApp() {
        MainActivity activity = TestApp.start();
        openGallery(activity, R.id.pip_collage_collage);

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(CollageHelper.getGalleryFragment(activity).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
        assertFalse(activity.isFinishing());

        openGallery(activity, R.id.pip_collage_blur);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_done).getVisibility());
        // Back from the single-mode gallery closes it, and a second back, with no gallery shown,
        // finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryNeedsOnePhotoAndTakesAtMostNine() {
        // Ten entries, one more than the gallery allows, served before the activity starts.
        TestApp.serveMediaStore(Collections.nCopies(10, photos.get(0)));
        MainActivity activity = TestApp.start();
        activity.findViewById(R.id.pip_collage_collage).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.gallery_done).performClick();
        assertTrue(CollageHelper.getGalleryFragment(activity).isVisible());

        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        for (int i = 0; i < 10; i++) {
            tap(grid, i);
        }
        assertEquals(9, grid.getCheckedItemCount());
    }

    @Test
    public void recreatedActivityHidesTheGalleryAndListensToIt() {
        ActivityController<MainActivity> controller = TestApp.launch();
        openGallery(controller.get(), R.id.pip_collage_scrapbook);

        // After recreation the restored fragment must be hidden and its listener rebuilt, so back
        // from it still brings the title bar back.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        MainActivity activity = controller.get();
        GalleryFragment fragment = CollageHelper.getGalleryFragment(activity);
        assertTrue(fragment.isHidden());

        // Hidden by hand so that the listener showing it again can be seen.
        activity.findViewById(R.id.titlebar).setVisibility(View.GONE);
        fragment.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by under 40, so a scaled, filtered pixel still matches its pure
        // colour.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40);
    }
}
