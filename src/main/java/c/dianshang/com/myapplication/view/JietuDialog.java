/*
 * A title-less dialog that shows the screenshot-upload layout, shifted by x and y. It holds no
 * logic of its own, so the caller looks up the listed views and wires them.
 */
package c.dianshang.com.myapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import c.dianshang.com.myapplication.R;

/*
 * 上传截图的弹窗：ll_pic 选图，iv_pic 预览，tv_confirm 上传，tv_cancel 取消
 * */
public class JietuDialog extends Dialog {

    public JietuDialog(Context context, int theme, int x, int y) {
        super(context, theme);
        // This must come before setContentView; Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_jietu);
        //窗口偏移
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
