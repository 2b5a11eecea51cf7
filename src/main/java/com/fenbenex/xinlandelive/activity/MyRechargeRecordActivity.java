/*
 * Lists the user's recharge records in pages of PAGE_SIZE with pull-to-refresh and load-more,
 * following the same scheme as the order list. Refresh requests page 0 under mTag and load-more
 * requests the page counter under mLoadTag; MyRechargeRecordModelImpl answers through onGetSuccess
 * or onGetError. Whether the layout is refreshing when a reply arrives decides if the adapter is
 * cleared and the counter restarted before rows are appended.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyRechargeRecordAdapter;
import com.fenbenex.xinlandelive.bean.RechargeRecord;
import com.fenbenex.xinlandelive.model.impl.MyRechargeRecordModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyRechargeRecordListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

public class MyRechargeRecordActivity extends BaseActivity implements OnGetMyRechargeRecordListener {
    public static final int PAGE_SIZE = 10;
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private int page = 1;
    /**
     * A separate tag lets onRefresh and onDestroy cancel only load-more requests.
     */
    private Object mLoadTag = new Object();
    private MyRechargeRecordModelImpl model;
    private MyRechargeRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge_record);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("消费记录");
        model = new MyRechargeRecordModelImpl(this);
        // Deferred until after layout; setting refreshing before the request makes its reply clear
        // the adapter rather than append to it.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyRechargeRecordAdapter(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        initEmptyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Drops any pending load-more so its reply does not reach a destroyed activity.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private void refresh() {
        // The refresh always asks for page 0, whatever the counter holds.
        model.getRechargeRecord(0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        model.getRechargeRecord(page, PAGE_SIZE, mLoadTag);
    }

    @Override
    public void onGetSuccess(List<RechargeRecord> list) {
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            // page becomes 0 here and is then raised to 1 below if the first page was full, e.g.
            // 10 records in, so the next load-more asks for page 1.
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A null or short page, e.g. 3 records when PAGE_SIZE is 10, marks the end of the list: it
        // turns hasMore off and leaves the counter unchanged.
        if (list == null || list.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }

        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer errorCode, String message, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // An error shows the load-error text without clearing rows already in the adapter, then
        // ErrorUtils handles the code and message.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, message, error);
    }
}
