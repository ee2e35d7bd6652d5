/*
 * Shows the orders of one status for one shop type as a page inside the order pager. The views and
 * the upload manager are built once, when the page is first shown. A request is sent on each
 * resume, on pull-to-refresh and through fresh. Each result replaces the list adapter and posts
 * message 0, whose handler hides the spinner and shows either the list or the empty view. Results
 * from started activities either move the parent pager to its third tab and reload it, or hand a
 * chosen picture path to the current adapter.
 */
package c.dianshang.com.myapplication.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.adapter.OrderListViewAdapter;
import c.dianshang.com.myapplication.domain.Order;
import c.dianshang.com.myapplication.fragment.MyLazyFragment;
import c.dianshang.com.myapplication.protocol.GetOrderListInfoProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.view.CircleProgressBar;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.List;

public class BaseOrderStatusFragment extends MyLazyFragment {


    public View mRootView;
    private int mShopType = 0;
    /**
     * Order status sent with the list request. The parent assigns values 0 to 5.
     */
    private int mState = 0;
    /**
     * 是否已经加载过布局
     */
    private boolean isLoad = false;
    private LinearLayout ll_empty;
    private CircleProgressBar progressBar;
    private PullToRefreshLayout refresh_layout;
    private PullableListView listView;
    private List<Order> mOrderList;
    private FragmentActivity activity;
    /**
     * Built in onCreateViewLazy with 90-second connect and response timeouts, HTTPS, and three
     * concurrent resumable upload tasks. It stays null until the page has been shown.
     */
    public UploadManager uploadManager;
    public Long id;
    private String picturePath;
    private OrderListViewAdapter orderListViewAdapter;
    public BaseOrderFragment baseOrderFragment;

    public BaseOrderStatusFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public BaseOrderStatusFragment(int shopType, int state, BaseOrderFragment baseOrderFragment) {
        mShopType = shopType;
        mState = state;
        this.baseOrderFragment = baseOrderFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order_status_item);
        isLoad = true;
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 链接超时
                .useHttps(true) // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3) // 并发上传线程数量为3
                .responseTimeout(90) // 服务器响应超时
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);
        activity = getActivity();
        initView();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        LogUtils.e("onResumeLazy");
        // The list is requested here and not in onCreateViewLazy, so it is fetched again each time
        // the page resumes.
        initData();
    }

    public void initView() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);


        progressBar = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
        progressBar.setShowArrow(true);
        progressBar.setCircleBackgroundEnabled(false);
        progressBar.setColorSchemeResources(R.color.colorPrimary);

        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                LogUtils.e("下拉刷新");
                getDataFormServer();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Nothing more is paged in, so the load-more gesture ends immediately as a
                // success.
                refresh_layout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
            }

        });
        listView = (PullableListView) refresh_layout.getPullableView();
    }


    public void initData() {
        getDataFormServer();
    }

    /**
     * Message 0 applies a finished load to the views. Message 1 runs fresh for a full reload with
     * the spinner. Both run on the looper this handler was created with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    if (mOrderList.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        refresh_layout.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                    }
                    refresh_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    fresh();
                    break;
            }

        }


    };

    private void getDataFormServer() {
        new GetOrderListInfoProtocol(mState, mShopType) {

            @Override
            public void onSuccess(List<Order> orderList) {
                mOrderList = orderList;
                // The adapter is kept in a field so onActivityResult can pass it a picture path.
                // Each load replaces it with a new one.
                orderListViewAdapter = new OrderListViewAdapter(getActivity(),orderList, BaseOrderStatusFragment.this);
                listView.setAdapter(orderListViewAdapter);
                handler.sendEmptyMessage(0);

            }

        }.getData(true);
    }

    /**
     * 加载数据
     */
    public void fresh() {
        LogUtils.e("fresh" + isLoad);
        // Does nothing until the views exist. Once they do, it resets to the loading state and
        // sends the request.
        if (isLoad) {
            progressBar.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            LogUtils.e("fresh");
            initData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.e("onActivityResult" + "  request:" + requestCode + "...resultCode:" + resultCode);
        // Request 1 with result 1 moves the parent pager to tab index 2 without animation, then
        // asks the parent to reload its current page.
        if (requestCode == 1 && resultCode == 1) {
            baseOrderFragment.indicatorViewPager.setCurrentItem(2,false);
            baseOrderFragment.fresh();
        }
        // Request 21 returns a picture path in the image_Path extra. A null intent, an empty path
        // or an adapter that has not been built yet leaves everything unchanged.
        if (requestCode == 21) {
            if (data != null) {
                picturePath = data.getStringExtra("image_Path");

                if (!StringUtils.isEmpty(picturePath)) {
                    LogUtils.e("pic" + picturePath + ".." + id);
                    if(orderListViewAdapter!=null) {
                        orderListViewAdapter.setPic(picturePath);
                    }
                }

            }
        }
    }


}
