/*
 * Checks the start screen: its tiles, banner, storage request, popup and options menus, the
 * remove-ads purchase flag and the hand-off to the saved-photos screen. Most tests launch through
 * `TestApp.start`, which grants storage first. Navigation is checked by reading the next started
 * intent from the shadow, and `opened` flattens that intent to "action data". Remove-ads state
 * lives in the static `BillingService` set and in `SettingsPreferences`, so a test that marks a
 * product paid must unmark it.
 */
package com.renbetec.free.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.renbetec.free.photo.editor.imagesavelib.MyPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import adnetwork.BannerAdView;
import billing.BillingService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static final String STORE_PAGE = "market://details?id=com.renbetec.free.photo.editor";

    /**
     * Returns the next started intent's action and data string joined by a space, or null when
     * nothing was started; reading it also removes it from the queue.
     */
    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    /**
     * Opens the popup again on every call and fires the listener for each item whose title matches
     * the given string resource; if no item matches, nothing is clicked.
     */
    private static void clickPopupItem(MainActivity activity, int titleId) {
        activity.findViewById(R.id.pop_up_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (activity.getString(titleId).equals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    @Test
    public void startScreenShowsTilesAndBannerAndAsksForStorage() {
        // The activity is set up without `TestApp`, so storage is not granted and the activity
        // should ask for it.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
        assertTrue(activity.findViewById(R.id.pip_collage_scrapbook) instanceof SquareImageButton);
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adViewb);
        assertTrue(banner.isShown() && banner.getChildAt(0) instanceof BannerAdView);

        // The request must use code 1, and a denied answer must show the denial toast.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());

        // With the permission granted beforehand by `TestApp.start`, no request is made at all.
        assertNull(shadowOf(TestApp.start()).getLastRequestedPermission());
    }

    @Test
    public void popupMenuItemsOpenTheirPages() {
        MainActivity activity = TestApp.start();
        activity.findViewById(R.id.pop_up_button).performClick();
        // The remove-ads item is expected to be hidden in the popup at start.
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_remove_ads).isVisible());

        clickPopupItem(activity, R.string.about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickPopupItem(activity, R.string.update);
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, opened(activity));
        clickPopupItem(activity, R.string.rate_app);
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, opened(activity));
        clickPopupItem(activity, R.string.feedback);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", opened(activity));
        clickPopupItem(activity, R.string.privacy_policy);
        assertEquals(Intent.ACTION_VIEW + " https://privacy-policy.example/privacy-policy.html", opened(activity));
        clickPopupItem(activity, R.string.more_app);
        // The more-apps popup item is expected to start nothing.
        assertNull(opened(activity));
    }

    @Test
    public void optionsMenuItemsOpenTheirPages() {
        MainActivity activity = TestApp.start();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW + " " + STORE_PAGE, opened(activity));
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW + " amzn://apps/android?p=com.renbetec.free.photo.editor", opened(activity));
        shadowOf(activity).clickMenuItem(R.id.action_more);
        // Only the prefix is checked, because the publisher name after `pub:` is not fixed by this
        // test.
        assertTrue(opened(activity).startsWith(Intent.ACTION_VIEW + " market://search?q=pub:"));

        shadowOf(activity).clickMenuItem(R.id.action_my_photos);
        assertEquals(MyPhotos.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Editor\n\nhttps://play.google.com/store/apps/details?id=com.renbetec.free.photo.editor"));
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreSaysPaid() {
        MainActivity activity = TestApp.start();
        clickPopupItem(activity, R.string.remove_ads);
        assertEquals(activity.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsPreferences.isRemoveAds(activity));

        // The product id is the package name plus `.removeads`. Marking it paid lets the
        // `BillingService` purchase call succeed.
        String product = activity.getPackageName() + ".removeads";
        BillingService.setPaidForTest(product, true);
        // The paid mark is removed in `finally` because `BillingService` keeps it in a static set,
        // which would otherwise leak into later tests even if the click threw.
        try {
            clickPopupItem(activity, R.string.remove_ads);
        } finally {
            BillingService.setPaidForTest(product, false);
        }
        assertTrue(SettingsPreferences.isRemoveAds(activity));
        // The looper is idled so that posted work runs before the banner is expected to be gone.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adViewb).getVisibility());
    }

    @Test
    public void removeAdsFlagHidesTheBannerAtStart() {
        // The flag is stored before launch, so the banner must already be hidden on the first
        // layout without any purchase.
        SettingsPreferences.setRemoveAds(RuntimeEnvironment.getApplication(), true);
        assertEquals(View.GONE, TestApp.start().findViewById(R.id.adViewb).getVisibility());
    }

    @Test
    public void tilesMeasureSquareAndShrinkOnNarrowScreens() {
        // Under the same 300x200 `AT_MOST` limits, the tile measures 200 at w400dp-h600dp. It
        // shrinks to 180 at w360dp and to 150 at w360dp-h640dp, so height also affects the size.
        assertEquals(200, measure("w400dp-h600dp"));
        assertEquals(180, measure("w360dp-h600dp"));
        assertEquals(150, measure("w360dp-h640dp"));
    }

    private static int measure(String qualifiers) {
        // The qualifiers are set before the tile is created so that it reads resources for that
        // configuration.
        RuntimeEnvironment.setQualifiers(qualifiers);
        SquareImageButton tile = new SquareImageButton(RuntimeEnvironment.getApplication());
        // The width is allowed up to 300 and the height up to 200, so each expected size must fit
        // within those limits while staying square.
        tile.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(tile.getMeasuredWidth(), tile.getMeasuredHeight());
        return tile.getMeasuredWidth();
    }

    @Test
    public void myPhotosListsSavedPicturesAndGivesBackTheTitleBar() throws Exception {
        MainActivity activity = TestApp.start();
        File folder = MyPhotos.getSaveFolder(activity);
        // Two pictures are placed in the save folder so that the grid count below has a known
        // value.
        TestApp.writePhoto(new File(folder, "a.jpg"), 40, 40);
        TestApp.writePhoto(new File(folder, "b.jpg"), 40, 40);

        // The rate tile must start the saved-photos screen for result code 101 and hide the title
        // bar while that screen is open.
        activity.findViewById(R.id.pip_collage_rate).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(View.GONE, activity.findViewById(R.id.titlebar).getVisibility());

        MyPhotos myPhotos = Robolectric.buildActivity(MyPhotos.class, started.intent).setup().get();
        assertEquals(2, ((GridView) myPhotos.findViewById(R.id.my_photos_grid)).getCount());
        // `MyPhotos` must set `RESULT_OK` as soon as it is set up.
        assertEquals(Activity.RESULT_OK, shadowOf(myPhotos).getResultCode());

        // Delivering that result back to the main screen must bring the title bar back.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
    }
}
