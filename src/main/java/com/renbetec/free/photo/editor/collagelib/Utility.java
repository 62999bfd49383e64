package com.renbetec.free.photo.editor.collagelib;

import android.content.Context;
import android.util.Log;

public class Utility {
    private static final String TAG = "Utility";

    /**
     * The largest bitmap side, in pixels, that lets imageCount ARGB images of that square size
     * share an eighth of the heap, never above maxSize.
     */
    public static int maxSizeForDimension(Context context, int imageCount, float maxSize) {
        double bytesPerImage = Runtime.getRuntime().maxMemory() / 8.0 / imageCount;
        return (int) Math.min(Math.sqrt(bytesPerImage / 4), maxSize);
    }

    public static void logFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        Log.d(TAG, "free memory: " + free / 1024 + " KB");
    }

    /**
     * True when the app was installed from Amazon's app store.
     */
    public static boolean getAmazonMarket(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.amazon.venezia".equals(installer);
    }
}
