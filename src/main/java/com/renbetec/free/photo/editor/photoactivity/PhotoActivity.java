/*
 * Base screen for the photo features: subclasses supply the layout, toolbar and show-case ids and
 * the shader step, and this class handles photo picking and camera capture and routes their
 * results. takePhoto asks the camera to write into the fixed file from getImageUri, and
 * onActivityResult reads that same path back. Then, by request code, it passes a gallery intent to
 * the ImageLoader, starts startShaderActivity, or opens CollageActivity with the path. The
 * ImageLoader is built in onCreate, or again in onActivityResult if absent, and its listener calls
 * back into fileSizeAlertDialogBuilder.
 */
package com.renbetec.free.photo.editor.photoactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbetec.free.photo.editor.AppUtils;
import com.renbetec.free.photo.editor.R;
import com.renbetec.free.photo.editor.collagelib.CollageActivity;
import com.renbetec.free.photo.editor.collagelib.CollageHelper;
import com.renbetec.free.photo.editor.collagelib.Utility;
import com.renbetec.free.photo.editor.gallerylib.GalleryFragment;
import com.renbetec.free.photo.editor.imagesavelib.ImageLoader;
import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;

import common.moreapp.manager.Logging;

import java.io.File;
import java.util.Locale;

@SuppressLint("NewApi")
public abstract class PhotoActivity extends AppCompatActivity {
    private static final String TAG = PhotoActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; in decimal they are
     * 47, 48, 41, 42, 43 and 44, and they must stay distinct from each other and from 101, which
     * onActivityResult also checks.
     */
    public final int SELECT_IMAGE_MIRROR = 0x2f;
    public final int SELECT_IMAGE_PIP = 0x30;
    public final int SELECT_IMAGE_SQUARE = 0x29;
    public final int TAKE_PICTURE_COLLAGE = 0x2a;
    public final int TAKE_PICTURE_MIRROR = 0x2b;
    public final int TAKE_PICTURE_PIP = 0x2c;
    public Activity activity;
    public ImageLoader imageLoader;
    public Context context;
    /**
     * Records which select flow gave the current image; onActivityResult sets it before handing
     * the intent to the loader, and it starts as SELECT_IMAGE_SQUARE.
     */
    public int selectImageMode = SELECT_IMAGE_SQUARE;
    public GalleryFragment galleryFragment;
    AlertDialog adRateUs;
    /**
     * True from an onActivityResult call until the next onStart clears it.
     */
    boolean isOnActivityResult = false;
    private Uri fileUri;

    public PhotoActivity() {
        this.activity = this;
        this.context = this;
    }

    protected abstract int getTitleBarResourceId();

    protected abstract int getToolbarId();

    protected abstract int getShowCaseImageViewId();

    protected abstract boolean isShowCaseActive();

    protected abstract int[] getShowCaseImageArray();

    public abstract void myClickHandler(View v);

    protected abstract void showTitleBar();

    protected abstract void startShaderActivity();

    protected abstract int getLayoutResourceId();

    /**
     * Decodes the size of imageLoader.selectedImagePath, bounded by
     * Utility.maxSizeForDimension(context, 1, 1500f); both branches then start the shader screen,
     * so the decoded size does not change what follows.
     */
    private void fileSizeAlertDialogBuilder() {
        Point imageSize = BitmapResizer.decodeFileSize(new File(imageLoader.selectedImagePath), Utility.maxSizeForDimension(context, 1, 1500.0f));
        if (imageSize != null && imageSize.x == -1) {
            startShaderActivity();
        } else {
            startShaderActivity();
        }
    }

    /**
     * Always the same file, pic.jpg at the external storage root: takePhoto hands it to the camera
     * and onActivityResult reads its path back, so each capture replaces the previous one.
     */
    private Uri getImageUri() {
        File storageDir = Environment.getExternalStorageDirectory();
        File file = new File(storageDir, "pic.jpg");
        return Uri.fromFile(file);
    }

