/*
 * Shows favorite cast rooms in a reorderable drag list, with an edit mode for checking rooms to
 * remove. Each row is a Pair of an integer id and the room, and that id is the stable item id the
 * drag list uses to follow rows as they move. Checking is driven from outside: the click listener
 * receives a Pair, and the caller passes it to toggle, which flips the room's checked flag and
 * keeps mCheckedList in step. removeDeleteItem later drops those pairs from mItemList, and
 * clearCheckedList resets the flags and the list.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.FavoriteCastRoom;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDragAdapter extends DragItemAdapter<Pair<Integer, FavoriteCastRoom>, FavoriteDragAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Read by onBindViewHolder. setEditMode does not redraw, so callers refresh after switching
     * modes.
     */
    private boolean mEditMode = false;

    /**
     * Holds the same Pair objects as mItemList, so removing by equality in removeDeleteItem finds
     * them.
     */
    private List<Pair<Integer, FavoriteCastRoom>> mCheckedList;

    private OnClickListener mListener;

    public FavoriteDragAdapter(Context context) {
        mContext = context;
        // Stable ids let rows be tracked while they move; getItemId supplies each pair's first
        // value.
        setHasStableIds(true);
        mItemList = new ArrayList<>();
        mCheckedList = new ArrayList<>();
    }

    public void reset() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<FavoriteCastRoom> list) {
        // A null or empty list changes nothing and skips the refresh. Otherwise each pair's id is
        // its index in the given list, counted from 0 on every call.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mItemList.add(new Pair(i, list.get(i)));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        FavoriteCastRoom room = mItemList.get(position).second;

        viewHolder.mTxtName.setText(room.getNick_name());
        viewHolder.mTxtRoomNum.setText("房间号:" + room.getCast_room_num());
        Picasso.with(mContext).load(PicassoHelper.parseUrl(room.getHead_img())).fit().centerCrop()
                .error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head)
                .tag(mContext).into(viewHolder.mImgHead);

        // Each setting here is made both ways because holders are reused for other rooms.
        if (room.is_live()) {
            viewHolder.mImgLiving.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mImgLiving.setVisibility(View.GONE);
        }

        // Outside edit mode the check mark and drag handle are hidden whatever the room's checked
        // flag says.
        if (mEditMode) {
            viewHolder.mImgCheck.setVisibility(View.VISIBLE);
            viewHolder.mImgDrag.setVisibility(View.VISIBLE);
            if (room.isChecked()) {
                viewHolder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                viewHolder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            viewHolder.mImgCheck.setVisibility(View.GONE);
            viewHolder.mImgDrag.setVisibility(View.GONE);
        }
        // The tag is the Pair itself, which onItemClicked reads back.
        viewHolder.rootView.setTag(mItemList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return mItemList.get(position).first;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public List<Pair<Integer, FavoriteCastRoom>> getCheckedList() {
        return mCheckedList;
    }

    public void clearCheckedList() {
        // Unchecks each room before emptying the list, so the flags and the list agree again.
        for (Pair<Integer, FavoriteCastRoom> pair : mCheckedList) {
            pair.second.setChecked(false);
        }
        mCheckedList.clear();
    }

    public void removeDeleteItem() {
        // Removes the checked pairs from the shown list by Pair equality. mCheckedList keeps them
        // until clearCheckedList, and no refresh is triggered here.
        for (Pair<Integer, FavoriteCastRoom> pair : mCheckedList) {
            mItemList.remove(pair);
        }
    }

    public void toggle(Pair<Integer, FavoriteCastRoom> pair) {
        // For example, a first toggle on a row checks its room and appends the pair, and a second
        // toggle unchecks it and removes the pair. Redrawing is left to the caller.
        if (pair.second.isChecked()) {
            pair.second.setChecked(false);
            mCheckedList.remove(pair);
        } else {
            pair.second.setChecked(true);
            mCheckedList.add(pair);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView mTxtName;
        TextView mTxtRoomNum;
        ImageView mImgCheck;
        ImageView mImgHead;
        ImageView mImgDrag;
        View rootView;
        View mImgLiving;

        ViewHolder(final View itemView) {
            // Passes img_drag to the drag library as the id of this row's drag handle.
            super(itemView, R.id.img_drag, false);
            rootView = itemView;
            mTxtName = itemView.findViewById(R.id.text_name);
            mTxtRoomNum = itemView.findViewById(R.id.text_room_num);
            mImgCheck = itemView.findViewById(R.id.img_check);
            mImgHead = itemView.findViewById(R.id.img_head);
            mImgDrag = itemView.findViewById(R.id.img_drag);
            mImgLiving = itemView.findViewById(R.id.img_living);
        }

        @Override
        public void onItemClicked(View view) {
            // Reads back the Pair stored by onBindViewHolder. mListener is called without a null
            // check, so it must be set before rows can be clicked.
            Pair<Integer, FavoriteCastRoom> pair = (Pair<Integer, FavoriteCastRoom>) view.getTag();
            mListener.onItemClicked(pair);
        }
    }

    public interface OnClickListener {
        void onItemClicked(Pair<Integer, FavoriteCastRoom> pair);
    }
}
