/*
 * Lists a user's coupons and marks one as chosen. The row whose coupon_user_id equals checkedId
 * gets the highlighted border and the selected icon, and every other row gets the plain ones. flag
 * decides whether the status icon is shown at all. setCheckedId changes the choice without
 * notifying, so the marking updates on the next redraw.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Coupon;
import com.fenbenex.xinlandelive.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Coupon> mList;
    /**
     * Compared with each coupon's coupon_user_id. The default 0 marks a row only if a coupon
     * carries that id.
     */
    private int checkedId;
    /**
     * Fixed at construction. 0 hides the status icon in every row; any other value shows it.
     */
    private int flag;
    /**
     * 10dp converted to pixels once through DensityUtil and reused as row padding. On a screen
     * with density 3 it would be 30px.
     */
    private int divider;

    public MyCouponAdapter(Context context, int flag) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        this.divider = DensityUtil.dip2px(context, 10);
        this.flag = flag;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<Coupon> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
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
            rowView = mInflater.inflate(R.layout.item_my_coupon, viewGroup, false);
            viewHolder.mTxtCouponName = (TextView) rowView.findViewById(R.id.text_coupon_name);
            viewHolder.mTxtCouponTime = (TextView) rowView.findViewById(R.id.text_coupon_time);
            viewHolder.mTxtCouponMsg = (TextView) rowView.findViewById(R.id.text_coupon_msg);
            viewHolder.mTxtCouponPlatform = (TextView) rowView.findViewById(R.id.text_coupon_platform);
            viewHolder.mTxtCoin = (TextView) rowView.findViewById(R.id.text_coin);
            viewHolder.mImgStatus = (ImageView) rowView.findViewById(R.id.img_coupon_status);
            viewHolder.mRoot = (LinearLayout) rowView.findViewById(R.id.root);
            viewHolder.mContent = (LinearLayout) rowView.findViewById(R.id.linear_content);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }
        // Only the first row gets top padding, so each gap between cards is one divider high
        // instead of two. The list still keeps a divider's space above the first card.
        if (i == 0) {
            viewHolder.mRoot.setPadding(divider, divider, divider, divider);
        } else {
            viewHolder.mRoot.setPadding(divider, 0, divider, divider);
        }
        Coupon coupon = mList.get(i);
        viewHolder.mTxtCouponName.setText(coupon.getCoupon_name());
        // Shows the start and end date exactly as the bean supplies them, joined by a fixed
        // connector.
        viewHolder.mTxtCouponTime.setText("有效期: " + coupon.getCoupon_sdate() + "至" + coupon.getCoupon_edate());
        viewHolder.mTxtCouponMsg.setText(coupon.getCoupon_role_text());
        viewHolder.mTxtCouponPlatform.setText(coupon.getCoupon_role_use_platform_txt());
        viewHolder.mTxtCoin.setText(coupon.getCoupon_cost().toString());
        // Both branches set the background and the icon because a recycled row may still show the
        // previously checked coupon's styling.
        if (checkedId == coupon.getCoupon_user_id()) {
            viewHolder.mContent.setBackgroundResource(R.drawable.shape_rect_corner6dp_stroke_white_ff9999);
            viewHolder.mImgStatus.setImageResource(R.drawable.icon_coupon_selected);
        } else {
            viewHolder.mContent.setBackgroundResource(R.drawable.shape_rect_corner6dp_stroke_white_cccccc);
            viewHolder.mImgStatus.setImageResource(R.drawable.icon_coupon_unselected);
        }
        // Visibility is set on every bind, not just at inflation, so recycled rows follow the
        // current flag as well.
        if (flag == 0) {
            viewHolder.mImgStatus.setVisibility(View.GONE);
        } else {
            viewHolder.mImgStatus.setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    class ViewHolder {
        LinearLayout mRoot;
        LinearLayout mContent;
        TextView mTxtCouponName;
        TextView mTxtCouponTime;
        TextView mTxtCouponMsg;
        TextView mTxtCouponPlatform;
        TextView mTxtCoin;
        ImageView mImgStatus;

    }
}
