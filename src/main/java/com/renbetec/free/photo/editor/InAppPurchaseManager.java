package com.renbetec.free.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import billing.BillingService;

/**
 * Buys a product through the store's billing service; a paid remove-ads product turns the ads
 * off and tells MainActivity's receiver.
 */
public class InAppPurchaseManager {
    private static final InAppPurchaseManager instance = new InAppPurchaseManager();

    public static InAppPurchaseManager getInstance() {
        return instance;
    }

    /**
     * sku is appended to the package name, so ".removeads" names this app's remove-ads product.
     */
    public void startPurchaseFlow(Activity activity, String sku) {
        if (BillingService.purchase(activity.getPackageName() + sku)) {
            SettingsPreferences.setRemoveAds(activity, true);
            activity.sendBroadcast(new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED"));
        } else {
            Toast.makeText(activity, R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
        }
    }
}
