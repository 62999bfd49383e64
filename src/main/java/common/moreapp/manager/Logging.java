/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package common.moreapp.manager;

import android.util.Log;

public class Logging {
    private static final String TAG = "PhotoEditor";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
