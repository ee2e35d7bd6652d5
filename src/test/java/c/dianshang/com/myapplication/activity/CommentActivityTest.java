/*
 * Runs a comment task from start to finish. The order tab on the main screen lists status-5
 * orders, and the start button on the second row opens CommentActivity through the intent that
 * main started. A submit with no picture is refused at once. A picked file that is deleted before
 * upload gives an upload failure, and the picker still works afterwards. A second pick shows a
 * preview, and submitting it finishes the screen. The test then checks that comment 31 has status
 * 2 and that its screenshot file was stored under UploadManager.STORE.
 */
package c.dianshang.com.myapplication.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.storage.UploadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 评价任务，从评价列表打开，选评价截图上传后提交 */
public class CommentActivityTest extends AppCase {

    @Test
    public void uploadCommentScreenshot() throws Exception {
        MainActivity main = openMain();
        // Switches to the order tab, then asks for the status-5 list on page 0.
        main.setCurrent(1);
        main.freshOrder(0, 5);
        // The list loads asynchronously, so the test polls until both rows are built before it
        // reads the list.
        until(() -> rows(orderList(main, 0, 5), R.id.tv_order_id).size() == 2);
        ListView list = orderList(main, 0, 5);
        // Building row 1 straight from the adapter (the second row, which is comment 31) avoids
        // waiting for the ListView to lay out its children.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_start).performClick();//评价 31：去评价
        // awaitStarted hands back the intent main started, so CommentActivity receives the same
        // extras the row click put in it.
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, awaitStarted(main)).setup().get();
        assertEquals("订单编号：SD1000015", ((TextView) a.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("评价要求：无文字五星好评", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());

        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择评价截图", alert());
        ShadowDialog.getLatestDialog().dismiss();
        // 选的图在上传前没了：上传失败，可以重选
        a.findViewById(R.id.rl_pic).performClick();
        // pickPicture returns the chosen file, and deleting it here means the upload on submit has
        // nothing to send.
        assertTrue(pickPicture(a).delete());
        a.findViewById(R.id.tv_submit).performClick();
        // The upload runs asynchronously, so the failure alert is polled for instead of read at
        // once.
        until(() -> "上传失败".equals(alert()));
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.rl_pic).performClick();
        pickPicture(a);
        // The preview is filled in asynchronously after the pick, so the test polls for a
        // drawable.
        until(() -> ((ImageView) a.findViewById(R.id.iv_pic)).getDrawable() != null);//预览显示选的图
        a.findViewById(R.id.tv_submit).performClick();
        until(a::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject comment = backend.find("comments", 31);
        assertEquals(2, comment.getIntValue("status"));
        // jietu holds the served URL, and removing its prefix leaves the file name under the store
        // directory.
        assertTrue(new File(UploadManager.STORE, comment.getString("jietu").replace("http://files.example/", "")).isFile());
    }
}
