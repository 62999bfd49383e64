/*
 * Home screen of the photo editor, built on PhotoActivity's layout, toolbar and image-selection
 * hooks. onCreate sets up the bottom banner, registers a receiver for the remove-ads purchase
 * action and asks for storage permissions. myClickHandler sends each home tile to one of three
 * places: the system image picker or the camera with a PIP request code, a gallery fragment in
 * collage, blur or scrapbook mode, or the MyPhotos screen. startShaderActivity then opens
 * PipActivity for the two PIP modes. The receiver registered in onCreate is released in onDestroy.
 */
package com.renbetec.free.photo.editor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renbetec.free.photo.editor.collagelib.CollageHelper;
import com.renbetec.free.photo.editor.collagelib.Utility;
import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;
import com.renbetec.free.photo.editor.photoactivity.PhotoActivity;
import com.renbetec.free.photo.editor.pipcameralib.PipActivity;

public class MainActivity extends PhotoActivity {


    /**
     * Set by registerBroadcast and cleared by unRegisterBroadcast, so null means no receiver is
     * currently registered.
     */
    private ActionBrodcastListener mActionBroadcastReceiver;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initAds and registerBroadcast run, because initAds passes mContext to
        // AppUtils and the receiver returns early while it is null.
        mContext = this;
        initAds();
        registerBroadcast();
        findViewById(R.id.pop_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopupButtonClick(view);
            }
        });
        // Only the read permission is checked, but read and write are requested together under
        // request code 1, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initAds() {
        RelativeLayout bottomAdsView = (RelativeLayout) findViewById(R.id.adViewb);
        AppUtils.setAdsView(mContext, bottomAdsView, "YOUR_BANNER_AD_UNIT_ID");
    }

    public void onPopupButtonClick(View button) {
        // A new menu is inflated and anchored to the tapped view on every click, so item
        // visibility is decided again each time.
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        MenuItem item = popup.getMenu().findItem(R.id.menu_remove_ads);
        if(SettingsPreferences.isRemoveAds(mContext)) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        item.setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by comparing their displayed titles to the same string
                // resources, ignoring case, rather than by item id, so titles in the menu resource
                // must keep matching these strings.
                String title = (String) item.getTitle();
                if(title.equalsIgnoreCase(getString(R.string.about))) {
                    AppUtils.showAbout(mContext);
                } else if(title.equalsIgnoreCase(getString(R.string.more_app))) {

                } else if(title.equalsIgnoreCase(getString(R.string.update))) {
                    AppUtils.updateApp(mContext);
                } else if(title.equalsIgnoreCase(getString(R.string.rate_app))) {
                    AppUtils.updateRateClicked(mContext);
                } else if(title.equalsIgnoreCase(getString(R.string.feedback))) {
                    AppUtils.sendFeedbackByEmail(mContext);
                } else if(title.equalsIgnoreCase(getString(R.string.remove_ads))) {
                    InAppPurchaseManager.getInstance().startPurchaseFlow(MainActivity.this, ".removeads");
                } else if(title.equalsIgnoreCase(getString(R.string.privacy_policy))) {
                    AppUtils.launchUrl(mContext, "https://privacy-policy.example/privacy-policy.html");
                }
                // Every click is reported as handled, including titles that match no branch.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Called once from onCreate and paired with unRegisterBroadcast in onDestroy; the receiver
     * listens only for the remove-ads purchase action.
     */
    private void registerBroadcast() {
        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.action.ACTION_REMOVE_ADS_PURCHASED");
        registerReceiver(mActionBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcast() {
        // The null check plus clearing the field make a second call do nothing, so the receiver is
        // never unregistered twice.
        if (mActionBroadcastReceiver != null) {
            mContext.unregisterReceiver(mActionBroadcastReceiver);
            mActionBroadcastReceiver = null;
        }
    }

    /**
     * Declared as an inner class so onReceive can reach the activity's mContext and initAds.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TEST", "onReceive");
            if (mContext == null) {
                return;
            }
            // For the purchase action, initAds runs AppUtils.setAdsView again on the same bottom
            // container.
            if (action.equals("android.action.ACTION_REMOVE_ADS_PURCHASED")) {
                initAds();
            }
        }
    }

    @Override
    public void myClickHandler(View v) {
        // SELECT_IMAGE_PIP (gallery pick) and TAKE_PICTURE_PIP (camera) are the only request codes
        // for which startShaderActivity opens PipActivity.
        final int id = v.getId();


        // The two PIP tiles are tested with separate ifs ahead of the else-if chain; because the
        // view ids differ, a click still runs at most one branch.
        if (id == R.id.pip_collage_pip) {

            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            // The picker's result comes back under SELECT_IMAGE_PIP, which is one of the two modes
            // startShaderActivity accepts.
            startActivityForResult(i, SELECT_IMAGE_PIP);
        }

        if (id == R.id.pip_collage_camera) {
            takePhoto(TAKE_PICTURE_PIP);
        }
        if (id == R.id.pip_collage_collage) {

            // The three gallery tiles differ only in their flags: collage is multi-image and not
            // scrapbook, blur is single-image, and scrapbook is multi-image with isScrapBook set.
            // Each hides the title bar until showTitleBar makes it visible again.
            galleryFragment = CollageHelper.addGalleryFragment(this, R.id.pip_collage_gallery_fragment_container);
            galleryFragment.setCollageSingleMode(false);
            galleryFragment.isScrapBook = false;
            findViewById(R.id.titlebar).setVisibility(View.GONE);

        } else if (id == R.id.pip_collage_blur) {

            galleryFragment = CollageHelper.addGalleryFragment(this, R.id.pip_collage_gallery_fragment_container);
            galleryFragment.setCollageSingleMode(true);
            galleryFragment.isScrapBook = false;
            findViewById(R.id.titlebar).setVisibility(View.GONE);


        } else if (id == R.id.pip_collage_scrapbook) {

            galleryFragment = CollageHelper.addGalleryFragment(this, R.id.pip_collage_gallery_fragment_container);
            galleryFragment.setCollageSingleMode(false);
            galleryFragment.isScrapBook = true;
            findViewById(R.id.titlebar).setVisibility(View.GONE);

        } else if (id == R.id.pip_collage_rate) {
            Intent myPhotos = new Intent(this, MyPhotos.class);
            // MyPhotos is started for a result under request code 101.
            startActivityForResult(myPhotos, 101);
            findViewById(R.id.titlebar).setVisibility(View.GONE);
        }

    }


    @Override
    protected int getToolbarId() {
        return R.id.pip_collage_toolbar;
    }


    @Override
    protected int getTitleBarResourceId() {
        return R.id.titleBar;
    }

    /**
     * Undoes the GONE set by the gallery and MyPhotos branches of myClickHandler.
     */
    @Override
    protected void showTitleBar() {
        visibleTitleBar();

    }

    /**
     * The showcase is turned off, so the array and view-id hooks below return null and 0.
     */
    @Override
    protected boolean isShowCaseActive() {
        return false;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.pip_collage_select_image;
    }

    @Override
    protected int[] getShowCaseImageArray() {

        return null;
    }

    @Override
    protected int getShowCaseImageViewId() {
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void hideTitleBar() {
        findViewById(R.id.titlebar).setVisibility(View.GONE);
    }

    public void visibleTitleBar() {
        findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result, the read permission, is checked; an empty array, as on a
                // cancelled request, counts as denied and shows the toast, while a grant does
                // nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void startShaderActivity() {
        // Computed before the mode check, so it is computed even when no activity is launched; it
        // reaches PipActivity as MAX_SIZE.
        int maxSize = Utility.maxSizeForDimension(this.context, 1, 600.0F);
        Intent i = null;
        // Any other selectImageMode leaves i null, and the method returns without starting
        // anything.
        if (selectImageMode == SELECT_IMAGE_PIP || selectImageMode == TAKE_PICTURE_PIP) {
            i = new Intent(getApplicationContext(), PipActivity.class);
        }
        if (i != null) {
            i.putExtra("selectedImagePath", imageLoader.selectedImagePath);
            i.putExtra("isSession", false);
            i.putExtra("MAX_SIZE", maxSize);

            Utility.logFreeMemory(this.context);
            startActivity(i);
        }
    }

    private void initializeCalldorado() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops a broadcast from reaching the receiver once the activity has
        // started tearing down.
        unRegisterBroadcast();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
