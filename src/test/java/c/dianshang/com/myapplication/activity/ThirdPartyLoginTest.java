/*
 * Tests WeChat and Alipay login. The tests set the static signedIn fields of WXAPIFactory and
 * OpenAuthTask to choose the identity each SDK reports, and @After clears them. signIn presses a
 * login button and follows the screens until one that is not part of login. WeChat goes through
 * WXEntryActivity, which hands its result back to the same login activity as a new intent. A known
 * user reaches main. An unknown one reaches RegistActivity with registMode 1 for WeChat, 2 for
 * Alipay, or 3 for Alipay with a profile. registFrom finishes that registration and returns the
 * new vip.
 */
package c.dianshang.com.myapplication.activity;

import android.content.Intent;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.wxapi.WXEntryActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.auth.OpenAuthTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static c.dianshang.com.myapplication.activity.RegistTest.newest;
import static c.dianshang.com.myapplication.activity.RegistTest.regist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 微信登录，支付宝登录；没注册的用户去注册 */
public class ThirdPartyLoginTest extends AppCase {

    @After
    public void signOut() {
        // These fields are static and outlive a test, so they are cleared to keep a signed-in
        // identity from reaching the next test.
        WXAPIFactory.signedIn = null;
        OpenAuthTask.signedIn = null;
    }

    /** 点登录页的 button，返回登录页接着打开的界面 */
    private Intent signIn(int button) {
        // Skips the privacy dialog so that the button press goes straight to the SDK.
        PrefUtils.setBoolean("is_first", false);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(button).performClick();
        Intent next = awaitStarted(login.get());
        if (button == R.id.ll_login_wechar) {//微信打开 WXEntryActivity，它取到用户信息后交回登录页
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, next).setup().get();
            next = awaitStarted(wx);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // newIntent delivers WXEntryActivity's intent to the existing login activity, which
            // then starts the next screen.
            login.newIntent(next);
            next = awaitStarted(login.get());
        }
        return next;
    }

    /** 去注册的界面照这个 Intent 打开，注册 13500000000，返回新会员 */
    private JSONObject registFrom(Intent next) {
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        regist(backend, r, "13500000000", "100001");
        // Only the wait matters here. Success is judged by the dialog type, not by the alert text.
        awaitAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        return newest(backend);
    }

    private static void assertMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The known WeChat and Alipay identities both resolve to vip 1, and its id and a non-empty
        // token are saved.
        assertEquals(1L, (long) ((Vip) next.getSerializableExtra("vip")).getId());
        assertEquals(1L, PrefUtils.getLong("id", 0));
        assertTrue(PrefUtils.getString("token", "").length() > 0);
    }

    @Test
    public void wechatLogin() {
        WXAPIFactory.signedIn = "wx_openid_demo";
        assertMain(signIn(R.id.ll_login_wechar));
    }

    @Test
    public void unknownWechatUserRegisters() {
        WXAPIFactory.signedIn = "wx_openid_new";
        Intent next = signIn(R.id.ll_login_wechar);
        // registMode 1 marks a WeChat sign-up, and the WeChat union id, nickname and picture carry
        // through to the new vip.
        assertEquals(1, next.getIntExtra("registMode", 0));
        JSONObject v = registFrom(next);
        assertEquals("wx_union_new", v.getString("wxUnionid"));
        assertEquals("新微信用户", v.getString("name"));
        assertEquals("http://files.example/wx_new.png", v.getString("picture"));
    }

    @Test
    public void alipayLogin() {
        OpenAuthTask.signedIn = "2088000000000001";
        assertMain(signIn(R.id.ll_login_zfb));
    }

    @Test
    public void unknownAlipayUserRegisters() {
        OpenAuthTask.signedIn = "2088000000000099";
        Intent next = signIn(R.id.ll_login_zfb);
        assertEquals(2, next.getIntExtra("registMode", 0));
        // Alipay without a profile registers with only the uid and no name or picture.
        assertEquals("2088000000000099", registFrom(next).getString("zfbUid"));
    }

    @Test
    public void alipayUserWithProfileRegisters() {//支付宝给了资料，带着昵称和头像去注册
        OpenAuthTask.signedIn = "2088000000000002";
        Intent next = signIn(R.id.ll_login_zfb);
        // registMode 3 brings the Alipay nickname and avatar onto the new vip as well as the uid.
        assertEquals(3, next.getIntExtra("registMode", 0));
        JSONObject v = registFrom(next);
        assertEquals("2088000000000002", v.getString("zfbUid"));
        assertEquals("支付宝新用户", v.getString("name"));
        assertEquals("http://files.example/zfb_new.png", v.getString("picture"));
    }

    @Test
    public void alipayRefusalShowsError() {//没有授权，显示支付宝给的错误，不去登录
        LoginActivity a = LoginTest.open();
        a.findViewById(R.id.ll_login_zfb).performClick();
        // Alipay's own error text is shown, and no login happens, so the saved id stays at its
        // default of 0.
        assertEquals("未安装支付宝", awaitAlert());
        assertEquals(0L, PrefUtils.getLong("id", 0));
    }
}
