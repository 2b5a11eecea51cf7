package com.fenbenex.xinlandelive.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.fenbenex.xinlandelive.R;

/**
 * Pull-to-refresh around the ListView R.id.list that also asks for the next page: when the last
 * row shows, more remains and it is neither loading nor refreshing, it marks itself loading and
 * calls onLoad. The caller clears the mark with setIsLoading(false).
 */
public class LoadMoreLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener mOnLoadMoreListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mIsLoading;
    private boolean mHasMore;

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AbsListView list = (AbsListView) findViewById(R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore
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
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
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
