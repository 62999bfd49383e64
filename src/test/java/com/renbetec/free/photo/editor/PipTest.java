/*
 * Drives the picture-in-picture flow under Robolectric, from the start screen's gallery and camera
 * tiles through to the editor screen and its saved JPEG. Each test starts `MainActivity` through
 * `TestApp` and feeds activity results back by hand through the shadow. `openedPip` then checks
 * the intent that should follow. The editor test builds `PipActivity` from that very intent, so
 * the launch checks and the editor checks run on one chain. The last test calls
 * `BitmapResizer.decodeFileSize` directly on files written to external storage.
 */
package com.renbetec.free.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;
import com.renbetec.free.photo.editor.photoactivity.BitmapResizer;
import com.renbetec.free.photo.editor.pipcameralib.PipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PipTest {

    /**
     * Takes the next started activity, which also removes it from the shadow's queue, so each call
     * checks a fresh launch. It asserts that the launch is `PipActivity` carrying the expected
     * image path, `isSession` explicitly false (the default passed is true, so a missing extra
     * fails) and a positive `MAX_SIZE`. It returns the intent so a test can start the editor from
     * it.
     */
    private static Intent openedPip(Activity activity, String path) {
        Intent pip = shadowOf(activity).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals(path, pip.getStringExtra("selectedImagePath"));
        assertFalse(pip.getBooleanExtra("isSession", true));
        assertTrue(pip.getIntExtra("MAX_SIZE", 0) > 0);
        return pip;
    }

    @Test
    public void pickedGalleryPhotoOpensPip() throws Exception {
        File photo = TestApp.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), 800, 600);
        TestApp.serveMediaStore(Collections.singletonList(photo));
        MainActivity activity = TestApp.start();

        activity.findViewById(R.id.pip_collage_pip).performClick();
        // Clicking the PiP tile must start a gallery pick for a result with request code 48 and
        // `ACTION_GET_CONTENT`.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(48, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        // The queue is cleared first so the null check below proves that the cancelled result
        // alone starts nothing.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A content Uri result is answered through the test provider's `_data` column and must
        // open the editor on the photo's file path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        openedPip(activity, photo.getPath());
        // A plain file Uri must lead to the same path without going through the media store.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        openedPip(activity, photo.getPath());
    }

    @Test
    public void cameraShotOpensPip() throws Exception {
        MainActivity activity = TestApp.start();

        activity.findViewById(R.id.pip_collage_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(44, shot.requestCode);
        // The camera intent only carries the output Uri, so the test writes a 300x200 JPEG at that
        // path itself, as a camera app would, before reporting success.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        TestApp.writePhoto(new File(output.getPath()), 300, 200);

        // The result is sent with null data, so the editor path can only come from the output Uri
        // chosen when the shot was started.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        openedPip(activity, output.getPath());
    }

    @Test
    public void tappedFrameRedrawsThePictureAndSaveWritesAJpeg() throws Exception {
        // `openedPip` below compares the camera output path with this file's path, so the shot's
        // output must land at `pic.jpg` in external storage, and the photo is written before the
        // shot is reported.
        File photo = TestApp.writePhoto(new File(Environment.getExternalStorageDirectory(), "pic.jpg"), 800, 600);
        MainActivity main = TestApp.start();
        main.takePhoto(main.TAKE_PICTURE_PIP);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // The editor is built from the exact intent the start screen produced, which also re-runs
        // the launch checks on it.
        PipActivity pip = Robolectric.buildActivity(PipActivity.class, openedPip(main, photo.getPath())).setup().get();
        RecyclerView frames = (RecyclerView) pip.findViewById(R.id.pip_recycler);
        // 35 frame choices are expected in the recycler.
        assertEquals(35, frames.getAdapter().getItemCount());
        Bitmap frame0 = picture(pip);
        // The 800x600 source is shown at 600 px wide, and the saved file is later expected to have
        // the same width.
        assertEquals(600, frame0.getWidth());
        // Frame 0 sits at (223, 222), frame 1 at (49, 136): (100, 200) is only inside frame 1.
        int ground = frame0.getPixel(100, 200);

        // The main looper is idled after the click so that work the click posted runs before the
        // selection and the pixel are checked.
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(frames.findViewHolderForAdapterPosition(1).itemView.isSelected());
        Bitmap frame1 = picture(pip);
        // With a different frame, the colour at (100, 200) must change from the one sampled under
        // frame 0.
        assertTrue(ground != frame1.getPixel(100, 200));

        pip.findViewById(R.id.pip_save).performClick();
        // The save folder must hold exactly one file, the JPEG this click wrote.
        File[] saved = MyPhotos.getSaveFolder(pip).listFiles();
        assertEquals(1, saved.length);
        // Only the header is decoded (`inJustDecodeBounds`), which is enough to check the MIME
        // type and width without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(600, options.outWidth);
    }

    /**
     * Reads the bitmap currently shown in `pip_image`; the cast assumes the view holds a
     * `BitmapDrawable`.
     */
    private static Bitmap picture(PipActivity pip) {
        return ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.pip_image)).getDrawable()).getBitmap();
    }

    @Test
    public void decodeFileSizeTellsNonImagesSmallAndLargeApart() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File text = new File(dir, "note.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // A file named `.jpg` that holds text must give null. A 100x50 image at limit 100 gives
        // (-1, -1), which the test treats as "small". A 400x200 image at limit 100 gives (100,
        // 50), the longer side brought to 100 with the 2:1 ratio kept.
        assertNull(BitmapResizer.decodeFileSize(text, 100));
        assertEquals(new Point(-1, -1), BitmapResizer.decodeFileSize(TestApp.writePhoto(new File(dir, "small.jpg"), 100, 50), 100));
        assertEquals(new Point(100, 50), BitmapResizer.decodeFileSize(TestApp.writePhoto(new File(dir, "large.jpg"), 400, 200), 100));
    }
}
