/*
 * Shows a paged list of interactions for one broadcast room, fetched through InteractionModelImpl,
 * which reports back through the OnGetInteractionListener callbacks. The first load waits until
 * the page is both visible in the pager and has its view. After that, pull-to-refresh asks for
 * page 0 and scrolling asks for the next page. Both kinds of response go through onGetSuccess,
 * which uses the refreshing and loading flags of LoadMoreRecyclerViewLayout to decide whether to
 * clear the list first. Tapping an item opens the input screen with a reply prefix for that
 * sender.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.MainInputActivity;
import com.fenbenex.xinlandelive.adapter.InteractionAdapter;
import com.fenbenex.xinlandelive.bean.Interaction;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.InteractionModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetInteractionListener;
import com.fenbenex.xinlandelive.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.xinlandelive.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;

import java.util.List;

public class InteractionFragment extends BaseFragment implements OnGetInteractionListener {

    private static final String CASTROOMNUM = "cast_room_num";
    private static final String ISVIP = "is_vip";

    private String castRoomNum;
    private boolean isVip;

    /**
     * A response with at least this many items counts as full and advances the page; a shorter one
     * ends loading more.
     */
    public static final int PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;

    private InteractionAdapter mAdapter;

    private InteractionModelImpl model;

    /**
     * Cleared by the first onVisible that finds a view, so the automatic refresh happens only once
     * per instance.
     */
    private boolean isFirstLoad = true;

    /**
     * Index of the next page loadMore asks for. A refresh response sets it to 0 before counting
     * that response.
     */
    private int page = 1;

    /**
     * Only load-more requests carry this tag, so cancelling it drops a pending next page without
     * touching refresh requests, which use mTag.
     */
    private Object mLoadTag = new Object();


    public static InteractionFragment newInstance(String castRoomNum, boolean isVip) {
        InteractionFragment fragment = new InteractionFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        args.putBoolean(ISVIP, isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_interaction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new InteractionAdapter(getActivity());
        mRefresh.setOnScrollListener(new PicassoRecyclerViewPauseScrollListener(getActivity()));
        mAdapter.setOnInteractionClickListener(interactionClickListener);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        model = new InteractionModelImpl(this);
        // Covers the case where the pager marked this page visible before the view existed: the
        // deferred first load starts here.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only requests tagged mLoadTag are cancelled here; a pending refresh request tagged mTag
        // is not.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        // The pager can mark the page visible before its view exists; onViewCreated calls this
        // once it does.
        if (mAdapter == null) {
            return;
        }
        setTextSize();
        // This runs again on every later visibility change, but only the font-size check repeats.
        if (isFirstLoad) {
            isFirstLoad = false;
            // Posting defers the work until the layout has been attached. setRefreshing(true) must
            // come before refresh() because onGetSuccess checks isRefreshing to decide whether to
            // clear the old list.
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
    public void setTextSizeDiff(int diff) {
        mAdapter.setTextSizeDiff(diff);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        // The adapter is rebound only when its recorded previous diff differs from the current
        // one, so pages whose size has not changed are not redrawn.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    private void refresh() {
        // A refresh always requests page 0 with the base class's mTag, independent of the current
        // page counter.
        model.getInteractionList(castRoomNum, isVip, 0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        // Requests the page stored in page, tagged with mLoadTag so a refresh can cancel it.
        model.getInteractionList(castRoomNum, isVip, page, PAGE_SIZE, mLoadTag);
    }

    @Override
    public void onGetSuccess(List<Interaction> beans) {
        // A refresh response replaces the list. The adapter is cleared, page is reset to 0 and
        // loading more is allowed again before this response is counted and appended.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a refresh returns 10 items, so page goes from 0 to 1 and loadMore asks for page
        // 1. If that returns 4 items, page stays 1 and hasMore becomes false.
        if (beans != null && beans.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        if (beans == null || beans.size() == 0) {
            // The empty hint is filled in only while the empty view is not GONE. Once data has
            // hidden it, a later empty response leaves it hidden.
            if (mEmptyView.getVisibility() != View.GONE) {
                mTextEmpty.setText(R.string.no_interaction_hint);
                mImgEmpty.setImageResource(R.drawable.img_no_interaction);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(beans);
    }

    @Override
    public void onGetError(Integer code, String error, VolleyError volleyError) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // The error text is set and shown whatever the list currently holds; ErrorUtils then
        // handles the code and exception.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, error, volleyError);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending next page is cancelled first, so it cannot be appended after the refresh
            // response has cleared the list.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private InteractionAdapter.OnInteractionClickListener interactionClickListener
            = new InteractionAdapter.OnInteractionClickListener() {
        @Override
        public void OnInteractionClick(Interaction interaction) {
            // The reply prefix carries the sender's nickname followed by a colon, and is passed to
            // the input screen as the "name" extra.
            String name = "[回复]" + interaction.getSender_nick_name() + ":";
            Intent intent = new Intent(getActivity(), MainInputActivity.class);
            intent.putExtra("emotion", false);
            // The room number is forwarded under the same key the arguments bundle uses.
            intent.putExtra(CASTROOMNUM, castRoomNum);
            intent.putExtra("name", name);
            intent.putExtra("type", Flag.MainInputType.INTERACTION);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
        }
    };
}
