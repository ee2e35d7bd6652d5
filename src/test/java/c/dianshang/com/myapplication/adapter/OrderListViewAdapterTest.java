/*
 * Checks the order list rows the adapter builds, reaching them through the main screen's order
 * page the same way the profile page's shortcuts do. Rows are built directly with getView, with
 * and without a recycled view, so each order status can be inspected whether or not it is on
 * screen. Other tests click a row's rebate confirmation and receipt screenshot controls, then
 * follow the alerts, the backend order record and the list refresh that comes after.
 */
package c.dianshang.com.myapplication.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.fragment.OrderFragment;
import c.dianshang.com.myapplication.view.MyContentDialog;

import com.qiniu.android.storage.UploadManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 订单列表的行：各状态的显示，确认返利到账，上传收货截图 */
public class OrderListViewAdapterTest extends AppCase {

    /** 像我的页面第 row 行那样打开订单页第 shop 个店铺类型，等到第 tab 个标签的列表有 count 行 */
    private static ListView orders(MainActivity main, int shop, int row, int tab, int count) {
        // Switches the main pager to the order page first. With row 0 the orders land in tab 0,
        // and with row 4 in tab 3, in these tests.
        main.setCurrent(1);
        main.freshOrder(shop, row);
        // Rows are counted by their order id field, so the wait ends only when the tab holds
        // exactly count orders.
        until(() -> rows(orderList(main, shop, tab), R.id.tv_order_id).size() == count);
        return orderList(main, shop, tab);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 可见性；几个都是 GONE 时 & 起来仍是 GONE */
    private static int shown(View row, int id) {
        // VISIBLE is 0, INVISIBLE is 4 and GONE is 8, so an AND of several values is 8 only if all
        // are 8; for example, 8 & 0 gives 0.
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rowsByStatus() {
        // Set before the main screen opens, so the first load already carries the member's own
        // amount for order 22.
        backend.find("orders", 22).put("vipSetAmount", 70);
        MainActivity main = openMain();
        ListView list = orders(main, 0, 0, 0, 5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        View[] row = new View[6];
        // The list runs from status 5 down to 1, so position i holds status 5 - i: position 0 goes
        // to row[5] and position 4 to row[1], while row[0] stays unused.
        for (int i = 0; i < 5; i++) row[5 - i] = list.getAdapter().getView(i, null, list);//row[s]：状态 s 的订单 1s

        // 1 待操作：剩余分钟，去完成
        assertTrue(text(row[1], R.id.tv_shengyu).matches("剩余3\\d分钟"));
        assertEquals("去完成", text(row[1], R.id.tv_start));
        assertEquals(View.GONE, shown(row[1], R.id.ll_shouhuo) & shown(row[1], R.id.ll_jietu) & shown(row[1], R.id.ll_shenhe));
        // 2 待审核：审核截止时间，详情
        assertEquals("将于" + sdf.format(new Date(backend.find("orders", 12).getLongValue("oprationTime") + 86400000L)) + "前审核完成", text(row[2], R.id.tv_shenhe));
        assertEquals("详情", text(row[2], R.id.tv_start));
        assertEquals(View.GONE, shown(row[2], R.id.tv_shengyu));
        // 3 审核通过：确认到账的剩余时间和按钮
        assertEquals("审核通过", text(row[3], R.id.tv_shenhe));
        // Only the tens digit of the minutes is pinned, because the remaining time shrinks while
        // the test runs.
        assertTrue(text(row[3], R.id.tv_shengyu2).matches("剩余22:5\\d"));
        assertEquals(View.VISIBLE, shown(row[3], R.id.ll_shouhuo));
        assertEquals(View.INVISIBLE, shown(row[3], R.id.ll_start));
        // 4 没有收货截图：上传截图
        assertEquals("物流到了确认收货后，上传截图返利", text(row[4], R.id.tv_shenhe));
        assertEquals(View.VISIBLE, shown(row[4], R.id.ll_jietu));
        assertEquals(View.GONE, shown(row[4], R.id.tv_fankuan));
        // 5 已完成：完成时间
        assertEquals("完成时间：" + sdf.format(new Date(backend.find("orders", 15).getLongValue("finishTime"))), text(row[5], R.id.tv_fankuan));
        assertEquals(View.GONE, shown(row[5], R.id.ll_jietu) & shown(row[5], R.id.ll_shouhuo));

        // 拼多多：4 已传截图的显示返款倒计时；返的金额在提交后才用会员改过的金额
        list = orders(main, 1, 0, 0, 5);
        // Position 1 is status 4, which is order 24 in the second shop type.
        View row24 = list.getAdapter().getView(1, null, list);
        assertTrue(text(row24, R.id.tv_fankuan).matches("将于22:5\\d内返款"));
        assertEquals(View.GONE, shown(row24, R.id.ll_jietu));
        // Order 22, status 2 at position 3, shows the 70 set earlier, while the others still show
        // 65.
        assertEquals(Arrays.asList("返：65.0", "返：65.0", "返：65.0", "返：70.0", "返：65.0"), rows(list, R.id.tv_back));
    }

    /** 行被重用给别的订单（淘宝、拼多多两个列表里各状态的订单）时，和新建的行显示得一样 */
    @Test
    public void recycledRowsShowLikeNewOnes() {
        MainActivity main = openMain();
        ListView[] lists = {orders(main, 0, 0, 0, 5), orders(main, 1, 0, 0, 5)};
        int[] ids = {R.id.iv_clock, R.id.tv_shengyu, R.id.tv_shengyu2, R.id.ll_shenhe, R.id.tv_fankuan, R.id.ll_shouhuo, R.id.ll_jietu, R.id.ll_start};
        // i and j each run over ten orders: /5 picks the list and %5 the position, so each order's
        // row is rebuilt from a row first built for every order, giving 100 pairs.
        for (int i = 0; i < 10; i++) {
            ListView list = lists[i / 5];
            View fresh = list.getAdapter().getView(i % 5, null, list);
            for (int j = 0; j < 10; j++) {
                ListView old = lists[j / 5];
                // Builds a row for order j, then hands it to getView as the view to reuse for
                // order i.
                View reused = list.getAdapter().getView(i % 5, old.getAdapter().getView(j % 5, null, old), list);
                for (int id : ids) assertEquals(i + "<-" + j, shown(fresh, id), shown(reused, id));
                // iv_shenhe only matters while its container is visible, so it is compared only
                // then; the start button text is handled the same way.
                if (shown(fresh, R.id.ll_shenhe) == View.VISIBLE) assertEquals(i + "<-" + j, shown(fresh, R.id.iv_shenhe), shown(reused, R.id.iv_shenhe));
                if (shown(fresh, R.id.ll_start) == View.VISIBLE) assertEquals(text(fresh, R.id.tv_start), text(reused, R.id.tv_start));
            }
        }
    }

    /** 审核通过的订单点“确认到账” */
    @Test
    public void confirmRebateArrived() {
        MainActivity main = openMain();
        ListView list = orders(main, 0, 0, 0, 5);
        // Position 2 is status 3, the order that passed review.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("SD1000013", text(row, R.id.tv_order_id));
        row.findViewById(R.id.tv_shneshu).performClick();//未到账说明
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyContentDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        row.findViewById(R.id.tv_daozhang).performClick();
        assertEquals("是否确认返利到账", alert());
        confirmAlert();
        until(() -> "已确认到账".equals(alert()));
        // Confirming moves order 13 to status 4.
        assertEquals(4, backend.find("orders", 13).getIntValue("status"));
        // 关掉提示后转到“待收货”，那里有了这张订单
        ShadowDialog.getLatestDialog().dismiss();
        // Waits for the fourth tab to list both status 4 orders, with 14 ahead of 13.
        until(() -> rows(orderList(main, 0, 3), R.id.tv_order_id).equals(Arrays.asList("SD1000014", "SD1000013")));
        // current is the tab index that the first shop type's order fragment now shows.
        assertEquals(3, page(main, OrderFragment.class).mOrderFragment.get(0).current);
    }

    /** 待收货的订单上传收货截图 */
    @Test
    public void uploadReceiptScreenshot() throws Exception {
        MainActivity main = openMain();
        // Profile row 4 opens tab 3, which holds the single status 4 order.
        ListView list = orders(main, 0, 4, 3, 1);
        // Waits until the row is laid out as a child, so the click reaches the view the list
        // shows.
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_jietu).performClick();
        assertEquals("上传截图", alert());
        confirmAlert();
        // 截图弹窗：没选图就上传会提示
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请添加图片再上传", alert());
        ShadowDialog.getLatestDialog().dismiss();

        dialog.findViewById(R.id.ll_pic).performClick();
        pickPicture(main);
        until(() -> true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        until(() -> "上传成功".equals(alert()));
        // Once the host prefix is removed, the order's screenshot URL names a file in the upload
        // store.
        String pic = backend.find("orders", 14).getString("shouhuoTu");
        assertTrue(new File(UploadManager.STORE, pic.replace("http://files.example/", "")).isFile());
        // 关掉提示后列表刷新，这一行改为返款倒计时
        ShadowDialog.getLatestDialog().dismiss();
        // The only row now shows a refund countdown that starts just under 24 hours.
        until(() -> rows(orderList(main, 0, 3), R.id.tv_fankuan).toString().matches("\\[将于23:5\\d内返款]"));
    }

    /** 一张订单的截图弹窗里选了图又取消，另一张订单的弹窗没选图时不能上传 */
    @Test
    public void pictureBelongsToItsDialog() throws Exception {
        // A second status 4 order gives tab 3 two rows, each with its own dialog.
        backend.find("orders", 13).put("status", 4);
        MainActivity main = openMain();
        ListView list = orders(main, 0, 4, 3, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_jietu).performClick();
        confirmAlert();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.ll_pic).performClick();
        pickPicture(main);
        until(() -> true);
        // Cancelling after choosing must not leave the picture behind for the next order's dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();

        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_jietu).performClick();
        confirmAlert();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请添加图片再上传", alert());
    }
}
