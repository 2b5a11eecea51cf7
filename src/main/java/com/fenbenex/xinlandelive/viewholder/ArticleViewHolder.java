/*
 * Holds the views of one article row, looked up once by id when the holder is built, so binding
 * code reads fields instead of calling findViewById.
 */
package com.fenbenex.xinlandelive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * A row of item_article.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTxtTitle;
    public TextView mTxtGoodCount;
    public TextView mTxtReadCount;
    public TextView mTxtTime;
    public ImageView mImgGood;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        // rootView is the same itemView the base class keeps, stored under its own name.
        rootView = itemView;
        mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
        mTxtGoodCount = (TextView) itemView.findViewById(R.id.text_good_count);
        mTxtReadCount = (TextView) itemView.findViewById(R.id.text_read_count);
        mTxtTime = (TextView) itemView.findViewById(R.id.text_time);
        // findViewById gives null when the layout lacks that id, and the field then stays null.
        mImgGood = (ImageView) itemView.findViewById(R.id.img_good);
    }
}
