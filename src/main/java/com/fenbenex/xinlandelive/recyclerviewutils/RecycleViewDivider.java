/*
 * Draws a one-pixel divider in color_cccccc under each row of a RecyclerView. getItemOffsets
 * reserves one pixel below every item. onDraw then paints a rectangle into that gap across the
 * list's width minus its side padding.
 */
package com.fenbenex.xinlandelive.recyclerviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbenex.xinlandelive.R;

/**
 * A 1px line under each row. Callers pass LinearLayoutManager.HORIZONTAL (0) for these
 * horizontal lines of a vertical list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int orientation) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_cccccc));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The 1px bottom offset leaves room for the line drawn in onDraw. Without it, the line
        // would paint over the next row's top pixel.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle spans from child.getBottom() to bottom + 1, exactly the reserved
            // pixel. For example, a row ending at y = 120 gets a line from 120 to 121, running
            // from the left padding to the width minus the right padding.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
