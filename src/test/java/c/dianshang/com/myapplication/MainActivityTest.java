/*
 * Drives the main screen against the test backend. It waits for the order-taking page's three tabs
 * and switches pages with the bottom labels. It checks that setCurrent and freshOrder land on the
 * requested shop and status, and that the order shortcuts on the member page select the matching
 * tabs. Row counts and order numbers come from the backend's demo data.
 */
package c.dianshang.com.myapplication;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import c.dianshang.com.myapplication.fragment.JieDanFragment;
import c.dianshang.com.myapplication.fragment.MainFragment;
import c.dianshang.com.myapplication.fragment.OrderFragment;
import c.dianshang.com.myapplication.fragment.order.BaseOrderFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** 主界面三页切换、setCurrent、freshOrder */
public class MainActivityTest extends AppCase {

    @Test
    public void threePagesAndFreshOrder() {
        MainActivity main = openMain();
        ViewPager vp = (ViewPager) main.findViewById(R.id.vp_main);
        JieDanFragment jiedan = page(main, JieDanFragment.class);
        until(() -> tabs(jiedan).size() == 3);
        assertEquals("淘宝", tabs(jiedan).get(0).getText().toString());

        main.findViewById(R.id.tv_order).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_order)).getCurrentTextColor());
        // Shop 0, status 0 holds five demo orders.
        until(() -> rows(orderList(main, 0, 0), R.id.tv_order_id).size() == 5);

        main.findViewById(R.id.tv_mine).performClick();
        assertEquals(2, vp.getCurrentItem());
        assertEquals("演示会员", ((TextView) page(main, MainFragment.class).getView().findViewById(R.id.tv_name)).getText().toString());

        main.setCurrent(1);
        // freshOrder(1, 1) targets the second shop type's second status tab, where only order
        // SD1000021 is expected.
        main.freshOrder(1, 1);
        until(() -> rows(orderList(main, 1, 1), R.id.tv_order_id).equals(Arrays.asList("SD1000021")));
        assertEquals(1, vp.getCurrentItem());

        // 我的页面的订单行打开同名的标签；7 个标签里没有待确认，打开全部
        View mine = page(main, MainFragment.class).getView();
        int[] shortcuts = {R.id.ll_taobao_shouhuo, R.id.ll_pdd_pinjia, R.id.ll_pdd_confirm};
        String[] titles = {"待收货", "待评价", "全部"};
        for (int i = 0; i < shortcuts.length; i++) {
            mine.findViewById(shortcuts[i]).performClick();
            // The first shortcut belongs to shop 0 and the other two to shop 1.
            BaseOrderFragment shop = page(main, OrderFragment.class).mOrderFragment.get(i == 0 ? 0 : 1);
            assertEquals(titles[i], tabs(shop).get(shop.current).getText().toString());
        }
        // Also waits for shop 0's fourth status tab to load its single order.
        until(() -> rows(orderList(main, 0, 3), R.id.tv_order_id).equals(Arrays.asList("SD1000014")));
    }
}
