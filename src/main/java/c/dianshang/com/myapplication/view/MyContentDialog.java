/*
 * A title-less, offset dialog whose WebView starts loading the given page, passed through
 * BaseProtocol.address, as soon as the dialog is built, before show is called.
 */
package c.dianshang.com.myapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.protocol.BaseProtocol;

/*
 * 显示网页内容的弹窗（说明、联系方式、公告）
 * */
public class MyContentDialog extends Dialog {

    public MyContentDialog(Context context, int theme, int x, int y, String url) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content);
        //窗口偏移
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // x and y are offsets from the position the window's gravity sets, not absolute screen
        // coordinates.
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);

        WebView wv_content = (WebView) findViewById(R.id.wv_content);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser app.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.loadUrl(BaseProtocol.address(url));
    }
}
