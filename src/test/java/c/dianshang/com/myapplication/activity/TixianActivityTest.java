/*
 * Drives the withdrawal screen for the logged-in member: open builds it from an intent carrying
 * the Vip, then each test types an amount, clicks commit and checks the alert text and the
 * backend's stored balance. The first test follows a successful withdrawal until the screen
 * closes. The second checks which amounts keep commit disabled and what the screen does when the
 * backend refuses.
 */
package c.dianshang.com.myapplication.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Vip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 提现 */
public class TixianActivityTest extends AppCase {

    /**
     * Passes the member under the extra key vip and runs setup, so the views are filled before the
     * test reads them.
     */
    private TixianActivity open(Vip vip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TixianActivity.class).putExtra("vip", vip);
        return Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
    }

    @Test
    public void withdrawDeductsBalance() {
        TixianActivity a = open(login());
        assertEquals("张演示", ((TextView) a.findViewById(R.id.tv_zfb_name)).getText().toString());
        assertEquals("可提现金额128.5元", ((TextView) a.findViewById(R.id.tv_ketixian)).getText().toString());
        ((EditText) a.findViewById(R.id.et_money)).setText("100");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("已提交，请等待客服审核", awaitAlert());
        // 128.5 minus the 100 withdrawn leaves 28.5 in member 1's backend record; the 0.001
        // tolerance absorbs double rounding.
        assertEquals(28.5, backend.find("vips", 1).getDoubleValue("balance"), 0.001);
        confirmAlert();
        until(a::isFinishing);
    }

    /** 金额在 1 到余额之间才能提交；后台拒绝时显示它的 info */
    @Test
    public void amountChecksAndRefusal() {
        TixianActivity a = open(login());
        EditText money = (EditText) a.findViewById(R.id.et_money);
        // Each value must keep commit disabled: empty, not a number, 0.99 below the minimum of 1,
        // and 128.51, one cent above the 128.5 balance.
        for (String bad : new String[]{"", "abc", "0.99", "128.51"}) {
            money.setText(bad);
            assertFalse(bad, a.findViewById(R.id.tv_commit).isEnabled());
        }
        money.setText("1");
        assertTrue(a.findViewById(R.id.tv_commit).isEnabled());
        a.findViewById(R.id.tv_all).performClick();
        assertEquals("128.5", money.getText().toString());
        assertTrue(a.findViewById(R.id.tv_commit).isEnabled());
        // 余额在别处已经花掉一部分：后台拒绝
        backend.find("vips", 1).put("balance", 10);
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("可提现余额不足", awaitAlert());
        assertEquals(10, backend.find("vips", 1).getDoubleValue("balance"), 0.001);
        assertFalse(a.isFinishing());
    }
}
