/*
 * Caches the views of one live-feed row: two container views, content and present, plus time,
 * category, text and image views, each found by id once when the holder is built.
 */
package com.fenbenex.xinlandelive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * A row of item_live: the message (content) and the gift part (present).
 */
public class LiveViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public View content;
    public View present;
    public TextView mTxtTime;
    public TextView mTxtCategory;
    public TextView mTxtContent;
    public TextView mTxtPresent;
    public TextView mTxtPresentContent;
    public ImageView mImg;
    public ImageView mImgPresent;

    public LiveViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // content and present are typed as plain View, so any layout type works for them without a
        // cast.
        content = itemView.findViewById(R.id.content);
        present = itemView.findViewById(R.id.present);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtCategory = (TextView) itemView.findViewById(R.id.text_category);
        mTxtContent = (TextView) itemView.findViewById(R.id.text_content);
        mTxtPresent = (TextView) itemView.findViewById(R.id.text_present);
        mTxtPresentContent = (TextView) itemView.findViewById(R.id.text_present_content);
        mImg = (ImageView) itemView.findViewById(R.id.img);
        // Each lookup searches the whole itemView tree and takes the first match, so each id must
        // be unique within the row layout.
        mImgPresent = (ImageView) itemView.findViewById(R.id.img_present);
    }
}
