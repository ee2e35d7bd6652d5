/*
 * Shows one shop type's task-center list in a pull-to-refresh list, built only when the page is
 * first shown. onCreateViewLazy inflates the layout, marks the page as loaded, wires the views and
 * sends the first request. Each request result replaces the list adapter and posts a message. The
 * handler for that message hides the spinner and shows either the list or the empty view. fresh
 * lets a parent reload the page, but only once the views exist.
 */
package c.dianshang.com.myapplication.fragment.jiedan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import c.dianshang.com.myapplication.R;
import c.dianshang.com.myapplication.adapter.JiedanListViewAdapter;
import c.dianshang.com.myapplication.domain.TaskCenter;
import c.dianshang.com.myapplication.fragment.JieDanFragment;
import c.dianshang.com.myapplication.protocol.GetTaskCenterListInfoProtocol;
import c.dianshang.com.myapplication.view.CircleProgressBar;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;
import com.shizhefei.fragment.LazyFragment;

import java.util.List;

/**
 * Lazily created page showing the task-center list for one shop type. The views and the first
 * load are built only when the page is first shown.
 */
public class BaseJieDanFragment extends LazyFragment {


    public View mRootView;
    private int mShopType = 0;
    /**
     * 是否已经加载过布局
     */
    private boolean isLoad = false;
    private LinearLayout ll_empty;
    private CircleProgressBar progressBar;
    private PullToRefreshLayout refresh_layout;
    private PullableListView listView;
    /**
     * Set only by a request result. The handler reads its size to choose between the empty view
     * and the list.
     */
    private List<TaskCenter> mTaskCenterList;
    public JieDanFragment jieDanFragment;
    public int index;

    public BaseJieDanFragment() {
    }

    /**
     * shopType chooses which task list the protocol requests. index is handed on to every row
     * adapter built for this page.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public BaseJieDanFragment(int shopType, JieDanFragment jieDanFragment, int index) {
        mShopType = shopType;
        this.jieDanFragment = jieDanFragment;
        this.index = index;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_jiedan_item);
        // fresh checks this flag, so reload calls made before the page is first shown are skipped
        // instead of touching views that were never looked up.
        isLoad = true;
        initView();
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
                getDataFormServer();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Nothing more is paged in, so the load-more gesture is closed at once as a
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
     * onSuccess posts here instead of changing views itself, so the visibility changes run on the
     * looper this handler was created with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            if (mTaskCenterList.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
            }
            // Called after every load, whether or not the load began with a pull gesture.
            refresh_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }

        ;
    };

    private void getDataFormServer() {
        new GetTaskCenterListInfoProtocol(mShopType) {

            @Override
            public void onSuccess(List<TaskCenter> taskCenterList) {
                mTaskCenterList = taskCenterList;
                // A new adapter is built on each load, so the rows always reflect the latest list.
                // index is passed through to it unchanged.
                listView.setAdapter(new JiedanListViewAdapter(getActivity(), taskCenterList, BaseJieDanFragment.this,index));
                handler.sendEmptyMessage(0);

            }

        }.getData(true);
    }

    /**
     * 加载数据
     */
    public void fresh() {
        if (isLoad) {
            // Puts the page back into its loading state: the spinner is shown, and both the list
            // and the empty view stay hidden until the handler picks one.
            progressBar.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            initData();
        }
    }
}
