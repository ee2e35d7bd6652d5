/*
 * Shows one order page per shop type, each behind a scrolling tab. onCreateViewLazy sets the
 * layout and starts a GetShopTypeListInfoProtocol request; its onSuccess stores the list and posts
 * message 1. The handler then builds one BaseOrderFragment and one tab name per type, binds them
 * to the pager through MyAdapter and loads the first page. The handler uses the pager and
 * indicator that onResumeLazy looks up, so those lookups have to happen before the reply is
 * handled.
 */
package c.dianshang.com.myapplication.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.ShopType;
import c.dianshang.com.myapplication.fragment.order.BaseOrderFragment;
import c.dianshang.com.myapplication.protocol.GetShopTypeListInfoProtocol;
import c.dianshang.com.myapplication.utils.UIUtils;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends LazyFragment {
    private ViewPager viewPager;
    private ScrollIndicatorView scrollIndicatorView;
    public IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Pages, kept index for index with nameList: for types A (id 3) and B (id 7), page 0 is
     * BaseOrderFragment(3) under tab A.
     */
    public ArrayList<BaseOrderFragment> mOrderFragment;
    List<String> nameList;
    private View root;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order);
        inflate = LayoutInflater.from(getApplicationContext());
        mOrderFragment = new ArrayList<>();
        nameList = new ArrayList<>();
            new GetShopTypeListInfoProtocol(){
                @Override
                public void onSuccess(List<ShopType> data) {
                    // Only stores the list here. The tabs are built by the handler, which uses the
                    // looper of the thread that created this fragment and runs the work on that
                    // thread.
                    shopTypeList = data;
                    handler.sendEmptyMessage(1);
                }
            }.getData(false);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 回复到时已离开界面（脱离了 activity）就不再建标签，那时拿不到子 FragmentManager
            if(msg.what==1 && isAdded()){
                for(ShopType s:shopTypeList){
                    mOrderFragment.add(new BaseOrderFragment(s.getId()));
                    nameList.add(s.getName());
                }
                indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
                indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorPageChange(int preItem, int currentItem) {
                        // Each switch reloads the page just shown, so returning to a tab fetches
                        // its orders again.
                        mOrderFragment.get(currentItem).fresh();
                    }
                });
                // An empty list leaves mOrderFragment empty, so there is no first page to load.
                if (!mOrderFragment.isEmpty()) {
                    mOrderFragment.get(0).fresh();
                }
            }
        }
    };

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        viewPager = (ViewPager) findViewById(R.id.vp);
        scrollIndicatorView = (ScrollIndicatorView)findViewById(R.id.indicator);
        // The selected tab is blue at 15.6 (12 × 1.3) against grey at 12, with a blue bar 4 high
        // under it; these are set again on each resume.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff2196f3, 0xff888888).setSize(12 * 1.3f, 12));
        scrollIndicatorView.setScrollBar(new ColorBar(UIUtils.getContext(), 0xff2196f3, 4));
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(6);

    }
    private void initView() {

    }

    List<ShopType> shopTypeList;

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when given one; the tab_top layout must be a bare
            // TextView for the cast below.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(nameList.get(position));
            // Width is the measured text width times 1.3, with the fraction dropped, plus 8dp. A
            // 40 px label on a screen where dip2px(8) is 16 gets 52 + 16 = 68 px.
            textView.setWidth((int)(getTextWidth(textView)*1.3f)+ UIUtils.dip2px(8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return mOrderFragment.get(position);
        }
        private int getTextWidth(TextView tv) {
            if (tv == null)
                return 0;
            Rect bounds = new Rect();
            String text = tv.getText().toString();
            Paint paint = tv.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width equals the right edge of the text bounds, so any leading offset is
            // counted too.
            return bounds.left+bounds.width();
        }
        @Override
        public int getItemPosition(Object object) {
            // Reports every page as unchanged, so a data-set change never makes the pager remove
            // or move existing pages.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
