/*
 * Hosts a tabbed pager of order pages for one shop type, built lazily when first shown. initView
 * reads the stored backMode setting once for the titles and again for the pages, so the two stay
 * the same length. It then binds them through MyAdapter. The page-change listener keeps current on
 * the selected tab, and fresh forwards a reload to that page only. Child pages keep a reference
 * back to this fragment so they can switch tabs and trigger that reload.
 */
package c.dianshang.com.myapplication.fragment.order;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.fragment.MyLazyFragment;
import c.dianshang.com.myapplication.utils.PrefUtils;
import c.dianshang.com.myapplication.utils.UIUtils;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class BaseOrderFragment extends LazyFragment {

    public IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private View root;
    private int mShopType = 0;
    /**
     * Pages in tab order. getFragmentForPage returns them by position, so entry i must match the
     * title version[i].
     */
    public ArrayList<MyLazyFragment> mOrderFragment;
    /**
     * Index of the selected tab. It starts at 0, the first tab, and the page-change listener
     * updates it.
     */
    public int current = 0;

    public BaseOrderFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public BaseOrderFragment(int shopType) {
        mShopType = shopType;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order_item);
        inflate = LayoutInflater.from(getApplicationContext());
        initView();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }


    /**
     * Tab titles. They are set in initView before MyAdapter is built, because the adapter copies
     * this reference when it is constructed.
     */
    public String[] version = null;


    /**
     * 加载数据
     */
    public void fresh() {
        // Reloads only the visible page, which current tracks. Does nothing before initView has
        // run; the pages then load when they are created.
        if (mOrderFragment != null) {
            mOrderFragment.get(current).fresh();
        }
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.indicator);

        // backMode 1 adds one extra title at position 3. The same test below adds the matching
        // page, giving 8 titles and 8 pages, and otherwise 7 of each.
        if (PrefUtils.getInt("backMode",0)==1) {
            version = new String[]{"全部", "待操作", "待审核", "待确认", "待收货", "已完成", "待评价", "评价完成",};
        }else{
            version = new String[]{"全部", "待操作", "待审核",  "待收货", "已完成", "待评价", "评价完成",};
        }
        // The selected tab is blue at 1.3 times the normal size of 12, that is 15.6. Other tabs
        // are grey at 12.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff2196f3, 0xff888888).setSize(12 * 1.3f, 12));
        indicator.setScrollBar(new ColorBar(UIUtils.getContext(), 0xff2196f3, 4));

        //设置viewpager保留界面不重新加载的页面数
        viewPager.setOffscreenPageLimit(6);

        mOrderFragment = new ArrayList<>();

        // The first argument is the shop type, the second the child's own status.
        mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 0,BaseOrderFragment.this));
        mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 1,BaseOrderFragment.this));
        mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 2,BaseOrderFragment.this));
        // Status 3 exists only in backMode 1 and lines up with the extra title at position 3.
        if (PrefUtils.getInt("backMode",0)==1) {
            mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 3,BaseOrderFragment.this));
        }
        mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 4,BaseOrderFragment.this));
        mOrderFragment.add(new BaseOrderStatusFragment(mShopType, 5,BaseOrderFragment.this));
        // The last two pages list comments instead of orders, passing states 2 and 3 to the
        // comment request.
        mOrderFragment.add(new CommentFragment(mShopType, 2, BaseOrderFragment.this));
        mOrderFragment.add(new CommentFragment(mShopType, 3, BaseOrderFragment.this));



        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Keeps current in step with the pager so that fresh reloads the page the user is looking
        // at.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                current = currentItem;
            }
        });

    }


    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Captures version when the adapter is built. Assigning a new array to version afterwards
         * does not change the tab count or the titles.
         */
        private String[] versions = version;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // The width is measured at the current text size and scaled by 1.3 so the enlarged
            // selected text still fits, then 8dp of padding is added. For example, text measuring
            // 48px gives (int)62.4 = 62px plus the padding.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + UIUtils.dip2px(8.0f));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            return mOrderFragment.get(position);
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Right edge of the drawn text measured from the drawing origin, so any leading offset
            // is counted in the width.
            return bounds.left + bounds.width();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager the pages never change position, so existing page fragments are kept
            // when the data set changes.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
