/*
 * A title-less privacy-notice dialog with a window animation style. The back key and outside taps
 * cannot dismiss it, and the caller fills in its text and buttons.
 */
package c.dianshang.com.myapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import c.dianshang.com.myapplication.R;

/*
 * 隐私协议提示框：内容和按钮由调用方取出并设置
 * */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dialogWindowAnim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 在构造里设置布局，show 之前就能 findViewById
        setContentView(R.layout.dialog_privacy);
        // 必须点同意或退出
        setCancelable(false);
    }
}
