/*
 * Tests registration and provides helpers that ForgetPswTest and ThirdPartyLoginTest import. click
 * only presses buttons that are enabled. mistake presses a button, returns the alert and closes
 * it. smsCode asks for a code and reads it from the backend's last SMS. regist fills in the whole
 * form. assertInputMistakes goes through the local checks in order, and each fix brings up the
 * next message.
 */
package c.dianshang.com.myapplication.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

import static c.dianshang.com.myapplication.activity.LoginTest.shownPrivacy;
import static c.dianshang.com.myapplication.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 注册：短信验证码、两次密码、邀请码；输入错误和后台拒绝各有提示 */
public class RegistTest extends AppCase {

    /** 会员点得到的按钮才点 */
    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails the test when the button is disabled, because a user could not press it.
        assertTrue(v.isEnabled());
        v.performClick();
    }

    /** 点按钮，返回新弹出的提示并关掉它 */
    static String mistake(Activity a, int id) {
        click(a, id);
        // Input mistakes raise their alert synchronously, so it is read without polling.
        String title = alert();
        ShadowDialog.getLatestDialog().dismiss();
        return title;
    }

    /** 填手机号并获取验证码，等后台发出短信，返回验证码 */
    static String smsCode(BackendServer backend, Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_verify);
        // The request is asynchronous, and the button text changes to 已获取 once the backend has
        // sent the SMS.
        until(() -> "已获取".equals(((TextView) a.findViewById(R.id.tv_get_verify)).getText().toString()));
        // lastSms reads back the code the backend sent to this phone.
        return backend.lastSms(phone);
    }

    /** 填好验证码和两次密码 abc123、邀请码，勾选条款后点注册 */
    static void regist(BackendServer backend, RegistActivity r, String phone, String invite) {
        type(r, R.id.et_verify, smsCode(backend, r, phone));
        type(r, R.id.et_password, "abc123");
        type(r, R.id.et_password_re, "abc123");
        type(r, R.id.et_invite, invite);
        ((RadioButton) r.findViewById(R.id.rb_tiaokuan)).setChecked(true);
        click(r, R.id.btn_regist);
    }

    /** 后台最后一个会员 */
    static JSONObject newest(BackendServer backend) {
        JSONArray vips = backend.db.getJSONArray("vips");
        // Relies on a new vip being added as the last element of the array.
        return vips.getJSONObject(vips.size() - 1);
    }

    @Test
    public void registWithSmsCode() {
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist(backend, r, "13500000000", "100001");
        assertEquals("您已注册成功", awaitAlert());
        JSONObject v = newest(backend);
        assertEquals("13500000000", v.getString("phone"));
        assertEquals(StringUtils.getMD5("abc123"), v.getString("password"));
        // Invite code 100001 belongs to vip 1, so the new member records 1 as its inviter.
        assertEquals(1L, v.getLongValue("inviterId"));
        ShadowDialog.getLatestDialog().dismiss();
        until(r::isFinishing);
    }

    /**
     * 注册和重置密码共有的输入检查（两页的 id 相同），一个个改正，用手机号 phone；
     * 最后表单只差两次密码一致，留给调用方
     */
    static void assertInputMistakes(BackendServer backend, Activity a, String phone) {
        assertEquals("手机号码不能为空", mistake(a, R.id.tv_get_verify));
        // A seven-digit number is caught by the format check on the get-code button.
        type(a, R.id.et_phone, "1350000");
        assertEquals("手机号码格式有误", mistake(a, R.id.tv_get_verify));
        type(a, R.id.et_phone, "");
        // The register button makes the same phone checks itself before checking anything else.
        assertEquals("手机号码不能为空", mistake(a, R.id.btn_regist));
        type(a, R.id.et_phone, "1380000");
        assertEquals("手机号码格式有误", mistake(a, R.id.btn_regist));
        type(a, R.id.et_phone, phone);
        // The phone is valid, but no code has been requested yet.
        assertEquals("请先获取验证码", mistake(a, R.id.btn_regist));
        String code = smsCode(backend, a, phone);
        // The code is tied to the phone it was sent to, so changing the number after receiving it
        // is refused.
        type(a, R.id.et_phone, "13800000001");
        assertEquals("手机号与验证码不符合", mistake(a, R.id.btn_regist));
        type(a, R.id.et_phone, phone);
        // Adding a digit turns the correct code into a wrong one.
        type(a, R.id.et_verify, code + "0");
        assertEquals("验证码有误", mistake(a, R.id.btn_regist));
        type(a, R.id.et_verify, code);
        assertEquals("密码不能为空", mistake(a, R.id.btn_regist));
        type(a, R.id.et_password, "abc123");
        assertEquals("重复密码不能为空", mistake(a, R.id.btn_regist));
        type(a, R.id.et_password_re, "abc124");
        assertEquals("两次密码不一致", mistake(a, R.id.btn_regist));
        // Still four vips (as seeded), so none of the refused submits created a record.
        assertEquals(4, backend.db.getJSONArray("vips").size());
    }

    @Test
    public void registInputMistakes() {//没勾选条款弹隐私框，再逐项检查输入
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The terms box is unchecked at first, so register brings up the privacy dialog.
        click(r, R.id.btn_regist);
        Dialog privacy = shownPrivacy();
        privacy.findViewById(R.id.btn_enter).performClick();
        ((RadioButton) r.findViewById(R.id.rb_tiaokuan)).setChecked(true);
        assertInputMistakes(backend, r, "13800000000");
        type(r, R.id.et_password_re, "abc123");
        // All local checks now pass, and the backend refuses 13800000000 because it already
        // belongs to vip 1.
        click(r, R.id.btn_regist);
        assertEquals("该手机号已注册", awaitAlert());//后台拒绝用过的手机号
    }

    @Test
    public void registRefusedByBackend() {//后台的拒绝原样显示
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // 999999 is not an invite code the backend knows, so it refuses the request and creates no
        // vip.
        regist(backend, r, "13500000000", "999999");
        assertEquals("邀请码不存在", awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(r.isFinishing());
        assertEquals(4, backend.db.getJSONArray("vips").size());
    }
}
