/*
 * Shows a row of scrolling tabs above a ViewPager, with one BaseJieDanFragment page per shop type.
 * The lazy create step makes empty lists and requests the shop type list. The success callback
 * stores the list and posts message 1 to the handler. The handler then fills the fragment and name
 * lists in step and attaches the adapter. Tab titles, tab count and pages all come from these two
 * lists, indexed by position. The handler also relies on onResumeLazy having already looked up and
 * styled the pager and the indicator.
 */
package c.dianshang.com.myapplication.fragment;

import android.annotation.SuppressLint;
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

import c.dianshang.com.myapplication.MainActivity;
import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.domain.ShopType;
import c.dianshang.com.myapplication.fragment.jiedan.BaseJieDanFragment;
import c.dianshang.com.myapplication.protocol.GetShopTypeListInfoProtocol;
import c.dianshang.com.myapplication.utils.UIUtils;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class JieDanFragment extends LazyFragment{
    private View root;
    public MainActivity mainActivity;
    private ViewPager viewPager;
    private ScrollIndicatorView scrollIndicatorView;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private ArrayList<BaseJieDanFragment> mJieDanFragment;
    List<String> nameList;


    public JieDanFragment(){

    }

    @SuppressLint("ValidFragment")
    public JieDanFragment (MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }
    List<ShopType> shopTypeList;

    // Builds one tab and page per shop type once the list has been loaded
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 回复到时已离开界面（脱离了 activity）就不再建标签，那时拿不到子 FragmentManager
            if(msg.what==1 && isAdded()){
                // i matches each page's position in the pager, because both lists are appended in
                // the same order as shopTypeList.
                int i = 0;
                for (ShopType shopType : shopTypeList) {
                    mJieDanFragment.add(new BaseJieDanFragment(shopType.getId(),JieDanFragment.this,i));
                    nameList.add(shopType.getName());
                    i++;
                }


                // The adapter is attached only once the data has arrived. Until then the pager has
                // no adapter and shows no tabs.
                indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
                indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorPageChange(int preItem, int currentItem) {
                        // On every tab switch the page being shown is told to refresh, even if it
                        // was already created earlier.
                        mJieDanFragment.get(currentItem).fresh();
                    }
                });
            }
        }
    };





    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_jiedan);
        inflate = LayoutInflater.from(getApplicationContext());
        mJieDanFragment = new ArrayList<>();
        nameList = new ArrayList<>();

        new GetShopTypeListInfoProtocol(){
            @Override
            public void onSuccess(List<ShopType> _shopTypeList) {
                shopTypeList = _shopTypeList;
                handler.sendEmptyMessage(1);
            }
        }.getData(false);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        viewPager = (ViewPager) findViewById(R.id.vp);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);

        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xffffda44, 0xff101010).setSize(12 * 1.3f, 12));
        scrollIndicatorView.setScrollBar(new ColorBar(UIUtils.getContext(), 0xff2196f3, 4));
        // Keeps up to six pages on each side of the current one alive, so that switching between
        // nearby tabs does not destroy their fragments.
        viewPager.setOffscreenPageLimit(6);
    }

    private void initView() {
    }


    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // Existing pages are kept in place when the data set changes, instead of being removed
            // and rebuilt.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            // The count is zero until the handler has filled nameList.
            return nameList.size();
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view that is handed back is reused, and only its text and width are reset.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(nameList.get(position));
            // Uses the same 1.3 factor as the larger text size, plus 8dp. For example, text that
            // measures 40px gives 52px + dip2px(8).
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + UIUtils.dip2px(8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return mJieDanFragment.get(position);
        }

        /**
         * Returns the right edge of the text's drawn bounds, in pixels. For example, left 2 and
         * width 38 give 40.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.left + bounds.width();
        }
    }



}
