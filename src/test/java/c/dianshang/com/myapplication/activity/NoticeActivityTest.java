/*
 * Opens help from the mine page of main and checks the notice list. It also checks that each
 * content dialog loads a page from the test server. shownPage takes the latest dialog's WebView
 * URL, requires it to lie under the "server" system property, fetches it over HTTP and returns the
 * whole body so that the tests can look for key text.
 */
package c.dianshang.com.myapplication.activity;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import c.dianshang.com.myapplication.AppCase;
import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.view.MyContentDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 帮助公告和内容；我的页面的说明、联系方式弹窗 */
public class NoticeActivityTest extends AppCase {

    /** 正显示的内容弹窗载入的网页 */
    private static String shownPage() throws Exception {
        MyContentDialog d = (MyContentDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The shadow records the URL handed to the WebView, so the page can be fetched and read
        // here.
        String url = shadowOf((WebView) d.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The URL is used as the assertion message, so a failure shows where the dialog pointed.
        assertTrue(url, url.startsWith(System.getProperty("server") + "/"));
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void helpNoticesAndContent() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_mine).performClick();
        until(() -> true);
        main.findViewById(R.id.ll_help).performClick();
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, awaitStarted(main)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // The adapter is set asynchronously once the notices arrive.
        until(() -> lv.getAdapter() != null);
        // populateItems lays out the rows, so getChildCount and getChildAt work without a real
        // layout pass.
        shadowOf(lv).populateItems();
        assertEquals(3, lv.getChildCount());
        assertEquals("如何提现", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Clicking a notice row opens a content dialog for that notice. Row 1 is the withdrawal
        // notice whose page mentions binding Alipay.
        lv.getChildAt(1).findViewById(R.id.rl_root).performClick();
        assertTrue(shownPage().contains("先绑定支付宝"));

        // The info and contact entries on main's mine page open the same kind of content dialog,
        // each with its own page.
        main.findViewById(R.id.ll_info).performClick();
        assertTrue(shownPage().contains("返利说明"));
        main.findViewById(R.id.ll_contact).performClick();
        assertTrue(shownPage().contains("联系客服"));
    }
}
