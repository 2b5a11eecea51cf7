/*
 * Shows the user's subscribed kit boxes in a ListView, one row per MyKitBox. Each row carries a
 * title, subscription date, mentor name, price and category image. The detail text and the whole
 * content area are both tagged with the box and share the adapter as click handler, so either tap
 * hands the same box to the OnDetailClickListener. Data arrives through reset and addList, which
 * clear and append as in the other list adapters.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.MyKitBox;
import com.fenbenex.xinlandelive.utils.IntUtils;

import java.util.ArrayList;
import java.util.List;

public class MyKitBoxAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<MyKitBox> mList;
    private OnDetailClickListener mListener;

    public MyKitBoxAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<MyKitBox> list) {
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rowView;
        if (view == null) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_my_kit_box, viewGroup, false);
            viewHolder.mTxtName = (TextView) rowView.findViewById(R.id.text_name);
            viewHolder.mTxtTime = (TextView) rowView.findViewById(R.id.text_time);
            viewHolder.mTxtLiverName = (TextView) rowView.findViewById(R.id.text_liver_name);
            viewHolder.mTxtCoin = (TextView) rowView.findViewById(R.id.text_coin);
            viewHolder.mTxtDetail = (TextView) rowView.findViewById(R.id.text_watch_detail);
            viewHolder.mImg = (ImageView) rowView.findViewById(R.id.img);
            viewHolder.mContent = rowView.findViewById(R.id.linear_content);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }

        MyKitBox kitBox = mList.get(i);
        viewHolder.mTxtName.setText(kitBox.getTitle());
        // Keeps only the text before the first space of order_time, so a date followed by a time
        // shows just the date. A value with no space is shown whole.
        viewHolder.mTxtTime.setText("订阅时间:" + kitBox.getOrder_time().split(" ")[0]);
        viewHolder.mTxtLiverName.setText("导师: " + kitBox.getKit_box_export_nickname());
        // A null or zero coin shows a fixed label in place of a price. The null check comes first,
        // so the zero comparison never unboxes null.
        if (kitBox.getCoin() == null || kitBox.getCoin() == 0) {
            viewHolder.mTxtCoin.setText("导师添加");
        } else {
            // Both spans run from 0 to IntUtils.sizeOfInt(coin). That leading part is drawn red at
            // 20dip, since the true flag makes the size density-independent. The remaining text,
            // including the unit character, keeps the view's own style.
            SpannableStringBuilder ssb = new SpannableStringBuilder(kitBox.getCoin() + "元");
            ssb.setSpan(new ForegroundColorSpan(0xffe02828), 0, IntUtils.sizeOfInt(kitBox.getCoin()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, IntUtils.sizeOfInt(kitBox.getCoin()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTxtCoin.setText(ssb);
        }
        //0 指标盒子  1 战法盒子 2 策略盒子 3 自选
        switch (kitBox.getCategory()) {
            // A category other than these four sets no image, so the row keeps whatever image its
            // recycled view last showed.
            case 0:
                viewHolder.mImg.setImageResource(R.drawable.img_kitbox_zhibiao);
                break;
            case 1:
                viewHolder.mImg.setImageResource(R.drawable.img_kitbox_zhanfa);
                break;
            case 2:
                viewHolder.mImg.setImageResource(R.drawable.img_kitbox_celue);
                break;
            case 3:
                viewHolder.mImg.setImageResource(R.drawable.img_kitbox_zixuan);
                break;
        }
        // Both views carry the same MyKitBox, so onClick needs no position lookup. The tags are
        // refreshed on every bind because rows are recycled.
        viewHolder.mTxtDetail.setTag(kitBox);
        viewHolder.mContent.setTag(kitBox);

        viewHolder.mTxtDetail.setOnClickListener(this);
        viewHolder.mContent.setOnClickListener(this);

        return rowView;
    }

    @Override
    public void onClick(View view) {
        // Only the two views tagged in getView register this handler, so the tag is always the
        // row's MyKitBox.
        MyKitBox kitBox = (MyKitBox) view.getTag();
        mListener.onDetailClick(kitBox);
    }

    public void setOnDetailClickListener(OnDetailClickListener l) {
        mListener = l;
    }

    public interface OnDetailClickListener {
        void onDetailClick(MyKitBox kitBox);
    }

    class ViewHolder {
        View mContent;
        TextView mTxtName;
        TextView mTxtTime;
        TextView mTxtLiverName;
        TextView mTxtCoin;
        TextView mTxtDetail;
        ImageView mImg;

    }
}
