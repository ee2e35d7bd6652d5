// 代替 com.shizhefei:ViewPagerIndicator 的 OnTransitionTextListener（库拿不到）：选中/未选中标签的字色和字号
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor = 0xff000000, unSelectColor = 0xff888888;
    private float selectSize = 14, unSelectSize = 14;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** 字号，sp */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** 标签是 TextView 时按选中与否上色、定字号 */
    public void onTransition(View tab, boolean selected) {
        // Switches at once and ignores tabs that are not TextViews; the library blends colors
        // while scrolling and looks up a TextView inside each tab.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
            ((TextView) tab).setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
