/*
 * Pauses Picasso requests tagged with the given context while a list settles after a fling, and
 * resumes them in any other scroll state.
 */
package com.fenbenex.xinlandelive.recyclerviewutils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Pauses the loads tagged with the context while the list settles after a fling.
 */
public class PicassoRecyclerViewPauseScrollListener extends RecyclerView.OnScrollListener {

    private Context mContext;

    public PicassoRecyclerViewPauseScrollListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Idle and dragging both resume, so images keep loading while the finger moves. Only
        // SETTLING pauses.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Picasso.with(mContext).pauseTag(mContext);
        } else {
            Picasso.with(mContext).resumeTag(mContext);
        }
    }
}
