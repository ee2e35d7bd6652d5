package c.dianshang.com.myapplication.fragment;

import android.view.View;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.fragment.order.BaseOrderFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J11：我的订单，店铺类型标签 × 状态标签，订单列表和评价任务列表 */
public class OrderFragmentTest extends AppCase {

    @Test
    public void shopTabsTimesStatusTabs() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_order).performClick();
        until(() -> rows(orderList(main, 0, 0), R.id.tv_order_id)
                .equals(Arrays.asList("SD1000015", "SD1000014", "SD1000013", "SD1000012", "SD1000011")));
        OrderFragment order = page(main, OrderFragment.class);
        assertEquals("京东", tabs(order).get(2).getText().toString());
        BaseOrderFragment taobao = order.mOrderFragment.get(0);
        assertEquals(7, tabs(taobao).size());

        tabs(taobao).get(2).performClick();//待审核
        until(() -> rows(orderList(main, 0, 2), R.id.tv_order_id).equals(Arrays.asList("SD1000012")));
        // 待评价：要做的和审核中的评价任务；评价完成
        tabs(taobao).get(5).performClick();
        until(() -> rows(orderList(main, 0, 5), R.id.tv_type).equals(Arrays.asList("用户自我发挥评价", "无文字五星好评")));
        tabs(taobao).get(6).performClick();
        until(() -> rows(orderList(main, 0, 6), R.id.tv_order_id).equals(Arrays.asList("SD1000013")));

        // 拼多多有它自己的订单；京东没有订单，显示空白提示
        tabs(order).get(1).performClick();
        until(() -> rows(orderList(main, 1, 0), R.id.tv_order_id).size() == 5);
        assertEquals("SD1000025", rows(orderList(main, 1, 0), R.id.tv_order_id).get(0));
        tabs(order).get(2).performClick();
        until(() -> orderList(main, 2, 0) != null
                && order.mOrderFragment.get(2).mOrderFragment.get(0).getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
