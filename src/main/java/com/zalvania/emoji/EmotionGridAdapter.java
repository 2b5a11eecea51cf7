/*
 * Serves one page of the emoji panel: the constructor cuts that page's slice from SmileManager's
 * ordered list, and getView draws each cell from it. Padding cells stay blank, and the final cell
 * holds the delete Smile.
 */
package com.zalvania.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji grid: the page's emojis, then the delete cell in the last place. Cells
 * carry their Smile as tag; empty cells carry none.
 */
public class EmotionGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Smile> mSmiles;
    private int mCellCount;

    public EmotionGridAdapter(Context context, int pagePosition) {
        mContext = context;
        List<Smile> all = SmileManager.getSmileList();
        // With 20 per page, page 2 starts at index 40 and takes 40..59; with 89 emojis page 4
        // takes only 80..88. A page past the last one makes from larger than the list size, and
        // subList throws.
        int from = pagePosition * SmileManager.countPageSize;
        mSmiles = all.subList(from, Math.min(all.size(), from + SmileManager.countPageSize));
        // Always a full page plus the delete cell, so a short last page keeps delete in the same
        // place and fills the gap with empty cells.
        mCellCount = SmileManager.countPageSize + 1;
    }

    @Override
    public int getCount() {
        return mCellCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the page's emojis are padding cells and return null, which getView draws
        // blank and without a tag.
        return position < mSmiles.size() ? mSmiles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view on each call; convertView is not reused.
        ImageView cell = new ImageView(mContext);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.size)));
        cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The last cell gets a new delete Smile whatever the page holds, so its tag is "delete".
        Smile smile = position == mCellCount - 1 ? new Smile("delete", R.drawable.icon_delete)
                : (Smile) getItem(position);
        if (smile != null) {
            cell.setImageResource(smile.getResId());
            cell.setTag(smile);
        }
        return cell;
    }
}
