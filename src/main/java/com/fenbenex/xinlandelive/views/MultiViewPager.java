package com.fenbenex.xinlandelive.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fenbenex.xinlandelive.R;

/**
 * A pager whose pages hold a narrower centred card (R.id.multi_parent): pages overlap by the
 * card's side room, so the neighbouring cards show at both edges.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View card = findViewById(R.id.multi_parent);
        if (card != null && card.getMeasuredWidth() - getMeasuredWidth() != getPageMargin()) {
            setPageMargin(card.getMeasuredWidth() - getMeasuredWidth());
        }
    }
}
