/*
 * Static helpers behind the app's menu actions: fill or hide the banner slot by the stored
 * remove-ads flag, show the version in a dialog, and hand store, mail and web links to whatever
 * activity handles them through implicit intents. Each method works only through the Context it is
 * given and keeps no state of its own.
 */
package com.renbetec.free.photo.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import adnetwork.BannerAdView;

public class AppUtils {
    /**
     * Search term for the store's publisher listing, used by moreAppClicked.
     */
    private static final String PUBLISHER = "Renbetec";

    /**
     * Fills the banner container with an ad, or hides it once ads have been bought away.
     */
    public static void setAdsView(Context context, RelativeLayout adsView, String adUnitId) {
        // Cleared first so a repeat call never stacks a second banner, and so an old banner is
        // dropped before the slot is hidden.
        adsView.removeAllViews();
        if (SettingsPreferences.isRemoveAds(context)) {
            adsView.setVisibility(View.GONE);
        } else {
            adsView.addView(new BannerAdView(context, adUnitId));
            adsView.setVisibility(View.VISIBLE);
        }
    }

    public static void showAbout(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version blank instead of stopping the dialog.
            version = "";
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void updateApp(Context context) {
        launchUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void updateRateClicked(Context context) {
        updateApp(context);
    }

    public static void sendFeedbackByEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback));
        context.startActivity(intent);
    }

    public static void launchUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void moreAppClicked(Context context) {
        launchUrl(context, "market://search?q=pub:" + PUBLISHER);
    }
}
