/*
 * Runs the main screen as three pages (take orders, orders, mine) in a ViewPager, with bottom text
 * tabs and swipe position kept in step: a tab click calls setCurrent, and every page change
 * recolors the tabs through selectTab. The Vip from the "vip" extra is handed to MainFragment.
 * freshOrder lets other pages jump into one shop type and status tab of OrderFragment. If the
 * order page's tabs are not built yet, the request waits in pendingOrder and applyOrder runs it
 * once the inner pager gets its adapter.
 */
package c.dianshang.com.myapplication;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.fragment.JieDanFragment;
import c.dianshang.com.myapplication.fragment.MainFragment;
import c.dianshang.com.myapplication.fragment.OrderFragment;
import c.dianshang.com.myapplication.fragment.order.BaseOrderFragment;
import c.dianshang.com.myapplication.utils.UIUtils;

import java.util.Arrays;

/*主界面：接单、订单、我的三页，底部标签切换*/
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager vp_main;
    /**
     * tabs[i] and fragments[i] share the index i, in page order 0 take orders, 1 orders, 2 mine.
     */
    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * Kept apart from the array so freshOrder and applyOrder can reach its pagers directly.
     */
    private OrderFragment orderFragment;
    //订单页标签还没建好时，记下要打开的店铺和状态
    private int[] pendingOrder;
    /**
     * Makes sure the adapter listener is added at most once; it is never reset, so later waits
     * rely on that first listener.
     */
    private boolean waitTabs;
    //我的页面订单行的标题，下标即 freshOrder 的行号，0 为全部订单
    private static final String[] ROWS = {"全部", "待操作", "待审核", "待确认", "待收货", "待评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.initSystemBar(this);
        setContentView(R.layout.activity_main);
        Vip vip = (Vip) getIntent().getSerializableExtra("vip");
        orderFragment = new OrderFragment();
        fragments = new Fragment[]{new JieDanFragment(this), orderFragment, new MainFragment(vip, this)};
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_jiedan), (TextView) findViewById(R.id.tv_order), (TextView) findViewById(R.id.tv_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        vp_main = (ViewPager) findViewById(R.id.vp_main);
        //三页都保留，未显示过的页面第一次显示时才加载
        vp_main.setOffscreenPageLimit(2);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in onCreate, so each page keeps the fields set on it
                // there.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // No change event fires for the first page, so page 0 is colored by hand.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // There is no break, but the tabs are distinct views, so at most one matches.
            if (tabs[i] == v) {
                setCurrent(i);
            }
        }
    }

    private void selectTab(int page) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets colorPrimary and the others a fixed color.
            tabs[i].setTextColor(i == page ? getResources().getColor(R.color.colorPrimary) : 0xff888888);
        }
    }

    /**
     * 切换页面，0 接单，1 订单，2 我的
     */
    public void setCurrent(int page) {
        // Passing false skips the scroll animation; onPageSelected still fires and recolors the
        // tabs.
        vp_main.setCurrentItem(page, false);
    }

    /**
     * 订单页打开第 shopIndex 个店铺类型里与我的页面第 statusIndex 行同名的标签，并刷新
     */
    public void freshOrder(int shopIndex, int statusIndex) {
        // Each call overwrites the request, so the latest wins: freshOrder(1,4) then
        // freshOrder(0,2) before the tabs exist opens only shop 0, row 2.
        pendingOrder = new int[]{shopIndex, statusIndex};
        if (orderFragment.indicatorViewPager != null) {
            applyOrder();
            return;
        }
        //店铺类型还没返回：等订单页设置好标签（适配器）后再打开
        final ViewPager vp = orderFragment.getView() == null ? null : (ViewPager) orderFragment.getView().findViewById(R.id.vp);
        // If OrderFragment has no view yet, vp is null and no listener is added; the request stays
        // pending until a later freshOrder call applies it.
        if (vp != null && !waitTabs) {
            waitTabs = true;
            vp.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                    // Posting defers applyOrder until the adapter swap has returned, instead of
                    // running it inside the listener callback.
                    vp.post(new Runnable() {
                        @Override
                        public void run() {
                            applyOrder();
                        }
                    });
                }
            });
        }
    }

    private void applyOrder() {
        // Null once a request has been applied, so further adapter changes do nothing.
        if (pendingOrder == null) return;
        orderFragment.indicatorViewPager.setCurrentItem(pendingOrder[0], false);
        BaseOrderFragment shop = orderFragment.mOrderFragment.get(pendingOrder[0]);
        //没有同名标签（待确认只在 backMode 为 1 时有）就打开全部
        shop.indicatorViewPager.setCurrentItem(Math.max(0, Arrays.asList(shop.version).indexOf(ROWS[pendingOrder[1]])), false);
        shop.fresh();
        // Cleared so later adapter changes do not jump the pager again.
        pendingOrder = null;
    }
}
