// 代替 jingchen 下拉刷新库的 PullToRefreshLayout（库拿不到）：在列表顶部往下拉过 100dp 松手就刷新
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;

    private OnPullListener listener;
    private TextView header;
    private PullableListView pullableView;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里唯一的子 View 就是列表，头部放在它上面
        pullableView = (PullableListView) getChildAt(0);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public View getPullableView() {
        return pullableView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = !refreshing && pullableView.canPullDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    header.setText(dy > threshold() ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight((int) dy / 2);
                    // 拉动时列表不再收到这次触摸
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = pulling && header.getLayoutParams().height > 0;
                pulling = false;
                if (!pulled) {
                    break;
                }
                if (dy > threshold()) {
                    refreshing = true;
                    header.setText("正在刷新");
                    setHeaderHeight(threshold() / 2);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int threshold() {
        return (int) (100 * getResources().getDisplayMetrics().density);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /**
     * refreshResult is ignored and the header hides at once, unlike the library, which shows a
     * success or failure state before hiding.
     */
    public void refreshFinish(int refreshResult) {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Empty because this stub has no pull-up loading, so onLoadMore is never called; the library
     * supports pulling up to load more.
     */
    public void loadmoreFinish(int refreshResult) {
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
