/*
 * Saves the application context and a Handler in static fields when the process starts, so code
 * without an Activity can reach both.
 */
package c.dianshang.com.myapplication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class MyApplication extends Application {
    private static Context context;//全局的上下文
    private static Handler handler;//主线程的handler

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so this Handler posts to the main
        // looper.
        handler = new Handler();
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }
}
