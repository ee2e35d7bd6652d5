/*
 * Shows the comments of one state for one shop type as one of the last two pages of the order
 * pager, using the same layout as the order-status pages. The views and the upload manager are
 * created the first time the page is shown. Comments are requested on each resume, on
 * pull-to-refresh and through fresh. Each result gets a new adapter and posts message 0 so the
 * handler can swap the spinner for the list or the empty view. Activity results can move the
 * parent pager to its third tab or forward a picture path to the adapter.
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
import c.dianshang.com.myapplication.adapter.CommentListViewAdapter;
import c.dianshang.com.myapplication.domain.Comment;
import c.dianshang.com.myapplication.fragment.MyLazyFragment;
import c.dianshang.com.myapplication.protocol.GetCommentListInfoProtocol;
import c.dianshang.com.myapplication.utils.LogUtils;
import c.dianshang.com.myapplication.utils.StringUtils;
import c.dianshang.com.myapplication.view.CircleProgressBar;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableListView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.List;

public class CommentFragment extends MyLazyFragment {


    public View mRootView;
    private int mShopType = 0;
    /**
     * State sent with the comment request. The parent passes 2 or 3.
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
    private List<Comment> mCommentList;
    private FragmentActivity activity;
    /**
     * Created when the page is first shown, with the same 90-second timeouts, HTTPS and three-task
     * concurrent upload settings as the order-status page. It stays null before that.
     */
    public UploadManager uploadManager;
    public Long id;
    private String picturePath;
    private CommentListViewAdapter commentListViewAdapter;
    public BaseOrderFragment baseOrderFragment;

    public CommentFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public CommentFragment(int shopType, int state, BaseOrderFragment baseOrderFragment) {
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
        // Loading on resume, not on view creation, means the comments are requested again whenever
        // the page comes back.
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
                // There is no further page of comments, so the load-more gesture is closed
                // straight away as a success.
                refresh_layout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
            }

        });
        listView = (PullableListView) refresh_layout.getPullableView();
    }


    public void initData() {
        getDataFormServer();
    }

    /**
     * Message 0 updates the views for a finished load. Message 1 reloads the page through fresh.
     * Handling both here keeps the view changes on this handler's looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    if (mCommentList.size() == 0) {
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
        new GetCommentListInfoProtocol(mState, mShopType) {

            @Override
            public void onSuccess(List<Comment> commentList) {
                mCommentList = commentList;
                // Held in a field so that a picture path arriving in onActivityResult reaches the
                // adapter currently shown.
                commentListViewAdapter = new CommentListViewAdapter(getActivity(),commentList, CommentFragment.this);
                listView.setAdapter(commentListViewAdapter);
                handler.sendEmptyMessage(0);

            }

        }.getData(true);
    }

    /**
     * 加载数据
     */
    public void fresh() {
        LogUtils.e("fresh" + isLoad);
        // Skipped before the views are built. Afterwards it shows the spinner, hides the list and
        // the empty view, and requests the comments again.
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
        // Request 1 with result 1 switches the parent pager to tab index 2 without animation and
        // has the parent reload its visible page.
        if (requestCode == 1 && resultCode == 1) {
            baseOrderFragment.indicatorViewPager.setCurrentItem(2,false);
            baseOrderFragment.fresh();
        }
        // Request 21 passes on the path from the image_Path extra. A null intent, an empty path or
        // a missing adapter leaves nothing changed.
        if (requestCode == 21) {
            if (data != null) {
                picturePath = data.getStringExtra("image_Path");

                if (!StringUtils.isEmpty(picturePath)) {
                    LogUtils.e("pic" + picturePath + ".." + id);
                    if(commentListViewAdapter!=null) {
                        commentListViewAdapter.setPic(picturePath);
                    }
                }

            }
        }
    }


}
