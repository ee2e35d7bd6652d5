/*
 * Exercises the payout methods screen and each screen it opens: QR codes, Alipay and bank card
 * details, shipping address, contact, pay password, and WeChat and Alipay binding. Helpers reach a
 * screen either the way a user does, by clicking a row on the methods page and opening the intent
 * it started, or directly with a Vip extra to test the input checks alone. Save goes through save
 * when the check result is alerted at once, and through saveAndAwait when the result comes after a
 * backend round trip. The methods page refreshes on resume, and the tests use this to see saved
 * values reflected there.
 */
package c.dianshang.com.myapplication.activity.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.auth.OpenAuthTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收款方式和它的各个界面 */
public class PayWayActivityTest extends AppCase {

    /**
     * Clears the static sign-in values the binding test sets, so they do not carry over into a
     * later test.
     */
    @After
    public void signOut() {
        WXAPIFactory.signedIn = null;
        OpenAuthTask.signedIn = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** 点保存，返回弹出的提示 */
    private static String save(Activity a) {
        // The alert is read right after the click, so this only suits checks that alert without a
        // backend round trip.
        a.findViewById(R.id.rl_save).performClick();
        return alert();
    }

    private static void awaitTitle(String title) {
        // alert may give null before any dialog shows; title.equals(null) is false, so the wait
        // just continues.
        until(() -> title.equals(alert()));
    }

    /** 点保存，等到这次保存弹出 title */
    private static void saveAndAwait(Activity a, String title) {
        // Remembering the latest dialog first means an older dialog with the same title, such as
        // an earlier 上传成功, cannot end the wait early.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.rl_save).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before && title.equals(alert()));
    }

    /** 选一张图，保存，等上传成功 */
    private static void pickAndSave(Activity a) throws IOException {
        // ll_er starts picking the QR picture, and pickPicture supplies one.
        a.findViewById(R.id.ll_er).performClick();
        pickPicture(a);
        saveAndAwait(a, "上传成功");
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // Fails fast if the click started some screen other than the expected one, rather than
        // building the wrong class from the intent.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> c, Vip vip) {
        // Skips the methods page, so the screen starts with whatever the given Vip holds.
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("vip", vip));
    }

    /** 收款方式页点 row，打开它的界面 c */
    private static <T extends Activity> T row(Activity way, int row, Class<T> c) {
        way.findViewById(row).performClick();
        // The row's screen is built from exactly the intent the click started, extras included.
        return open(c, awaitStarted(way));
    }

    /** 演示会员的收款方式页，等资料到了（微信已绑定） */
    private ActivityController<PayWayActivity> payWay() {
        ActivityController<PayWayActivity> c = Robolectric.buildActivity(PayWayActivity.class).setup();
        // The demo member already has WeChat bound, so 已设置 on that row shows the profile has
        // loaded.
        until(() -> text(c.get(), R.id.tv_band_wx).equals("已设置"));
        return c;
    }

    /** 会员 2（什么都没绑）登录 */
    private void asMember2() {
        // Token and id must match in the backend and in prefs for requests to count as member 2.
        backend.find("vips", 2).put("token", "t2");
        PrefUtils.setString("token", "t2");
        PrefUtils.setLong("id", 2L);
    }

    @Test
    public void qrAlipayAndBankCard() throws Exception {
        login();
        ActivityController<PayWayActivity> c = payWay();
        JSONObject me = backend.find("vips", 1);
        Activity w = row(c.get(), R.id.tv_wechar, WecharPayActivity.class);
        pickAndSave(w);
        // The stored URL is the upload host plus a numeric prefix and a fixed suffix for each
        // picture kind, so only its shape is checked.
        assertTrue(me.getString("wecharPay").matches("http://files\\.example/\\d+_wechar_pay\\.jpg"));

        Activity z = row(c.get(), R.id.tv_zfb, ZfbPayActivity.class);
        // The payee name field is prefilled from the loaded profile.
        assertEquals("张演示", text(z, R.id.et_name));
        type(z, R.id.et_account, "zfb@example.com");
        pickAndSave(z);
        assertEquals("zfb@example.com", me.getString("zfbAccount"));
        assertTrue(me.getString("zfbPay").endsWith("_zfb_pay.jpg"));

        Activity b = row(c.get(), R.id.tv_bank, BankPayActivity.class);
        type(b, R.id.et_account, "6222021234567890");
        // The bank label is derived from the typed card number as soon as it is set, before the
        // name or the picture are given.
        assertEquals("工商银行", text(b, R.id.tv_bank));
        type(b, R.id.et_name, "张三");
        pickAndSave(b);
        assertEquals("工商银行", me.getString("bankName"));
        assertEquals("6222021234567890", me.getString("bankCard"));
        assertEquals("张三", me.getString("bankUserName"));

        // Resuming makes the methods page load again. Waiting on the bank row, the last one saved,
        // ensures the new data is shown before the other rows are read.
        c.pause().resume();
        until(() -> text(c.get(), R.id.tv_bank).equals("已设置"));
        assertEquals("已设置", text(c.get(), R.id.tv_wechar));
        assertEquals("已设置", text(c.get(), R.id.tv_zfb));
        // Reopening the bank screen shows the saved card number prefilled.
        assertEquals("6222021234567890", text(row(c.get(), R.id.tv_bank, BankPayActivity.class), R.id.et_account));
    }

