/*
 * Shows the user's notes for one pager tab in a pull-to-refresh list that pages in PAGE_SIZE items
 * at a time. The tab index from newInstance decides both what the model fetches and when loading
 * starts: index 0 refreshes as soon as its view exists, index 1 on its first visibility, and other
 * indexes wait for a manual pull. Refresh always asks for page 0 under mTag, while load-more asks
 * for the tracked page under mLoadTag, so the two kinds of request can be cancelled separately.
 * Both kinds end in onGetSuccess or onGetError, which reset or advance the page counter and settle
 * the layout's refresh, loading and has-more state.
 */
package com.fenbenex.xinlandelive.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyNoteAdapter;
import com.fenbenex.xinlandelive.bean.Note;
import com.fenbenex.xinlandelive.model.impl.MyNoteModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyNoteListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

/**
 * 我的笔记
 */
public class MyNoteFragment extends BaseFragment implements OnGetMyNoteListener {
    /**
     * Items asked for per request; a response with fewer items than this marks the end of the
     * list.
     */
    public static final int PAGE_SIZE = 10;
    private static final String POSITION = "position";
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private MyNoteAdapter mAdapter;
    /**
     * Tab index read from the arguments; it is passed to both the model and the adapter and
     * decides when the first load starts.
     */
    private int position;
    private MyNoteModelImpl model;
    /**
     * Keeps the index-1 lazy load to a single run, so switching back to the tab does not reload
     * it.
     */
    private boolean isFirstLoad = true;
    /**
     * Page for the next load-more. The first successful refresh sets it to 0, then to 1 if that
     * page came back full, so the starting value of 1 is only used if load-more fires before any
     * refresh succeeds.
     */
    private int page = 1;
    /**
     * Tag for load-more requests only, so a refresh or detach can cancel them without touching
     * requests tagged mTag.
     */
    private Object mLoadTag = new Object();
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending load-more is cancelled before refreshing, so its page cannot be appended
            // after the refresh resets the adapter.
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

    public MyNoteFragment() {
        // Required empty public constructor
    }

    /**
     * The tab index goes into the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static MyNoteFragment newInstance(int position) {
        MyNoteFragment fragment = new MyNoteFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mRefresh.setOnScrollListener(new PicassoPauseScrollListener
                (getActivity()));
        mAdapter = new MyNoteAdapter(getActivity(),position);
        mList.setDivider(new ColorDrawable(0xFFBDBDBD));
        mList.setDividerHeight(1);
        mList.setAdapter(mAdapter);
        initEmptyView2(view);
        model = new MyNoteModelImpl(this);
        // Index 0 starts loading here. Posting defers the work to the layout's message queue,
        // after this setup has finished, before the spinner is switched on.
        if (position == 0){
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
        // Covers a tab that was marked visible before its view existed, because lazyLoad returned
        // early at that point.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the spinner and cancels any load-more requests when the fragment leaves its
        // activity; requests tagged mTag are not cancelled here.
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    /**
     * Always page 0; onGetSuccess sees the layout refreshing and replaces the adapter contents
     * instead of appending.
     */
    private void refresh(){
        model.getNote(position,0,PAGE_SIZE,mTag);
    }
    private void loadMore(){
        model.getNote(position,page,PAGE_SIZE,mLoadTag);
    }
    /**
     * The pager calls this when the tab becomes or stops being current, which can happen before
     * onCreate or onViewCreated.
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

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // The pager can mark the page visible before its view exists, even before onCreate has
        // read its position; onViewCreated calls this once the view exists.
        if (mAdapter == null) {
            return;
        }

        if (position == 1){
            if (isFirstLoad) {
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
    }

    protected void onInvisible() {

    }

    @Override
    public void onGetSuccess(List<Note> list) {
        // A refresh response replaces the list: the adapter is cleared, page is reset to 0 and
        // has-more is re-enabled before the size check below.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a refresh returns 10 items, so page goes from 0 to 1 and the next load-more
        // asks for page 1; if that returns 4 items, page stays at 1 and has-more is switched off.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        // A null or empty result shows the no-data text, and a non-empty one hides the empty view;
        // the adapter receives the list in both cases.
        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        // Clears whichever spinner is active and shows the load-error text; ErrorUtils is given
        // the code, message and Volley error to report.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, message, error);
    }
}
