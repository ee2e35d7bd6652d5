/*
 * Writes error-level log lines under one shared tag; concatenating with "" prints a null message
 * as the text null.
 */
package c.dianshang.com.myapplication.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dianshang";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
