/*
 * Checks the invite and earnings summary screen and its withdraw button. The summary figures come
 * from the backend after the screen opens, so open waits for the name field to fill before any
 * test reads it. In these tests, withdraw starts the withdrawal screen with the member attached
 * once the profile has arrived and Alipay is bound, either by uid or by both payee name and
 * account. Otherwise it alerts, or does nothing while the profile is still missing.
 */
package c.dianshang.com.myapplication.activity;

import android.content.Intent;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 邀请和收益汇总；提现按钮要求绑定支付宝 */
public class UpgradeActivityTest extends AppCase {

    private UpgradeActivity open() {
        UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // An empty name means the profile request has not answered yet, and reading any earlier
        // would see blank fields.
        until(() -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    private static String text(UpgradeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryAndWithdraw() {
        login();
        // Holding the backend's lock keeps the click ahead of the profile reply, so no activity
        // may start yet.
        synchronized (backend) {//后台还没回答资料时点提现，不做什么
            UpgradeActivity early = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
            early.findViewById(R.id.btn_tixian).performClick();
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        UpgradeActivity a = open();
        assertEquals("13800000000", text(a, R.id.tv_name));
        assertEquals("100001", text(a, R.id.tv_invite));
        assertEquals("1人", text(a, R.id.tv_invite_count));//会员 3
        assertEquals("1", text(a, R.id.tv_invitete_peo));//会员 3 邀请的会员 4
        assertEquals("2单", text(a, R.id.tv_finish_count));//订单 15、25
        assertEquals("128.5", text(a, R.id.tv_balance));
        a.findViewById(R.id.btn_tixian).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TixianActivity.class.getName(), next.getComponent().getClassName());
        // The Vip extra handed on is the loaded profile, identified here by member 1's Alipay uid.
        assertEquals("2088000000000001", ((Vip) next.getSerializableExtra("vip")).getZfbUid());
    }

    /** 没有支付宝 uid 时，收款人姓名和账号都要有 */
    @Test
    public void withdrawNeedsAlipay() {
        // Member 2 starts without Alipay. Giving it a token both in the backend and in prefs makes
        // the app act as that member.
        JSONObject two = backend.find("vips", 2);
        two.put("token", "t2");
        PrefUtils.setString("token", "t2");
        PrefUtils.setLong("id", 2L);
        two.put("zfbName", "李邀请");
        UpgradeActivity a = open();
        a.findViewById(R.id.btn_tixian).performClick();
        assertEquals("请先绑定支付宝账号", alert());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Adding the account completes the name and account pair. A fresh screen is opened because
        // the profile is fetched when a screen opens.
        two.put("zfbAccount", "13900000000");
        a = open();
        a.findViewById(R.id.btn_tixian).performClick();
        assertEquals(TixianActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
