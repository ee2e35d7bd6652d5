/*
 * Gives app-wide access to the application context and main-thread handler held by MyApplication,
 * plus dp conversion and status-bar tinting.
 */
package c.dianshang.com.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import c.dianshang.com.myapplication.MyApplication;
import c.dianshang.com.myapplication.R;

public class UIUtils {
    public static Context getContext() {
        return MyApplication.getContext();
    }

    //dp转px
    public static int dip2px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }

    //在主线程运行
    public static void runOnUIThread(Runnable r) {
        // On the main thread, r runs at once inside this call; on any other thread it is queued,
        // so callers must not assume it has already run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MyApplication.getHandler().post(r);
        }
    }

    //状态栏设为主题色
    public static void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
