/*
 * Caches the row view and its two text views, name and time, found once by id when the holder is
 * created, so binding skips repeated lookups.
 */
package com.fenbenex.xinlandelive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * A row of item_kit_box.
 */
public class KitBoxViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtName;
    public TextView mTxtTime;

    public KitBoxViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
    }
}
