/*
 * Backs a ListView of live rooms grouped under pinyin initials. updateList stores the full set in
 * mOriginList and updateFilter stores a search string, and both rebuild mList through filterList.
 * filterList keeps the matching rooms, tells the OnSearchListener whether any matched, and sorts
 * by pinyin ignoring case. getView shows a letter header on the first row of each initial and a
 * divider line on the others. Clicks on a row or its ask-stock icon go through one onClick to the
 * OnRoomClickListener. setOnSearchEmptyListener must be called before the first update, because
 * filterList calls that listener unconditionally.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import com.fenbenex.xinlandelive.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveRoomListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<AllCastRoomTable> mList;
    /**
     * Full set from the last updateList; mList is the filtered, sorted subset that getCount,
     * getItem and getView read.
     */
    private List<AllCastRoomTable> mOriginList;
    private OnRoomClickListener mClickListener;

    private OnSearchListener mSearchListener;

    public LiveRoomListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<AllCastRoomTable>();
        mOriginList = new ArrayList<AllCastRoomTable>();
    }

    public void updateList(List<AllCastRoomTable> list) {
        mOriginList.clear();
        if (list != null && list.size() > 0) {
            mOriginList.addAll(list);
        }
        filterList();
        notifyDataSetChanged();
    }

    /**
     * Current search text; null or empty shows every room.
     */
    private String mFilter;

    public void updateFilter(String filter) {
        mFilter = filter;
        filterList();
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view itself; updateList and updateFilter call notifyDataSetChanged after
     * it. The search listener runs before the sort.
     */
    public void filterList() {
        mList.clear();

        for (AllCastRoomTable table : mOriginList) {
            if (doFilter(table, mFilter)) {
                mList.add(table);
            }
        }

        if (mList.size() == 0) {
            mSearchListener.onSearchEmpty();
        } else {
            mSearchListener.onSearch();
        }

        // Headers compare only neighbouring rows, so each initial's rows must be next to each
        // other; the case-insensitive comparator provides this.
        Collections.sort(mList, mNameComparator);
    }

    /**
     * Case-sensitive substring match on nickname or room number, skipping null fields; for example
     * "12" matches room number "8120".
     */
    private boolean doFilter(AllCastRoomTable room, String filter) {
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        boolean containsNickname = false;
        boolean containsRoomNum = false;
        String nick_name = room.getNick_name();
        String cast_room_num = room.getCast_room_num();

        if (nick_name != null) {
            containsNickname = nick_name.contains(filter);
        }

        if (cast_room_num != null) {
            containsRoomNum = cast_room_num.contains(filter);
        }

        return containsNickname | containsRoomNum;
    }

    /**
     * Returns the first row whose raw first pinyin character equals section, so the match is
     * case-sensitive, unlike getItemId. Section 'B' finds "Beijing" but not "beijing"; the result
     * is -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        if (!isEnabled(0)) {
            return -1;
        }
        for (int i = 0; i < getCount(); i++) {
            String cast_name_pinyin = getItem(i).getCast_name_pinyin();
            char firstChar = cast_name_pinyin.charAt(0);

            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A header is shown only where the first pinyin character changes from the previous row. 'a'
     * and 'A' give the same id, as the sort puts them together, so they share one header.
     */
    private boolean previousPositionHasSameHeader(int position) {
        if (position == 0) {
            return false;
        }
        if (getItemId(position) == getItemId(position - 1)) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AllCastRoomTable getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is the first pinyin character in upper case, so it is not unique per row. This
     * requires a non-empty pinyin string.
     */
    @Override
    public long getItemId(int position) {
        String cast_name_pinyin = mList.get(position).getCast_name_pinyin();
        char firstChar = cast_name_pinyin.charAt(0);

        return Character.toUpperCase(firstChar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_live_room_list, parent, false);
            holder.line = view.findViewById(R.id.line);
            holder.content = view.findViewById(R.id.linear_content);
            holder.mImgHead = (ImageView) view.findViewById(R.id.img_head);
            holder.mImgLiving = (ImageView) view.findViewById(R.id.img_living);
            holder.mImgAskStock = (ImageView) view.findViewById(R.id.img_ask_stock);
            holder.mTxtHead = (TextView) view.findViewById(R.id.text_head);
            holder.mTxtName = (TextView) view.findViewById(R.id.text_name);
            holder.mTxtRoomNum = (TextView) view.findViewById(R.id.text_room_num);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Cleared because only live rooms get the ask-stock listener again below, and this view
        // may be recycled from a live room.
        holder.mImgAskStock.setOnClickListener(null);
        AllCastRoomTable table = mList.get(position);

        // Sorted pinyins "alpha", "Beta", "bravo" give the ids 'A', 'B', 'B'. Rows 0 and 1 show
        // the headers "a" and "B", and row 2 shows the divider, since the header text is the raw
        // first character of the group's first row.
        if (!previousPositionHasSameHeader(position)) {
            holder.mTxtHead.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.mTxtHead.setText(table.getCast_name_pinyin().substring(0, 1));
        } else {
            holder.mTxtHead.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        if (table.is_live()) {
            holder.mImgLiving.setVisibility(View.VISIBLE);
            holder.mImgAskStock.setVisibility(View.VISIBLE);

            // The tag lets onClick hand this room to onAskStockClick.
            holder.mImgAskStock.setTag(table);
            holder.mImgAskStock.setOnClickListener(this);
        } else {
            holder.mImgLiving.setVisibility(View.GONE);
            holder.mImgAskStock.setVisibility(View.GONE);
        }
        holder.content.setTag(table);
        holder.content.setOnClickListener(this);
        holder.mTxtName.setText(table.getNick_name());
        holder.mTxtRoomNum.setText("房间号:" + table.getCast_room_num());
        Picasso.with(mContext).load(PicassoHelper.parseUrl(table.getHead_img())).fit()
                .centerCrop().error(R.drawable.icon_default_head)
                .placeholder(R.drawable.icon_default_head).tag(mContext).into(holder.mImgHead);

        return view;
    }

    class ViewHolder {
        TextView mTxtHead;
        ImageView mImgHead;
        TextView mTxtName;
        TextView mTxtRoomNum;
        ImageView mImgLiving;
        ImageView mImgAskStock;
        View content;
        View line;
    }

    /**
     * Dispatches by view id and ignores clicks from any other view. mClickListener must be set
     * before rows are clicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_content) {
            AllCastRoomTable table = (AllCastRoomTable) v.getTag();
            mClickListener.onRoomClick(table);
        } else if (v.getId() == R.id.img_ask_stock) {
            AllCastRoomTable table = (AllCastRoomTable) v.getTag();
            mClickListener.onAskStockClick(table);
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(AllCastRoomTable table);

        void onAskStockClick(AllCastRoomTable table);
    }

    public interface OnSearchListener {
        void onSearchEmpty();

        void onSearch();
    }

    public void setOnSearchEmptyListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Orders rooms by pinyin with case ignored; every row's pinyin must be non-null.
     */
    private Comparator<AllCastRoomTable> mNameComparator = new Comparator<AllCastRoomTable>() {

        @Override
        public int compare(AllCastRoomTable lhs, AllCastRoomTable rhs) {
            return lhs.getCast_name_pinyin().compareToIgnoreCase(rhs.getCast_name_pinyin());
        }
    };
}
