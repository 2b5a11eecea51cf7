/*
 * Shows one tab of the user's kit boxes as a list with pull-to-refresh and load-more; the position
 * argument chooses the tab. A refresh asks for page 0 under mTag, and a load-more asks for the
 * current page under mLoadTag so it can be cancelled on its own. Both replies land in onGetSuccess
 * or onGetError, which read the layout's refreshing and loading flags to decide whether to reset
 * the adapter. Position 0 loads when its view is created, and position 1 loads the first time it
 * becomes visible.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.adapter.MyKitBoxAdapter;
import com.fenbenex.xinlandelive.bean.ContractNo;
import com.fenbenex.xinlandelive.bean.MyKitBox;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MyKitBoxModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

public class MyKitBoxFragment extends BaseFragment implements OnGetMyKitBoxListener,
        MyKitBoxAdapter.OnDetailClickListener {

    /**
     * Each request asks for this many items, and a reply at least this long is taken to mean more
     * pages may follow.
     */
    public static final int PAGE_SIZE = 10;
    private static final String POSITION = "position";

    /**
     * Makes the first-visible load for position 1 happen only once per fragment instance.
     */
    private boolean isFirstLoad = true;

    /**
     * Read from the arguments in onCreate, and 0 when there are none. It is sent to the model with
     * each request and decides when the first load happens.
     */
    private int position;

    private LoadMoreLayout mRefresh;
    private ListView mList;
    private MyKitBoxAdapter mAdapter;

    private MyKitBoxModelImpl model;

    /**
     * Page index for the next load-more. A refresh reply resets it to 0 and each full page adds
     * one, so after a full refresh it is 1.
     */
    private int page = 1;//Load page

    /**
     * A separate tag for load-more requests, so a pull-to-refresh or onDetach can cancel just
     * those.
     */
    private Object mLoadTag = new Object();

    public static MyKitBoxFragment newInstance(int position) {
        MyKitBoxFragment fragment = new MyKitBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_kit_box, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyKitBoxAdapter(getActivity());
        mAdapter.setOnDetailClickListener(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);

        initEmptyView2(view);

        model = new MyKitBoxModelImpl(this);

        if (position == 0) {
            // Posted to run after layout; setRefreshing(true) shows the spinner and also marks the
            // reply as a refresh for onGetSuccess.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
        // Catches a visibility hint that arrived before the view existed.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancels only pending load-more requests, the ones tagged with mLoadTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pending load-more is cancelled and its flag cleared first, so onGetSuccess does
            // not treat the next reply as a load-more.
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
        // A refresh always asks for page 0.
        model.getKitBox(position, 0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        model.getKitBox(position, page, PAGE_SIZE, mLoadTag);
    }

    /**
     * Fragment在ViewPager中会使用
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 可见时加载数据，第二页只在第一次显示时加载
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // The pager can mark the page visible before its view exists, even before onCreate has
        // read its position; onViewCreated calls this once the view exists.
        if (mAdapter == null) {
            return;
        }
        if (position == 1 && isFirstLoad) {
            isFirstLoad = false;
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void onGetSuccess(List<MyKitBox> list) {
        // A refresh reply replaces the list: the adapter is cleared and paging restarts from 0
        // before this page is counted.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }

        // For example, 10 items move the page forward and keep load-more on, while 7 items or null
        // turn load-more off.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }

        // A null or empty reply shows the no-kit-box hint; otherwise the empty view is hidden.
        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_kitbox_hint);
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
        // The error text replaces the empty hint, and items already in the adapter stay.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);

        ErrorUtils.onError(getActivity(), errorCode, message, error);
    }

    @Override
    public void onGetContractSuccess(ContractNo contract) {
    }

    @Override
    public void onDetailClick(MyKitBox box) {
        // Opens the box's contents, passing its id and the kit-box PK type.
        Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
        intent.putExtra("kit_box_id", box.getKit_box_id());
        intent.putExtra("pk_type", Flag.PKType.KITBOX);
        startActivity(intent);
    }
}
