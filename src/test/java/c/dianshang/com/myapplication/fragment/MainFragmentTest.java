/*
 * Drives the Mine tab of a logged-in MainActivity under Robolectric and checks it against the
 * seeded backend. It covers the profile and balance texts, copying the invitation code to the
 * clipboard, the withdraw row opening TixianActivity, surviving an activity recreate, and the quit
 * and logout dialogs that clear the saved session. openMine and mine are the shared way in: mine
 * searches inside the MainFragment page's own view.
 */
package c.dianshang.com.myapplication.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.activity.LoginActivity;
import c.dianshang.com.myapplication.activity.TixianActivity;
import c.dianshang.com.myapplication.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的页面：资料和余额、复制邀请码、退出和注销 */
public class MainFragmentTest extends AppCase {

    /** 登录后的主界面，切到“我的” */
    private MainActivity openMine() {
        MainActivity a = openMain();
        a.findViewById(R.id.tv_mine).performClick();
        until(() -> true);
        return a;
    }

    private static View mine(MainActivity a, int id) {
        // getView is null until the fragment has created its view, so calling this before the Mine
        // page exists throws NullPointerException.
        return page(a, MainFragment.class).getView().findViewById(id);
    }

    private static String text(MainActivity a, int id) {
        // The cast requires id to name a TextView or a subclass; any other view throws
        // ClassCastException.
        return ((TextView) mine(a, id)).getText().toString();
    }

    @Test
    public void profileAndCopyInvitationCode() {
        MainActivity a = openMine();
        assertEquals("演示会员", text(a, R.id.tv_name));
        assertEquals("LV2", text(a, R.id.tv_level));
        assertEquals("1", text(a, R.id.tv_id));
        // 100001 fits the 100000 + id rule the backend uses when it creates a member; here id is
        // 1, so 100000 + 1.
        assertEquals("100001", text(a, R.id.tv_invite));
        assertEquals("128.5", text(a, R.id.tv_ketixian));
        assertEquals("356.8", text(a, R.id.tv_invite_shouyi));
        assertEquals("42.6", text(a, R.id.tv_shouyi_month));
        mine(a, R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so the copy must hold exactly the code text,
        // with nothing added around it.
        assertEquals("100001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        mine(a, R.id.tv_fanli_tixian).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so a second
        // call would not see it again.
        assertEquals(TixianActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 转屏后系统重建主界面，经无参构造恢复我的页面：资料照样显示，复制和订单行照样能点 */
    @Test
    public void restoredAfterRecreate() {
        // Built by hand instead of with openMine because recreate needs the ActivityController;
        // the vip extra carries whatever login() returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("vip", login());
        // setup takes the activity through create, start and resume; recreate then destroys it and
        // builds a new instance, and get returns that new one, so every lookup below hits the
        // restored fragments.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().recreate().get();
        assertEquals("演示会员", text(a, R.id.tv_name));
        mine(a, R.id.tv_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        mine(a, R.id.ll_taobao_shouhuo).performClick();
        // Expects the order row on the restored Mine page to move the main pager to item 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** 退出和注销：确认后清掉会话，回到登录页 */
    @Test
    public void quitAndLogout() {
        // The two arrays pair by index: the button to click and the dialog title it must raise.
        int[] ids = {R.id.tv_quit, R.id.ll_logout};
        String[] titles = {"是否退出当前账户", "是否注销当前账户"};
        for (int i = 0; i < ids.length; i++) {
            // A fresh activity each round, since after confirming, the previous one is finishing.
            MainActivity a = openMine();
            mine(a, ids[i]).performClick();
            assertEquals(titles[i], alert());
            confirmAlert();
            // The defaults "x" and 9 differ from the expected "" and 0, so a read that fell back
            // to its default would fail these checks.
            assertEquals("", PrefUtils.getString("token", "x"));
            assertEquals(0L, PrefUtils.getLong("id", 9L));
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
