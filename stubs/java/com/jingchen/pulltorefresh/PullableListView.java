// 代替 jingchen 下拉刷新库的 PullableListView（库拿不到）：能告诉 PullToRefreshLayout 是否在顶部
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Only canPullDown here; the library's pullable views also answer canPullUp.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 列表为空或已滚到顶部时可以下拉 */
    public boolean canPullDown() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }
}
