package c.dianshang.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.protocol.LoginProtocol;
import c.dianshang.com.myapplication.utils.PrefUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** 每个测试都连着新起的后台替身（系统属性 server 指向它） */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** 主线程一直跑，直到条件成立（后台的回复到了） */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等不到结果");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 像 LoginActivity 一样登录演示会员，存下 token 和 id */
    protected static Vip login() {
        final Vip[] result = new Vip[1];
        new LoginProtocol("13800000000", "123456") {
            @Override
            public void onSuccess(Vip vip) {
                PrefUtils.setString("token", vip.getToken());
                PrefUtils.setLong("id", vip.getId());
                result[0] = vip;
            }
        }.getData(true);
        until(() -> result[0] != null);
        return result[0];
    }

    /** 正显示的 SweetAlertDialog 的标题，没有时为 null */
    protected static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? ((SweetAlertDialog) d).getTitleText() : null;
    }

    /** 等到出现一个 SweetAlertDialog，返回它的标题 */
    protected static String awaitAlert() {
        until(() -> alert() != null);
        return alert();
    }

    /** 等到 activity 启动下一个界面 */
    protected static Intent awaitStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
