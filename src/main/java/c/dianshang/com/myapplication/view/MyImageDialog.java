/*
 * A title-less, offset dialog that shows the picture for one step and closes when the picture or
 * the area outside it is tapped. The step argument indexes STEP_PICS directly, so it must be
 * between 0 and 8. Any other value throws ArrayIndexOutOfBoundsException in the constructor.
 */
package c.dianshang.com.myapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import c.dianshang.com.myapplication.R;

/*
 * 步骤说明图片，step 0 为总的说明，1 - 8 为对应步骤；点击关闭
 * */
public class MyImageDialog extends Dialog {

    /**
     * Position n holds step n's picture, so a new step's picture must be appended in order.
     */
    private static final int[] STEP_PICS = {R.mipmap.step0, R.mipmap.step1, R.mipmap.step2, R.mipmap.step3,
            R.mipmap.step4, R.mipmap.step5, R.mipmap.step6, R.mipmap.step7, R.mipmap.step8};

    public MyImageDialog(Context context, int theme, int x, int y, int step) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image);
        setCanceledOnTouchOutside(true);
        //窗口偏移
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);

        ImageView iv_step = (ImageView) findViewById(R.id.iv_step);
        iv_step.setImageResource(STEP_PICS[step]);
        iv_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
