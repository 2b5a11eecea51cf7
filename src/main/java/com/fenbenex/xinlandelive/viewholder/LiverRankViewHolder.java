/*
 * Caches the views of one ranking row: a separator, a content container, the name, introduction,
 * people and script counts, room number and head image, each found once by id in the constructor.
 */
package com.fenbenex.xinlandelive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

/**
 * A row of item_liver_rank.
 */
public class LiverRankViewHolder extends RecyclerView.ViewHolder {
    public View separator;
    public View mContent;
    public TextView mTxtName;
    public TextView mTxtIntroduction;
    public TextView mTxtPeopleCount;
    public TextView mTxtScriptCount;
    public TextView mTxtRoomNum;
    public ImageView mImgHead;

    public LiverRankViewHolder(View itemView) {
        // No rootView field is kept here; the row is reached through the inherited itemView.
        super(itemView);
        separator = itemView.findViewById(R.id.separator);
        mContent = itemView.findViewById(R.id.content);
        mTxtName = (TextView) itemView.findViewById(R.id.text_name);
        mTxtIntroduction = (TextView) itemView.findViewById(R.id.text_introduction);
        mTxtPeopleCount = (TextView) itemView.findViewById(R.id.text_people_count);
        mTxtScriptCount = (TextView) itemView.findViewById(R.id.text_script_count);
        mTxtRoomNum = (TextView) itemView.findViewById(R.id.text_room_num);
        mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
    }
}
