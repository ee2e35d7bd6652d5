/*
 * Tests the login screen and also provides static helpers that other tests import (open, type,
 * shownPrivacy, assertOpens, assertDialogLinks). The "is_first" preference decides whether the
 * privacy dialog appears when the screen is created. Password login stores the token and the id in
 * PrefUtils and passes a Vip to MainActivity. With a stored login, the screen goes straight to
 * main. The link tests check every entry point to the agreement and the policy on the login,
 * register and main screens, and the text of both pages.
 */
package c.dianshang.com.myapplication.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.view.PrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录页：隐私弹窗，密码登录，记住登录，用户协议和隐私政策 */
public class LoginTest extends AppCase {

    /** 已同意过隐私协议的登录页 */
    static LoginActivity open() {
        // The flag must be set before setup, because the dialog appears during creation
        // (privacyDialogOnFirstStart shows it on a fresh start).
        PrefUtils.setBoolean("is_first", false);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Dialog shownPrivacy() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking both the type and isShowing stops a dialog left over from an earlier step, or
        // an alert, from passing as the privacy dialog.
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        return d;
    }

    /** 点 v，a 应打开 screen */
    static void assertOpens(Activity a, View v, Class<?> screen) {
        v.performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks exactly the
        // activity that this click started.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyDialogOnFirstStart() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog d = shownPrivacy();
        d.findViewById(R.id.btn_enter).performClick();
        // Agreeing only closes the dialog and leaves the login screen running.
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The count stays at 1 because the agreement was saved, so the second screen shows no
        // dialog.
        assertEquals("同意后再启动不再弹出", 1, ShadowDialog.getShownDialogs().size());

        // Setting the flag back to true brings the dialog back. Exiting then finishes the screen
        // and leaves the flag true, so the next start asks again.
        PrefUtils.setBoolean("is_first", true);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shownPrivacy().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
        assertTrue(PrefUtils.getBoolean("is_first", false));
    }

    @Test
    public void loginWithPassword() {
        LoginActivity a = open();
        type(a, R.id.et_phone, "13800000000");
        type(a, R.id.et_password, "123456");
        ((RadioButton) a.findViewById(R.id.rb_tiaokuan)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        Intent next = awaitStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("演示会员", ((Vip) next.getSerializableExtra("vip")).getName());
        // The saved token must be the one the backend holds for vip 1 at that moment.
        assertEquals(backend.find("vips", 1).getString("token"), PrefUtils.getString("token", ""));
        assertEquals(1L, PrefUtils.getLong("id", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginRefusals() {//没勾选条款弹隐私框，密码错显示后台的 info
        LoginActivity a = open();
        type(a, R.id.et_phone, "13800000000");
        type(a, R.id.et_password, "654321");
        // With the terms box unchecked, this first click only brings up the privacy dialog.
        a.findViewById(R.id.btn_login).performClick();
        shownPrivacy().findViewById(R.id.btn_enter).performClick();
        ((RadioButton) a.findViewById(R.id.rb_tiaokuan)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        // The alert text comes from the backend's info for a wrong password, and no screen is
        // started.
        assertEquals("密码错误", awaitAlert());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void storedTokenOpensMain() {
        // login() leaves a stored session, so a new login screen starts main without any input.
        login();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = awaitStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Vip vip = (Vip) next.getSerializableExtra("vip");
        assertEquals("13800000000", vip.getPhone());
        // The Vip passed along includes backend counts such as inviteCount, not only the fields
        // typed in.
        assertEquals(1, vip.getInviteCount());
        assertTrue(a.isFinishing());
    }

    /** 隐私框里的两个链接 */
    static void assertDialogLinks(Activity a, Dialog d) {
        TextView tips = (TextView) d.findViewById(R.id.tv_privacy_tips);
        Spanned s = (Spanned) tips.getText();
        // The tips text must carry exactly two clickable spans.
        ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // The text a span covers decides the expected screen: 《用户协议》 opens TermsActivity and
            // any other link opens PrivacyPolicyActivity.
            String title = s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString();
            link.onClick(tips);
            assertEquals(title.equals("《用户协议》") ? TermsActivity.class.getName() : PrivacyPolicyActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void agreementAndPolicyLinks() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertDialogLinks(a, shownPrivacy());
        assertOpens(a, a.findViewById(R.id.tv_userxy), TermsActivity.class);
        assertOpens(a, a.findViewById(R.id.tv_private), PrivacyPolicyActivity.class);

        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        assertOpens(r, r.findViewById(R.id.tv_userxy), TermsActivity.class);
        assertOpens(r, r.findViewById(R.id.tv_private), PrivacyPolicyActivity.class);
        // Clicking register without the terms box checked shows the same privacy dialog, and its
        // links are checked against the register screen.
        r.findViewById(R.id.btn_regist).performClick();
        assertDialogLinks(r, shownPrivacy());

        MainActivity m = openMain();
        // The views of the mine page are not there straight after openMain, so the test polls
        // before it clicks them.
        until(() -> m.findViewById(R.id.ll_xieyi) != null);
        assertOpens(m, m.findViewById(R.id.ll_xieyi), TermsActivity.class);
        assertOpens(m, m.findViewById(R.id.ll_yinshi), PrivacyPolicyActivity.class);

        TermsActivity t = Robolectric.buildActivity(TermsActivity.class).setup().get();
        // Each page shows its string resource word for word.
        assertEquals(t.getString(R.string.user_agreement), ((TextView) t.findViewById(R.id.tv_content)).getText().toString());
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(p.getString(R.string.privacy_policy), ((TextView) p.findViewById(R.id.tv_content)).getText().toString());
        p.findViewById(R.id.ll_back).performClick();
        assertTrue(p.isFinishing());
    }
}
