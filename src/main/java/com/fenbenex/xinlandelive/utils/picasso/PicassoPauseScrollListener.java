/*
 * A list scroll listener that pauses Picasso requests tagged with the given context during a fling
 * and resumes them on any other scroll state. Only requests made with that context as their tag
 * are affected.
 */
package com.fenbenex.xinlandelive.utils.picasso;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

/**
 * Pauses the loads tagged with the context while a list flings.
 */
public class PicassoPauseScrollListener implements AbsListView.OnScrollListener {

    private Context mContext;

    public PicassoPauseScrollListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            Picasso.with(mContext).pauseTag(mContext);
        } else {
            // Idle and touch scroll both resume, so loads restart once the fling ends or a finger
            // takes over.
            Picasso.with(mContext).resumeTag(mContext);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
