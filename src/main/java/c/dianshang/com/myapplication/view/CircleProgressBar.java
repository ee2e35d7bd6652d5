/*
 * An always-indeterminate ProgressBar that accepts arrow, background and color-scheme setters;
 * only the first color has any effect.
 */
package c.dianshang.com.myapplication.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/*
 * 列表加载时转动的圆形进度条
 * */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // This is the only constructor, so the view can only be created with attributes, as when
        // it is inflated from a layout.
        super(context, attrs);
        setIndeterminate(true);
    }

    // 系统的圆形进度条没有箭头和圆形底色，这两个设置不起作用
    public void setShowArrow(boolean showArrow) {
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
    }

    //进度条颜色，取第一个
    public void setColorSchemeResources(int... colorResIds) {
        // An empty call throws ArrayIndexOutOfBoundsException. The single color applies to every
        // state through ColorStateList.valueOf.
        setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
    }
}
