/*
 * Base for Robolectric tests that run the app against a BackendServer started fresh before each
 * test and stopped after it. until drives the main looper while worker threads talk to that
 * server. The helpers built on until log in the demo member, open the main screen, find pages,
 * lists, tabs and alert dialogs, and walk through the picture picker. Login stores the token and
 * id in PrefUtils, so every protocol sent afterwards carries them.
 */
package c.dianshang.com.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.fragment.OrderFragment;
import c.dianshang.com.myapplication.protocol.LoginProtocol;
import c.dianshang.com.myapplication.utils.PrefUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.wildma.pictureselector.PictureSelectActivity;
import com.wildma.pictureselector.PictureSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** 每个测试都连着新起的后台替身（系统属性 server 指向它） */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Set in startBackend and stopped in stopBackend, once for each test.
     */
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
        // Gives up after ten seconds of wall time, checked once per pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks that worker threads have posted, so the condition sees
            // their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等不到结果");
            }
            try {
                // The short pause lets worker threads progress before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 像 LoginActivity 一样登录演示会员，存下 token 和 id */
    protected static Vip login() {
        // A one-element array lets the anonymous class hand the result out.
        final Vip[] result = new Vip[1];
        new LoginProtocol("13800000000", "123456") {
            @Override
            public void onSuccess(Vip vip) {
                // Saved under the same keys the protocols read, so later requests run as this
                // member.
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
        // Looks only at the latest dialog, so an alert hidden under a newer dialog gives null.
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
        // getNextStartedActivity removes the intent it returns, so the value is stored on the same
        // call instead of being fetched again.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 登录演示会员，像登录后那样带着 vip 打开主界面 */
    protected static MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("vip", login());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** 主界面里 c 类的那一页 */
    protected static <T extends Fragment> T page(MainActivity main, Class<T> c) {
        // Searches only the activity's top-level fragments; nested pages are reached through their
        // parents.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    /** 列表每一行（由适配器建出，不论是否滚到屏上）里 id 那个 TextView 的字；列表未建好时为空 */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return texts;
    }

    /** 页面顶部标签条上的各个标签，标签还没建时为空 */
    protected static List<TextView> tabs(Fragment page) {
        List<TextView> tabs = new ArrayList<>();
        // The tab strip is the first child of the indicator view.
        ViewGroup strip = page.getView() == null ? null : (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.indicator)).getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) tabs.add((TextView) strip.getChildAt(i));
        return tabs;
    }

    /** 订单页第 shop 个店铺类型、第 status 个状态标签的列表，未建好时为 null */
    protected static ListView orderList(MainActivity main, int shop, int status) {
        OrderFragment order = page(main, OrderFragment.class);
        // Only the shop index and the nested list are checked; status is assumed to be in range.
        return order.mOrderFragment == null || order.mOrderFragment.size() <= shop || order.mOrderFragment.get(shop).mOrderFragment == null
                ? null : listOf(order.mOrderFragment.get(shop).mOrderFragment.get(status));
    }

    /** 列表页（接单、订单、评价）里的列表，页面未建时为 null */
    protected static ListView listOf(Fragment page) {
        PullToRefreshLayout layout = page.getView() == null ? null : (PullToRefreshLayout) page.getView().findViewById(R.id.refresh_layout);
        // The pull-to-refresh layout wraps the list, and its pullable view is the ListView.
        return layout == null ? null : (ListView) layout.getPullableView();
    }

    /** 点正显示的 SweetAlertDialog 的确认按钮 */
    protected static void confirmAlert() {
        // Throws NullPointerException if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** caller 刚打开了选图界面：在系统相册里选一张图，再把选图界面的结果交回 caller，返回交给 caller 的图片文件 */
    protected static File pickPicture(Activity caller) throws IOException {
        Intent open = awaitStarted(caller);
        // The picker gets the same intent the caller sent, then starts its own gallery request.
        Activity picker = Robolectric.buildActivity(PictureSelectActivity.class, open).setup().get();
        File image = File.createTempFile("pic", ".png");
        // A 4×4 black PNG gives the picker a real image file to work with.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        // Answers the gallery request the picker started, then forwards the picker's result to the
        // caller's original request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(caller).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The path comes from the picker's result, which may differ from the temp file written
        // above.
        return new File(shadowOf(picker).getResultIntent().getStringExtra(PictureSelector.PICTURE_PATH));
    }
}
