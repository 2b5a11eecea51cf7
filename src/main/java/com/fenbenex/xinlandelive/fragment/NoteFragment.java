/*
 * Shows the notes for one live room in a RecyclerView with pull-to-refresh and load-more, and
 * loads the first page the first time the page becomes visible. The room number and VIP flag from
 * the arguments are passed unchanged with every getNoteList request. Refresh asks for page 0 under
 * mTag, while load-more asks for the tracked page under mLoadTag, and both kinds of request report
 * back through onGetSuccess or onGetError. It also applies text size changes: setTextSizeDiff
 * stores a new size offset in the adapter, and each time the page becomes visible, setTextSize
 * re-binds the rows if that offset differs from the one last drawn.
 */
package com.fenbenex.xinlandelive.fragment;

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
import com.fenbenex.xinlandelive.adapter.NoteAdapter;
import com.fenbenex.xinlandelive.bean.LiveNote;
import com.fenbenex.xinlandelive.model.impl.NoteModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetNoteListener;
import com.fenbenex.xinlandelive.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;

import java.util.List;

/**
 * 直播笔记
 */
public class NoteFragment extends BaseFragment implements OnGetNoteListener {

    /**
     * Argument keys for the room number and VIP flag written by newInstance and read in onCreate.
     */
    private static final String CASTROOMNUM = "cast_room_num";
    private static final String ISVIP = "is_vip";
    public static final int PAGE_SIZE = 10;

    private String castRoomNum;
    private boolean isVip;
    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private NoteAdapter mAdapter;
    /**
     * Tag for load-more requests only, so a refresh or detach can cancel them without touching the
     * refresh request.
     */
    private Object mLoadTag = new Object();
    /**
     * Limits the automatic first refresh to the first time the page becomes visible.
     */
    private boolean isFirstLoad = true;
    private NoteModelImpl model;
    /**
     * Page for the next load-more; it is reset to 0 by a refresh result and advanced by each full
     * page.
     */
    private int page = 1;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Cancels a pending load-more first, so its rows cannot land after the refresh clears
            // the adapter.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener =  new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    public NoteFragment() {
        // Required empty public constructor
    }

    public static NoteFragment newInstance(String castRoomNum, boolean isVip) {
        NoteFragment fragment = new NoteFragment();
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
            // When no flag was stored, the fragment is treated as non-VIP.
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new NoteAdapter(getActivity());
        // Tells the RecyclerView that changes to its content do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        model = new NoteModelImpl(this);
        // Handles a page that became visible before its view existed, when onVisible returned
        // early.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        // Stops the spinner and cancels any load-more request; the mTag refresh request is left
        // alone here.
        super.onDetach();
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
        // The size check runs on every visibility, so a size change made while the page was hidden
        // is drawn when it returns.
        setTextSize();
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

    @Override
    public void setTextSizeDiff(int textSizeDiff){
        mAdapter.setTextSizeDiff(textSizeDiff);
    }

    @Override
    public void notifyDataSetChanged(){
        // After re-binding, setPreDiff records the offset just applied, so setTextSize skips
        // further redraws until the offset changes.
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize(){
        // Example: with a last-drawn offset of 0 and a stored offset of 2, the rows are redrawn
        // and both values become 2.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()){
            notifyDataSetChanged();
        }
    }

    protected void onInvisible() {

    }

    private void refresh(){
        // Page 0 together with the refreshing state makes onGetSuccess replace the list.
        model.getNoteList(castRoomNum, isVip, 0, PAGE_SIZE, mTag);
    }
    private void loadMore(){
        // The VIP flag is sent with load-more too, so every page comes from the same view of the
        // room.
        model.getNoteList(castRoomNum, isVip, page, PAGE_SIZE, mLoadTag);
    }
    @Override
    public void onGetSuccess(List<LiveNote> list) {
        // A refresh result clears the adapter, sets page to 0 and re-enables has-more before the
        // size check.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a 10-item refresh sets page to 1; a following load-more of 3 items leaves page
        // at 1 and turns has-more off.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        if (list == null || list.size() == 0) {
            // The empty hint and image are set only while the empty view is still showing; once a
            // non-empty result has hidden it, a later empty result leaves it hidden.
            if (mEmptyView.getVisibility() != View.GONE) {
                mTextEmpty.setText(R.string.no_note_hint);
                mImgEmpty.setImageResource(R.drawable.img_no_note);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        // Ends whichever spinner is running, shows the load-error text and passes the failure to
        // ErrorUtils.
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
