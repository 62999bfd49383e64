/*
 * Static getters and setters for app flags and the install time, all kept in one private
 * SharedPreferences file. Each setter commits its value synchronously, and each getter supplies
 * its own default when the key has never been written: false for the ad-click and remove-ads
 * flags, true for the first-time, ad-fetch and banner flags, and 0 for the install time.
 * MainActivity reads isRemoveAds when it builds its popup menu.
 */
package com.renbetec.free.photo.editor;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    /**
     * Every method opens this same file, so renaming it would leave all values stored so far
     * unreadable.
     */
    private static final String PREFS = "video_pref";
    private static final String IS_ADS_FETCH ="is_ads_fetch";
    /**
     * This key and REMOVE_ADS are public, so other classes can use the same key strings.
     */
    public static final String IS_ADS_NEEDS_TO_SHOW= "is_ads_needs_to_show";
    private static final String IS_CLICK_ADS = "is_click_ads";
    private static final String CURRENT_INSTALL = "current_install";
    private static final String IS_FIRST = "is_first";
    public static final String REMOVE_ADS = "remove_ads";

    public static void setAdsClick(Context context,boolean status){
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_CLICK_ADS, status);
        // commit writes to disk on the calling thread and returns whether the write succeeded;
        // that result is ignored here.
        prefEditor.commit();
    }

    public static boolean isAdsClick(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        return prefs.getBoolean(IS_CLICK_ADS, false);
    }

    public static void setCurrentInstallTime(Context context,long status){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putLong(CURRENT_INSTALL, status);
        prefEditor.commit();
    }

    public static long getCurrentInstallTime(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // A value of 0 therefore means no install time has been stored.
        return prefs.getLong(CURRENT_INSTALL, 0);
    }

    public static void setFirstTimeUser(Context context,boolean status){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_FIRST, status);
        prefEditor.commit();
    }

    public static boolean isFirstTimeUser(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // Defaults to true, so a fresh install counts as a first-time user until
        // setFirstTimeUser(false) is called.
        return prefs.getBoolean(IS_FIRST, true);
    }

    public static void setSponserAdsFetch(Context context,boolean status){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_ADS_FETCH, status);
        prefEditor.commit();
    }

    public static boolean isSponserAdsFetch(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        return prefs.getBoolean(IS_ADS_FETCH, true);
    }

    public static void setBannerAdsNeedToShow(Context context,boolean status){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(IS_ADS_NEEDS_TO_SHOW, status);
        prefEditor.commit();
    }

    public static boolean isBannerAdsNeedToShow(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // Defaults to true, so the banner counts as needed until it is explicitly turned off.
        return prefs.getBoolean(IS_ADS_NEEDS_TO_SHOW, true);
    }

    public static void setRemoveAds(Context context,boolean status){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean(REMOVE_ADS, status);
        prefEditor.commit();
    }

    public static boolean isRemoveAds(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // Defaults to false, so remove-ads counts as not purchased until setRemoveAds(true) is
        // stored.
        return prefs.getBoolean(REMOVE_ADS, false);
    }
}
