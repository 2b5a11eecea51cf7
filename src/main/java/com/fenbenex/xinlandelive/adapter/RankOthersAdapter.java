/*
 * ListView adapter of CastRoom rows in which the constructor's type fixes both the row layout and
 * the fields shown for every row. Rows are inflated once and reused through a ViewHolder kept in
 * the view's tag. Because the layout depends on the adapter's type and not on the row, a reused
 * view always has the right layout. addList appends, reset clears, and each row's rank is its
 * position plus one unless setShowRank(false) hides it.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a rank list: type 1 lists articles (title, author, picture, likes), other types list
 * rooms (host, introduction, popularity). Each row starts with its rank unless setShowRank(false).
 */
public class RankOthersAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed at construction: 1 selects article rows, and any other value selects room rows.
     */
    private int type;
    /**
     * Changing this does not notify; it takes effect the next time getView runs.
     */
    private boolean showRank = true;
    private List<CastRoom> mList;

    public RankOthersAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
        mList = new ArrayList<>();
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored without a notify.
     */
    public void addList(List<CastRoom> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CastRoom getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are cleared or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params.
            convertView = mInflater.inflate(type == 1 ? R.layout.item_rank_article : R.layout.item_rank_room, parent, false);
            holder.mTxtRank = (TextView) convertView.findViewById(R.id.text_rank);
            // One holder field serves both layouts: it maps to text_title in the article layout
            // and to text_introduction in the room layout.
            holder.mTxtTitle = (TextView) convertView.findViewById(type == 1 ? R.id.text_title : R.id.text_introduction);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
            holder.mTxtCount = (TextView) convertView.findViewById(R.id.text_count);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CastRoom room = getItem(position);
        // Visibility is set on every bind because a reused row keeps whatever state it had before.
        holder.mTxtRank.setVisibility(showRank ? View.VISIBLE : View.GONE);
        // Position 0 shows "1", position 9 shows "10".
        holder.mTxtRank.setText(String.valueOf(position + 1));
        holder.mTxtName.setText(room.getNick_name());
        if (type == 1) {
            holder.mTxtTitle.setText(room.getTitle());
            // The like count is formatted into the rank_good_count string resource.
            holder.mTxtCount.setText(String.format(mContext.getString(R.string.rank_good_count), room.getBlog_good()));
            // Tagging the request with the context lets the image loads be paused or cancelled by
            // that tag.
            Picasso.with(mContext).load(PicassoHelper.parseUrl(room.getPicture_src())).fit().centerCrop()
                    .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                    .error(R.drawable.shape_rect_solid_e2e2e2)
                    .tag(mContext)
                    .into(holder.mImg);
        } else {
            holder.mTxtTitle.setText(room.getIntroduction());
            holder.mTxtCount.setText(String.format(mContext.getString(R.string.rank_people_count), room.getCurrent_people_count()));
            // Room heads are cropped to a circle and fall back to the default circular head while
            // loading or on error.
            Picasso.with(mContext).load(PicassoHelper.parseUrl(room.getHead_img())).fit().centerCrop()
                    .placeholder(R.drawable.icon_default_head_circle)
                    .error(R.drawable.icon_default_head_circle)
                    .transform(new CircleTransform())
                    .tag(mContext)
                    .into(holder.mImg);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTxtRank;
        TextView mTxtTitle;
        TextView mTxtName;
        TextView mTxtCount;
        ImageView mImg;
    }
}
