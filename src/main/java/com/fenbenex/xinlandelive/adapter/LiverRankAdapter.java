/*
 * Feeds a RecyclerView with CastRoom rows. Callers clear it with reset and append pages with
 * addList. Each bind fills one row's texts and head image, and tags the row's content view with
 * its room. The adapter is the click handler for every row: it reads that tag back and passes the
 * room to the listener set through setOnRoomClickListener.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.viewholder.LiverRankViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 房间排行榜
 */

public class LiverRankAdapter extends RecyclerView.Adapter<LiverRankViewHolder> implements View.OnClickListener{

    /**
     * Picasso uses this context to load images, and also uses it as the request tag, so this
     * screen's image loads can be paused or cancelled as a group.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CastRoom> mList;
    private OnRoomClickListener mListener;

    public LiverRankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Empties the list and notifies, so the view also redraws when addList next gets an empty
     * list.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and never replaces. A null or empty list is ignored and triggers no redraw, so
     * replacing the data means calling reset first.
     */
    public void addList(List<CastRoom> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public LiverRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_liver_rank, parent, false);
        return new LiverRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiverRankViewHolder holder, int position) {
        // Only the first row shows the separator. Both branches set visibility because holders are
        // recycled and would otherwise keep the previous row's state.
        if (position == 0) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
        CastRoom room = mList.get(position);
        holder.mTxtName.setText("播主: " + room.getNick_name());
        holder.mTxtIntroduction.setText("简介: " + room.getIntroduction());
        holder.mTxtPeopleCount.setText("人数: " + room.getCurrent_people_count());
        holder.mTxtScriptCount.setText("纸条: " + room.getCurrent_scrip_count());
        holder.mTxtRoomNum.setText("直播号: " + room.getCast_room_num());
        // The default head drawable shows while the image loads and if the load fails. fit()
        // scales the image to the ImageView's measured size before centerCrop.
        Picasso.with(mContext).load(PicassoHelper.parseUrl(room.getHead_img())).fit().centerCrop().error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head).tag(mContext).into(holder.mImgHead);
        // onClick reads back the room stored here. Tags are rewritten on every bind because
        // holders move between positions.
        holder.mContent.setTag(room);
        holder.mContent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (mListener != null) {
            CastRoom room = (CastRoom) view.getTag();
            mListener.onRoomClick(room);
        }
    }

    public void setOnRoomClickListener(OnRoomClickListener l) {
        mListener = l;
    }

    public interface OnRoomClickListener {
        void onRoomClick(CastRoom room);
    }
}
