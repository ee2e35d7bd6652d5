/*
 * Exercises the order page of the main screen. An outer row of shop-type tabs each holds a
 * BaseOrderFragment, which has its own seven status tabs, and each status tab holds a list filled
 * from the backend's order or comment endpoints. Tests click a tab, then poll with until until the
 * rows or the empty view match, because rows arrive only after the request returns. One test edits
 * backend.db in place to move data between shop types and checks that a pause and resume reloads
 * it. Another empties shopTypes to check a page with no tabs.
 */
package c.dianshang.com.myapplication.fragment;

import android.content.Intent;
import android.view.View;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.fragment.order.BaseOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** 我的订单，店铺类型标签 × 状态标签，订单列表和评价任务列表 */
public class OrderFragmentTest extends AppCase {

    @Test
    public void shopTabsTimesStatusTabs() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_order).performClick();
        // orderList picks a list by shop-tab index and status-tab index. The ids come newest first
        // because the backend inserts each matching order at the head of its reply list.
        until(() -> rows(orderList(main, 0, 0), R.id.tv_order_id)
                .equals(Arrays.asList("SD1000015", "SD1000014", "SD1000013", "SD1000012", "SD1000011")));
        OrderFragment order = page(main, OrderFragment.class);
        assertEquals("京东", tabs(order).get(2).getText().toString());
        // mOrderFragment is read directly: index 0 is the first shop tab's BaseOrderFragment.
        BaseOrderFragment taobao = order.mOrderFragment.get(0);
        assertEquals(7, tabs(taobao).size());

        tabs(taobao).get(2).performClick();//待审核
        until(() -> rows(orderList(main, 0, 2), R.id.tv_order_id).equals(Arrays.asList("SD1000012")));
        // 待评价：要做的和审核中的评价任务；评价完成
        tabs(taobao).get(5).performClick();
        // Status tab 5 lists evaluation tasks, so rows are told apart by tv_type rather than by
        // order id.
        until(() -> rows(orderList(main, 0, 5), R.id.tv_type).equals(Arrays.asList("用户自我发挥评价", "无文字五星好评")));
        tabs(taobao).get(6).performClick();
        until(() -> rows(orderList(main, 0, 6), R.id.tv_order_id).equals(Arrays.asList("SD1000013")));

        // 拼多多有它自己的订单；京东没有订单，显示空白提示
        tabs(order).get(1).performClick();
        // Waits only for the count of five, then checks the first id once the list has filled.
        until(() -> rows(orderList(main, 1, 0), R.id.tv_order_id).size() == 5);
        assertEquals("SD1000025", rows(orderList(main, 1, 0), R.id.tv_order_id).get(0));
        tabs(order).get(2).performClick();
        // The null check keeps the lookup from running before the JD page has built its status
        // fragments.
        until(() -> orderList(main, 2, 0) != null
                && order.mOrderFragment.get(2).mOrderFragment.get(0).getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    /** 京东先没有订单、没有评价任务；回到主界面时有了，列表有行，空白提示不再显示 */
    @Test
    public void emptyMessageGoesWhenRowsCome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("vip", login());
        // The controller is kept, unlike in openMain, so the test can later drive pause and resume
        // on the same activity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        c.get().findViewById(R.id.tv_order).performClick();
        OrderFragment order = page(c.get(), OrderFragment.class);
        // The shop tabs come from the backend's reply, so the test waits for all three before
        // clicking the third.
        until(() -> tabs(order).size() == 3);
        tabs(order).get(2).performClick();//京东
        BaseOrderFragment jd = order.mOrderFragment.get(2);
        tabs(jd).get(5).performClick();//待评价
        // Both lists must first show the empty view, so the later GONE proves the data was
        // reloaded.
        until(() -> empty(jd, 0) == View.VISIBLE && empty(jd, 5) == View.VISIBLE);
        // The server's in-memory row is changed directly. The backend derives an order's shop type
        // through its task center, task and shop, so every order and comment on shop 1 now answers
        // shopTypeId 2.
        backend.find("shops", 1).put("shopTypeId", 2);//淘宝那家店的订单和评价任务都归了京东
        // Each round selects the tab before pausing and resuming, so the list being checked is the
        // one on screen when the reload happens.
        for (int status : new int[]{5, 0}) {
            tabs(jd).get(status).performClick();
            c.pause().resume();//离开主界面又回来，显示着的那页重新加载
            until(() -> listOf(jd.mOrderFragment.get(status)).getAdapter().getCount() > 0);
            assertEquals(View.GONE, empty(jd, status));
        }
    }

    private static int empty(BaseOrderFragment shop, int status) {
        // getView is used directly, so the status fragment must already have created its view, or
        // this throws NullPointerException.
        return shop.mOrderFragment.get(status).getView().findViewById(R.id.ll_empty).getVisibility();
    }

    /** 后台一个店铺类型也没有：订单页没有标签，不崩 */
    @Test
    public void noShopTypes() {
        // Cleared before openMain, so the very first shop-type request already returns an empty
        // array.
        backend.db.getJSONArray("shopTypes").clear();
        MainActivity main = openMain();
        main.findViewById(R.id.tv_order).performClick();
        OrderFragment order = page(main, OrderFragment.class);
        // Polls until indicatorViewPager is set, so the tab count is not read before the page has
        // built it.
        until(() -> order.indicatorViewPager != null);
        assertEquals(0, tabs(order).size());
    }
}
