package com.fenbenex.xinlandelive.recyclerviewutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenbenex.xinlandelive.R;

/**
 * Pull-to-refresh around the RecyclerView R.id.recycler that also asks for the next page: when
 * the last row shows, more remains and it is neither loading nor refreshing, it marks itself
 * loading and calls onLoad. The caller clears the mark with setIsLoading(false).
 */
public class LoadMoreRecyclerViewLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private boolean mIsLoading;
    private boolean mHasMore;

    public LoadMoreRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (last >= 0 && last == recyclerView.getAdapter().getItemCount() - 1 && mHasMore
                        && !mIsLoading && !isRefreshing() && mOnLoadMoreListener != null) {
                    mIsLoading = true;
                    mOnLoadMoreListener.onLoad();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Receives the list's scroll events too (e.g. to pause image loads).
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Re-arms loading more; the next answer says through setHasMore whether more remains.
     */
    public void loadMoreInit() {
        mHasMore = true;
    }

    public interface OnLoadMoreListener {
        void onLoad();
    }
}
