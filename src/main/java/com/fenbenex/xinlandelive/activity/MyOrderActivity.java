/*
 * Lists the user's orders page by page, with pull-to-refresh and load-more on a LoadMoreLayout. A
 * refresh asks MyOrderModelImpl for page 0 under the inherited mTag, while load-more asks for the
 * current page under the separate mLoadTag, so a refresh can cancel just a pending load-more. Both
 * kinds of reply land in onGetSuccess or onGetError, which tell them apart by whether the layout
 * is refreshing: a refresh reply clears the adapter and restarts paging before its rows are
 * appended. Tapping an order's detail opens its kitbox content.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyOrderAdapter;
import com.fenbenex.xinlandelive.bean.KitBoxOrder;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MyOrderModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyOrderListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements OnGetMyOrderListener, MyOrderAdapter.OnDetailClickListener {
    public static final int PAGE_SIZE = 10;
    private MyOrderAdapter mAdapter;
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private MyOrderModelImpl model;
    /**
     * Next page to request on load-more; each refresh reply resets it to 0 before counting the
     * page just received.
     */
    private int page = 1;
    /**
     * Tag for load-more requests only, so they can be cancelled without touching refresh requests
     * sent under mTag.
     */
    private Object mLoadTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.my_order);
        model = new MyOrderModelImpl(this);
        // Posting defers the spinner and the first fetch until the view has been laid out;
        // refreshing is set first so the reply takes the reset branch in onGetSuccess.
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
        mAdapter = new MyOrderAdapter(this);
        mAdapter.setOnDetailClickListener(this);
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
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A load-more still in flight is cancelled so its page cannot be appended after the
            // refresh reply has reset the list.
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
        model.getOrder(0, MyOrderActivity.PAGE_SIZE, mTag);
    }

    private void loadMore() {
        model.getOrder(page, MyOrderActivity.PAGE_SIZE, mLoadTag);
    }

    @Override
    public void onGetSuccess(List<KitBoxOrder> orders) {
        // Worked paging: a refresh returning 10 orders resets page to 0 and then bumps it to 1, so
        // the next load-more asks for page 1; a later reply of 4 orders is under PAGE_SIZE, so
        // hasMore turns off and page stays put.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        if (orders == null || orders.size() < MyOrderActivity.PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        // For an empty reply only the text is shown; a non-empty reply hides the whole empty view.
        if (orders == null || orders.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }

        }
        mAdapter.addList(orders);
    }

    @Override
    public void onGetError(Integer errorCode, String message, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onDetailClick(KitBoxOrder order) {
        Intent it = new Intent(MyOrderActivity.this, KitBoxContentActivity.class);
        it.putExtra("kit_box_id", order.getKit_box_id());
        it.putExtra("pk_type", Flag.PKType.KITBOX);
        startActivity(it);
    }
}
