// Stand-in for the DragListView library (com.woxthebox.draglistview), which no registry serves: an
// adapter over mItemList whose rows start a drag from their handle view.
package com.woxthebox.draglistview;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mItemList;

    ItemTouchHelper mTouchHelper;

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.mHandleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mTouchHelper != null) {
                    mTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        View mHandleView;

        /**
         * A touch on the handle starts the drag at once; callers pass dragOnLongPress false.
         */
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            mHandleView = itemView.findViewById(handleResId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(view);
                }
            });
        }

        public void onItemClicked(View view) {
        }
    }
}