    /**
     * Creates the loader and routes its callback to fileSizeAlertDialogBuilder; onCreate calls
     * this, and onActivityResult calls it again when imageLoader is null.
     */
    void initImageLoader() {
        this.imageLoader = new ImageLoader(this);
        this.imageLoader.setListener(new ImageLoader.ImageLoaded() {

            @Override
            public void callFileSizeAlertDialogBuilder() {
                PhotoActivity.this.fileSizeAlertDialogBuilder();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Point imageSize;
        isOnActivityResult = true;

        // The select, mirror and PiP branches below all dereference imageLoader, so it is rebuilt
        // first if missing.
        if (this.imageLoader == null) {
            initImageLoader();
        }

        // The three select branches act only on RESULT_OK: each stores its mode, then gives the
        // picker's intent to the loader, so a cancelled pick leaves both mode and image unchanged.
        if (requestCode == SELECT_IMAGE_SQUARE && resultCode == RESULT_OK) {
            this.selectImageMode = SELECT_IMAGE_SQUARE;
            this.imageLoader.getImageFromIntent(data);
        }

        if (requestCode == SELECT_IMAGE_MIRROR && resultCode == RESULT_OK) {
            this.selectImageMode = SELECT_IMAGE_MIRROR;
            this.imageLoader.getImageFromIntent(data);
        }

        if (requestCode == SELECT_IMAGE_PIP && resultCode == RESULT_OK) {
            this.selectImageMode = SELECT_IMAGE_PIP;
            this.imageLoader.getImageFromIntent(data);
        }

        // Mirror capture reads the camera file back from getImageUri but, unlike the PiP branch,
        // leaves selectImageMode as it was.
        if (requestCode == TAKE_PICTURE_MIRROR && resultCode == RESULT_OK) {
            Uri selectedImage = getImageUri();                                                      // URI of the file the camera wrote the photo to
            this.imageLoader.selectedImagePath = selectedImage.getPath();                           // Obtain actual path to the image we want to process


            if (this.imageLoader.selectedImagePath != null) {
                imageSize = BitmapResizer.decodeFileSize(new File(this.imageLoader.selectedImagePath), Utility.maxSizeForDimension(context, 1, 1500.0f));

                // The shader screen starts for any non-null size, as for a PiP capture.
                if (imageSize != null) {
                    startShaderActivity();
                }
            }
        }

        // Collage capture bypasses the loader: the camera file's path goes to CollageActivity as
        // the selected_image_path extra.
        if (requestCode == TAKE_PICTURE_COLLAGE && resultCode == RESULT_OK) {
            Uri selectedImage = getImageUri();                          // URI of the file the camera wrote the photo to
            String selectedImagePath = selectedImage.getPath();         // Obtain actual path to the image we want to process

            if (selectedImagePath != null) {
                Intent i = new Intent(this, CollageActivity.class);
                i.putExtra("selected_image_path", selectedImagePath);
                startActivity(i);
            }
        }

        if (requestCode == TAKE_PICTURE_PIP && resultCode == RESULT_OK) {
            // Set before the path is read, so selectImageMode already holds SELECT_IMAGE_PIP when
            // startShaderActivity runs.
            this.selectImageMode = SELECT_IMAGE_PIP;
            Uri selectedImage = getImageUri();                                                    // URI of the file the camera wrote the photo to
            this.imageLoader.selectedImagePath = selectedImage.getPath();                            // Obtain actual path to the image we want to process


            if (this.imageLoader.selectedImagePath != null) {
                imageSize = BitmapResizer.decodeFileSize(new File(this.imageLoader.selectedImagePath), Utility.maxSizeForDimension(context, 1, 1500.0f));

                if (imageSize != null) {
                    startShaderActivity();
                }
            }
        }

        // Request code 101 has no named constant here; an OK result for it only calls
        // showTitleBar.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        Logging.d("onBackPressed");
        // A visible gallery fragment takes Back first; otherwise the activity finishes directly
        // rather than through super.onBackPressed.
        GalleryFragment fragment = CollageHelper.getGalleryFragment(this);
        if (fragment != null && fragment.isVisible())
            fragment.onBackPressed();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(this.getLayoutResourceId());

        Toolbar toolbar = (Toolbar) findViewById(this.getToolbarId());
        toolbar.setVisibility(View.GONE);

        initImageLoader();

        // The show-case image rotates on each onCreate: the stored count modulo the array length
        // picks the image, then count plus one is committed; with three images and a stored 4,
        // image 1 shows and 5 is saved. getShowCaseImageArray must be non-empty, since its length
        // is the divisor.
        if (isShowCaseActive()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int showCaseIndex = prefs.getInt("colmir_show_case_index", 0);
            int showCaseImageArrayLength = getShowCaseImageArray().length;
            SharedPreferences.Editor settings = prefs.edit();
            settings.putInt("colmir_show_case_index", showCaseIndex + 1);
            settings.commit();

            ImageView pipChooserTop = (ImageView) findViewById(getShowCaseImageViewId());
            pipChooserTop.setImageResource(getShowCaseImageArray()[showCaseIndex % showCaseImageArrayLength]);
        }

        // After recreation the fragment manager restores the gallery fragment by tag; it is hidden
        // again and given a new listener from CollageHelper, and commitAllowingStateLoss keeps the
        // hide from being rejected if state was already saved.
        if (savedInstanceState != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            galleryFragment = (GalleryFragment) supportFragmentManager.findFragmentByTag("myFragmentTag");
            if (galleryFragment != null) {
                supportFragmentManager.beginTransaction().hide(galleryFragment).commitAllowingStateLoss();
                galleryFragment.setGalleryListener(CollageHelper.createGalleryListener(this, galleryFragment));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before initImageLoader ran.
        if (this.imageLoader != null) {
            this.imageLoader.closeCursor();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasItemSelected = true;
        int id = item.getItemId();
        Intent intent = null;

        if (id == R.id.action_rate) {
            rate();
        } else if (id == R.id.action_my_photos) {
            intent = new Intent(this, MyPhotos.class);
            startActivity(intent);
        } else if (id == R.id.action_more) {
            AppUtils.moreAppClicked(this);
        } else if (id == R.id.action_share) {
            // Sends a text/plain message whose subject is the app label and whose body holds a
            // recommendation, the app_name string and a store link built from the lowercased
            // package name; any exception, such as no app accepting the send, is caught and
            // ignored.
            try {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().loadLabel(getPackageManager()).toString());
                String shareBody = "\nLet me recommend you this application!\n\n ";
                String appName = getResources().getString(R.string.app_name);
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH) + " \n\n";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody + "" + appName + "\n\n" + link);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            wasItemSelected = super.onOptionsItemSelected(item);

        }
        return wasItemSelected;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logging.d("Photo onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        isOnActivityResult = false;
    }

    public void rate() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Utility.getAmazonMarket(context))
            i.setData(Uri.parse("amzn://apps/android?p=" + getPackageName().toLowerCase(Locale.ENGLISH)));
        else
            i.setData(Uri.parse("market://details?id=" + getPackageName().toLowerCase(Locale.ENGLISH)));

        startActivity(i);
    }

    /**
     * The camera writes its full-size output to the getImageUri file; request should be a
     * TAKE_PICTURE_* code so onActivityResult picks the right branch, and any exception shows its
     * message in a long toast.
     */
    public void takePhoto(int request) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            startActivityForResult(cameraIntent, request);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
