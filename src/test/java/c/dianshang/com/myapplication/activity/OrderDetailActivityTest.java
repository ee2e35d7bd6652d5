/*
 * Tests the order detail screen. open() logs in, loads the order list for a shop type through
 * GetOrderListInfoProtocol, picks the order by id and starts the screen with it as the "order"
 * extra. carryOrderThroughItsSteps takes order 11 from main's list through a price change, link
 * check, step 1, the step pictures, the keyword copy and the order number. It then passes the
 * result back to main, which lists the order under status 2. The other tests cover cancelling, the
 * link matching rules and the input checks.
 */
package c.dianshang.com.myapplication.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.Order;
import c.dianshang.com.myapplication.protocol.GetOrderListInfoProtocol;
import c.dianshang.com.myapplication.view.MyEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情——改金额、验证商品链接、完成步骤、步骤图、复制关键词、取消、提交订单号 */
public class OrderDetailActivityTest extends AppCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the system clipboard, which both the verify button and the paste in the link field read
     * from.
     */
    private static void clip(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    /** 登录后直接打开订单 id 的详情（订单取自订单列表接口） */
    private static OrderDetailActivity open(long id, int shopTypeId) {
        login();
        // A one-element array lets the anonymous callback hand back its result, because it can
        // only capture effectively final locals.
        final Order[] order = new Order[1];
        new GetOrderListInfoProtocol(0, shopTypeId) {
            @Override
            public void onSuccess(List<Order> list) {
                // The whole list is scanned, and order[0] stays null if the id is missing, in
                // which case the wait below never succeeds.
                for (Order o : list) if (o.getId() == id) order[0] = o;
            }
        }.getData(true);
        // The protocol answers asynchronously, so the test polls until the callback has found the
        // order.
        until(() -> order[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order[0]);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void carryOrderThroughItsSteps() {
        MainActivity main = openMain();
        main.setCurrent(1);
        main.freshOrder(0, 1);
        // The list view may not exist yet, hence the null check before counting the single
        // status-1 row.
        until(() -> orderList(main, 0, 1) != null && orderList(main, 0, 1).getChildCount() == 1);
        orderList(main, 0, 1).getChildAt(0).findViewById(R.id.ll_start).performClick();
        Intent started = awaitStarted(main);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, started).setup().get();
        assertEquals("杭州好***旗舰店", text(a, R.id.tv_shop));

        ((EditText) a.findViewById(R.id.et_paidan)).setText("36.5");
        a.findViewById(R.id.tv_change_amount).performClick();
        // Changing the amount asks for confirmation first, and the success alert appears only
        // after the backend answers.
        confirmAlert();
        until(() -> "修改成功".equals(alert()));
        assertEquals("36.5", text(a, R.id.tv_paidan_money));
        // A delta of 0 requires the backend to hold exactly 36.5.
        assertEquals(36.5, backend.find("orders", 11).getDoubleValue("vipSetAmount"), 0);

        // 点验证：剪贴板里的链接填进空的输入框再验证
        clip("https://item.taobao.com/item.htm?id=600000001");
        // The link field is empty, so the click takes the link from the clipboard and verifies it.
        a.findViewById(R.id.tv_yanzheng).performClick();
        until(() -> "验证成功".equals(text(a, R.id.tv_yanzheng)));
        // After a successful check the link field is locked, and the backend marks lineVerify.
        assertFalse(a.findViewById(R.id.et_shop_link).isEnabled());
        assertEquals(1, backend.find("taskCenters", 11).getIntValue("lineVerify"));

        a.findViewById(R.id.tv_yaoqiu1).performClick();//完成第 1 步
        until(() -> a.findViewById(R.id.iv_yaoqiu1).getVisibility() == View.VISIBLE);
        assertEquals(1, backend.find("taskCenters", 11).getIntValue("stepVerify1"));

        a.findViewById(R.id.iv_step2).performClick();//第 2 步的说明图
        ImageView pic = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_step);
        // The step-2 thumbnail opens a dialog whose picture comes from the step2 mipmap.
        assertEquals(R.mipmap.step2, shadowOf(pic.getDrawable()).getCreatedFromResId());
        pic.performClick();
        a.findViewById(R.id.tv_jiaocheng).performClick();//查看教程：总的说明图
        pic = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_step);
        // The tutorial button uses the same dialog layout with the general picture step0.
        assertEquals(R.mipmap.step0, shadowOf(pic.getDrawable()).getCreatedFromResId());
        pic.performClick();

        a.findViewById(R.id.tv_copy1).performClick();
        // The copy button puts the task keyword on the clipboard, and the activity's static getter
        // reads it back.
        assertEquals("纯棉毛巾 加厚 三条装", OrderDetailActivity.getClipboardContent());

        // 提交订单号：关掉提示后回到订单页的“待审核”
        ((EditText) a.findViewById(R.id.et_order_no)).setText("3100000000000011");
        a.findViewById(R.id.tv_confirm).performClick();
        until(() -> "订单已完成，请等待审核".equals(alert()));
        // Submitting the order number moves the order from status 1 to 2.
        assertEquals(2, backend.find("orders", 11).getIntValue("status"));
        ShadowDialog.getLatestDialog().dismiss();
        until(a::isFinishing);
        // Passes the finished screen's result code to main, as if it came back from the detail
        // screen. Main then reloads, and the order shows up in the status-2 list.
        shadowOf(main).receiveResult(started, shadowOf(a).getResultCode(), null);
        until(() -> rows(orderList(main, 0, 2), R.id.tv_order_id).contains("SD1000011"));
    }

    @Test
    public void cancelOrder() {
        // Order 21 belongs to shop type 3, so it is looked up in that list.
        OrderDetailActivity a = open(21, 3);
        a.findViewById(R.id.tv_cancel).performClick();
        assertEquals("是否取消订单", alert());
        confirmAlert();
        until(() -> "已取消订单".equals(alert()));
        // Cancelling removes the order record and sets its task centre back to status 1.
        assertNull(backend.find("orders", 21));
        assertEquals(1, backend.find("taskCenters", 21).getIntValue("status"));
        ShadowDialog.getLatestDialog().dismiss();
        until(a::isFinishing);
    }

    /** 链接验证：后台从链接里找出的商品编号和任务的相同，或者没有编号但链接里有任务标题，才算通过 */
    @Test
    public void linkMatchRules() {
        OrderDetailActivity a = open(11, 1);
        MyEditText link = (MyEditText) a.findViewById(R.id.et_shop_link);
        TextView button = (TextView) a.findViewById(R.id.tv_yanzheng);
        // Nothing is in the field yet, and the clipboard is still unset in this test, so the check
        // fails locally without a backend call.
        button.performClick();
        assertEquals("链接不能为空", alert());

        String[] wrong = {
                "https://item.taobao.com/item.htm?id=600000009",//别的商品
                "https://item.taobao.com/item.htm?skuid=600000001",//编号不在 id 参数里
                "加厚纯棉毛巾三条装 https://item.taobao.com/item.htm?id=600000009"};//有标题，但编号不同
        // The clipboard holds a matching link throughout, so the loop shows that a non-empty field
        // is never swapped for it.
        clip("https://item.taobao.com/item.htm?id=600000001");
        for (String line : wrong) {
            // Closes the previous alert. On the first pass that is the empty-link alert.
            ShadowDialog.getLatestDialog().dismiss();
            link.setText(line);
            button.performClick();
            until(() -> "验证失败，请确认后重试".equals(alert()));
            assertEquals(line, link.getText().toString());//输入框里已有的字不被剪贴板换掉
            assertEquals("点击粘贴验证", button.getText().toString());
            assertTrue(button.isEnabled());
        }
        // None of the failed attempts wrote lineVerify to the task centre.
        assertFalse(backend.find("taskCenters", 11).containsKey("lineVerify"));

        // 粘贴进输入框就验证；编号在其他参数之后也认
        link.setText("");
        clip("https://item.taobao.com/item.htm?spm=a1z10&id=600000001");
        // A context-menu paste into MyEditText starts the check by itself, without pressing the
        // button. The id parameter counts even when other parameters come before it.
        link.onTextContextMenuItem(android.R.id.paste);
        until(() -> "验证成功".equals(button.getText().toString()));
        assertEquals(1, backend.find("taskCenters", 11).getIntValue("lineVerify"));

        // 没有编号、但有任务标题的分享文字
        backend.find("taskCenters", 21).remove("lineVerify");
        OrderDetailActivity pdd = open(21, 3);
        ((EditText) pdd.findViewById(R.id.et_shop_link)).setText("【拼多多】不锈钢保温杯500ml 快来看看 https://p.pinduoduo.com/abc");
        pdd.findViewById(R.id.tv_yanzheng).performClick();
        until(() -> "验证成功".equals(text(pdd, R.id.tv_yanzheng)));
    }

    /** 改金额和提交订单号的输入检查；已提交的订单只读 */
    @Test
    public void amountAndOrderNumberChecks() {
        OrderDetailActivity a = open(11, 1);
        // An empty amount is refused on the screen, so the alert can be read at once.
        a.findViewById(R.id.tv_change_amount).performClick();
        assertEquals("修改金额不能为空", alert());
        // 订单号空着提交：显示后台的原因，订单仍待操作
        a.findViewById(R.id.tv_confirm).performClick();
        until(() -> "订单号不能为空".equals(alert()));
        // The refused submit leaves the order at status 1 and keeps the screen open.
        assertEquals(1, backend.find("orders", 11).getIntValue("status"));
        assertFalse(a.isFinishing());

        // Order 12 already has an order number, so it opens read-only: the number is filled in and
        // locked, the buttons are hidden and the amount cannot be changed.
        OrderDetailActivity sent = open(12, 1);
        assertEquals("3100000000000012", text(sent, R.id.et_order_no));
        assertFalse(sent.findViewById(R.id.et_order_no).isEnabled());
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.ll_button).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.tv_change_amount).getVisibility());
    }
}
