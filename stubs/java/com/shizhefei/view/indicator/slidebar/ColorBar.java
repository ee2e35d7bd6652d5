// 代替 com.shizhefei:ViewPagerIndicator 的 ColorBar（库拿不到）：选中标签下的色条
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {
    public final int color;
    /** 高度，像素 */
    public final int height;

    /**
     * Only stores the color and the height; unlike the library's ColorBar, nothing here draws the
     * bar.
     */
    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
