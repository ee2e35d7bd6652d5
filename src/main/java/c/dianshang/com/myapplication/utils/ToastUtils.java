/*
 * Shows a short toast using the application context. Toast needs a thread with a Looper, so
 * background callers should go through UIUtils.runOnUIThread.
 */
package c.dianshang.com.myapplication.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
