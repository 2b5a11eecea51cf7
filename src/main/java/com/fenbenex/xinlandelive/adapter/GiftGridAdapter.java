/*
 * Fills one page of the gift grid. Each page always has count cells and maps them onto a slice of
 * the full gift list by page index. Cells are square, sized from the screen width, the column
 * count and the spacing resources so the columns fill the width.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private int pagePosition;
    private int totalSize;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<GiftTable> mList;
    private int itemWidth;
    private int count;
    private AbsListView.LayoutParams itemLayoutParams;

    public GiftGridAdapter(Context mContext, int pagePosition, int count, List<GiftTable> list) {
        this.mContext = mContext;
        this.pagePosition = pagePosition;
        this.count = count;

        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        mList.addAll(list);
        totalSize = mList.size();

        setItemWidth(DensityUtil.getWidthInPx(mContext));
    }

    private void setItemWidth(int screenWidth) {
        int columnNum = mContext.getResources().getInteger(R.integer.gift_column_num);
        int hSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.gift_horizontal_spacing);

        // For example, a 1080 px screen, 4 columns and 12 px spacing give (1080 - 36) / 4 = 261
        // px; integer division drops any remainder.
        itemWidth = (screenWidth - hSpacing * (columnNum - 1)) / columnNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        // Always count cells, even on the last page, so the grid keeps its shape; getView draws
        // the extra cells empty.
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh view is inflated on every call and the recycled one is ignored, so no earlier
        // gift carries over into a cell.
        View convertView = mInflater.inflate(R.layout.item_grid_gift, viewGroup, false);

        TextView mTxtName = convertView.findViewById(R.id.text_name);
        TextView mTxtPrice = convertView.findViewById(R.id.text_price);
        TextView mTxtCoin = convertView.findViewById(R.id.text_coin);
        ImageView mImgGift = convertView.findViewById(R.id.img_gift);

        convertView.setLayoutParams(itemLayoutParams);

        // For example, with count 8, cell 3 on page 2 maps to gift 8 * 2 + 3 = 19 in the full
        // list.
        int position = getCount() * pagePosition + i;

        mTxtCoin.setVisibility(View.VISIBLE);

        // Past the end of the list only the coin mark is hidden; the name, price and image keep
        // whatever the layout defines.
        if (position >= totalSize) {
            mTxtCoin.setVisibility(View.GONE);
            return convertView;
        }

        GiftTable gift = mList.get(position);
        mTxtName.setText(gift.getGift_name());
        mTxtPrice.setText(String.valueOf(gift.getGift_price()));
        Picasso.with(mContext).load(PicassoHelper.parseUrl(gift.getGift_img())).fit().centerCrop()
                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                .error(R.drawable.shape_rect_solid_e2e2e2)
                .tag(mContext)
                .into(mImgGift);

        return convertView;
    }
}
