/*
 * Resets a password with an SMS code. smsCode types the phone, asks for a code and reads it back
 * from the backend. The test then fills both password fields and submits, and checks that vip 1
 * now holds the MD5 of the new password. The second test uses the input checks shared with
 * registration (the two pages use the same view ids), then makes the passwords match so that only
 * the backend's refusal of an unregistered phone is left.
 */
package c.dianshang.com.myapplication.activity;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static c.dianshang.com.myapplication.activity.LoginTest.type;
import static c.dianshang.com.myapplication.activity.RegistTest.assertInputMistakes;
import static c.dianshang.com.myapplication.activity.RegistTest.click;
import static c.dianshang.com.myapplication.activity.RegistTest.smsCode;
import static org.junit.Assert.assertEquals;

/** 用短信验证码重置忘记的密码 */
public class ForgetPswTest extends AppCase {

    @Test
    public void resetPassword() {
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // The code must be obtained before the verify field is typed, because smsCode returns it
        // only once the backend has sent it.
        type(f, R.id.et_verify, smsCode(backend, f, "13800000000"));
        type(f, R.id.et_password, "abc123");
        type(f, R.id.et_password_re, "abc123");
        click(f, R.id.btn_regist);
        assertEquals("修改成功", awaitAlert());
        // The backend keeps the password as an MD5 digest, so the expected value goes through
        // StringUtils.getMD5.
        assertEquals(StringUtils.getMD5("abc123"), backend.find("vips", 1).getString("password"));
        ShadowDialog.getLatestDialog().dismiss();
        // The test waits for the screen to finish only after the success alert has been dismissed.
        until(f::isFinishing);
    }

    @Test
    public void resetInputMistakes() {//逐项检查输入，最后后台拒绝没注册的手机号
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // 13500000000 is not in the backend's vips, and that is what makes the final submit fail
        // there rather than locally.
        assertInputMistakes(backend, f, "13500000000");
        // assertInputMistakes leaves the repeat field as abc124, so setting abc123 clears the last
        // local check.
        type(f, R.id.et_password_re, "abc123");
        click(f, R.id.btn_regist);
        assertEquals("该手机号未注册", awaitAlert());
    }
}