    @Test
    public void addressContactAndPayPassword() {
        login();
        // The click comes before the profile arrives, and the address screen must not open yet.
        synchronized (backend) {//后台还没回答资料时点收货地址，不打开
            PayWayActivity early = Robolectric.buildActivity(PayWayActivity.class).setup().get();
            early.findViewById(R.id.tv_shouhuo).performClick();
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        ActivityController<PayWayActivity> c = payWay();
        JSONObject me = backend.find("vips", 1);
        Activity s = row(c.get(), R.id.tv_shouhuo, ShouhuoActivity.class);
        type(s, R.id.et_name, "张三");
        type(s, R.id.et_phone, "13800000001");
        type(s, R.id.et_location, "浙江省杭州市");
        type(s, R.id.et_detail, "文一路1号");
        // All four address fields are filled because each one is checked as required.
        saveAndAwait(s, "上传成功");
        assertEquals("文一路1号", me.getString("addressDetail"));

        Activity ct = row(c.get(), R.id.tv_contact, ContactActivity.class);
        type(ct, R.id.et_qq, "10001");
        type(ct, R.id.et_wechar, "wx10001");
        saveAndAwait(ct, "上传成功");
        assertEquals("wx10001", me.getString("wechar"));

        Activity p = row(c.get(), R.id.tv_psw, PayPswActivity.class);
        assertEquals("13800000000", text(p, R.id.tv_phone));
        p.findViewById(R.id.tv_get_verify).performClick();
        // Waiting on the label keeps lastSms from being read before the code was sent.
        until(() -> text(p, R.id.tv_get_verify).equals("已获取"));
        type(p, R.id.et_verify, backend.lastSms("13800000000"));
        type(p, R.id.et_number, "135790");
        type(p, R.id.et_number_re, "135790");
        saveAndAwait(p, "设置成功");
        assertEquals("135790", me.getString("payPassword"));
        // Confirming the success alert is what closes the password screen.
        confirmAlert();
        until(p::isFinishing);

        c.pause().resume();
        until(() -> text(c.get(), R.id.tv_psw).equals("已设置"));
        assertEquals("已设置", text(c.get(), R.id.tv_shouhuo));
        assertEquals("已设置", text(c.get(), R.id.tv_contact));
        // Once a pay password exists, its row is disabled.
        assertFalse(c.get().findViewById(R.id.tv_psw).isEnabled());
    }

    /** 会员 2 经微信替身和 WXEntryActivity 绑定微信，再绑定支付宝；没授权时显示支付宝给的错误，后台拒绝时显示它的 info */
    @Test
    public void bindWechatAndAlipay() {
        asMember2();
        ActivityController<PayWayActivity> c = Robolectric.buildActivity(PayWayActivity.class).setup();
        String[] wx = {"wx_openid_demo", "wx_openid_new"};
        String[] wxTitles = {"该微信已绑定其他账号", "微信绑定成功"};
        // The first pass uses an openid that the backend treats as bound elsewhere and expects a
        // refusal; the second uses a new one and succeeds.
        for (int i = 0; i < wx.length; i++) {
            WXAPIFactory.signedIn = wx[i];
            c.get().findViewById(R.id.tv_band_wx).performClick();
            // The bind click starts WXEntryActivity. That activity in turn starts an intent back
            // to the methods page, and newIntent delivers it to the existing instance instead of
            // building a new one.
            Activity entry = open(WXEntryActivity.class, awaitStarted(c.get()));
            c.newIntent(awaitStarted(entry));
            awaitTitle(wxTitles[i]);
        }
        assertEquals("wx_union_new", backend.find("vips", 2).getString("wxUnionid"));
        assertEquals("已设置", text(c.get(), R.id.tv_band_wx));

        // null gives no Alipay sign-in, so the auth step fails with Alipay's own error. The second
        // uid is member 1's and is refused. The third one binds.
        String[] zfb = {null, "2088000000000001", "2088000000000002"};
        String[] zfbTitles = {"未安装支付宝", "该支付宝已绑定其他账号", "支付宝绑定成功"};
        for (int i = 0; i < zfb.length; i++) {
            OpenAuthTask.signedIn = zfb[i];
            c.get().findViewById(R.id.tv_band_zfb).performClick();
            awaitTitle(zfbTitles[i]);
        }
        assertEquals("2088000000000002", backend.find("vips", 2).getString("zfbUid"));
        // After a successful bind, the Alipay row is disabled.
        assertFalse(c.get().findViewById(R.id.tv_band_zfb).isEnabled());
    }

    /** 微信、支付宝收款码和银行卡界面的输入检查，依次改正 */
    @Test
    public void pictureScreensChecks() {
        Vip vip = login();
        Activity w = open(WecharPayActivity.class, vip);
        // With no picture chosen, save stops at the picture check.
        assertEquals("请先选择图片", save(w));

        Activity z = open(ZfbPayActivity.class, vip);
        // A lone space still gets the empty-account prompt.
        type(z, R.id.et_account, " ");
        assertEquals("请输入支付宝账号", save(z));
        type(z, R.id.et_account, "zfb@example.com");
        type(z, R.id.et_name, "");
        assertEquals("请输入收款人姓名", save(z));
        type(z, R.id.et_name, "张演示");
        assertEquals("请先选择图片", save(z));

        Activity b = open(BankPayActivity.class, vip);
        assertEquals("银行卡卡号不能为空", save(b));
        // An unrecognized card number leaves the bank label empty. Save then rejects the account
        // once both required fields are filled.
        type(b, R.id.et_account, "9999991234567890");
        assertEquals("持卡人姓名不能为空", save(b));
        type(b, R.id.et_name, "张三");
        assertEquals("", text(b, R.id.tv_bank));
        assertEquals("银行账号有误", save(b));
        type(b, R.id.et_account, "6217001234567890");
        assertEquals("建设银行", text(b, R.id.tv_bank));
        assertEquals("请先选择图片", save(b));
        // None of the failed saves reached the backend.
        assertNull(backend.find("vips", 1).getString("bankCard"));
    }

    /** 收货地址和联系方式界面的输入检查，依次改正 */
    @Test
    public void addressAndContactChecks() {
        Vip vip = login();
        Activity s = open(ShouhuoActivity.class, vip);
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_location, R.id.et_detail};
        String[] titles = {"请输入收货姓名", "请输入手机号码", "请输入所在地区", "请输入详细地址"};
        // Checks run in field order: each save reports the first empty field, which is then
        // filled, so the next save moves on to the next prompt.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(titles[i], save(s));
            type(s, fields[i], "x" + i);
        }
        Activity c = open(ContactActivity.class, vip);
        assertEquals("请输入QQ号", save(c));
        type(c, R.id.et_qq, "10001");
        assertEquals("请输入微信号", save(c));
    }

    /** 支付密码：先取验证码，两次六位密码一致，验证码要对；后台拒绝时显示它的 info */
    @Test
    public void payPasswordChecks() {
        Activity p = open(PayPswActivity.class, login());
        assertEquals("请获取验证码", save(p));
        p.findViewById(R.id.tv_get_verify).performClick();
        until(() -> backend.lastSms("13800000000") != null);
        String code = backend.lastSms("13800000000");
        type(p, R.id.et_number, "135790");
        // Only the first password is filled, so the empty check fires for the repeat field.
        assertEquals("密码不能为空", save(p));
        type(p, R.id.et_number, "13579");
        type(p, R.id.et_number_re, "13579");
        // Both fields agree but hold five digits, so the length check fires.
        assertEquals("请输入六位数的支付密码", save(p));
        // Six digits each but different, so only the equality check can fail next.
        type(p, R.id.et_number_re, "135791");
        type(p, R.id.et_number, "135790");
        assertEquals("两次密码必须一致", save(p));
        type(p, R.id.et_number_re, "135790");
        // Picks a code that surely differs from the one sent: if the real code is 000000, 111111
        // is typed, otherwise 000000.
        type(p, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码有误", save(p));
        type(p, R.id.et_verify, code);
        // Changing the stored token makes the app's token stale, so the backend refuses an
        // otherwise valid request.
        backend.find("vips", 1).put("token", "other");
        saveAndAwait(p, "请重新登录");//登录已失效，留在本页
        confirmAlert();
        assertFalse(p.isFinishing());
        // The refused request left no pay password stored.
        assertNull(backend.find("vips", 1).getString("payPassword"));
    }
}
