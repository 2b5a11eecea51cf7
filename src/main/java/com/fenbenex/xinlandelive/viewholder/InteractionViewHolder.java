/*
 * Caches the views of one interaction row (content, name, time, the is-liver label and an image),
 * all looked up once in the constructor so binding code reads plain fields.
 */
package com.fenbenex.xinlandelive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * A row of item_interaction.
 */
public class InteractionViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtContent;
    public TextView mTxtName;
    public TextView mTxtTime;
    public TextView mTxtIsLiver;
    public ImageView mImg;

    public InteractionViewHolder(View itemView) {
        super(itemView);
        // rootView is the itemView itself.
        rootView = itemView;
        mTxtContent = (TextView) itemView.findViewById(R.id.text_content);
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        mTxtIsLiver = (TextView) itemView.findViewById(R.id.text_is_liver);
        mImg = (ImageView) itemView.findViewById(R.id.img);
    }
}
