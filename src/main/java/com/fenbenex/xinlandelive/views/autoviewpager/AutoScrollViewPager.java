/*
 * Turns the pager one page forward on a timer: mScroll moves to the next item and posts itself
 * again every INTERVAL ms on the view's own message queue. mAutoScroll remembers whether scrolling
 * was asked for, so onResume and the touch handling can restart the timer, while onPause and
 * touches only cancel it. Every post except the runnable's own repost comes right after
 * removeCallbacks, so repeated calls never queue a second copy that would turn pages twice as
 * often.
 */
package com.fenbenex.xinlandelive.views.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page every few seconds once startAutoScroll is called.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds, used both as the first delay after a start and as the gap between page turns.
     */
    private static final int INTERVAL = 4000;

    private boolean mAutoScroll;
    private boolean mStopScrollWhenTouch;

    private Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            // ViewPager holds an index past the last page at the last page, so at the end the
            // pager stays put while the timer keeps reposting.
            setCurrentItem(getCurrentItem() + 1, true);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        removeCallbacks(mScroll);
        postDelayed(mScroll, INTERVAL);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScroll);
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * Goes on scrolling if it was started before onPause; never starts it.
     */
    public void onResume() {
        if (mAutoScroll) {
            removeCallbacks(mScroll);
            postDelayed(mScroll, INTERVAL);
        }
    }

    /**
     * Cancels the timer but leaves mAutoScroll set, so onResume can pick scrolling up again.
     */
    public void onPause() {
        removeCallbacks(mScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event cancels the pending turn, and only ACTION_UP or ACTION_CANCEL reposts
        // it, so a held finger keeps the page still and the next turn comes a full 4000 ms after
        // release; the event still reaches super, so swiping works.
        if (mStopScrollWhenTouch && mAutoScroll) {
            removeCallbacks(mScroll);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                postDelayed(mScroll, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
