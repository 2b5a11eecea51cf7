/*
 * Binds KitBoxOrder beans to order rows and reports clicks on successful orders. Callers fill the
 * list through reset and addList. getView inflates or recycles a row, keeps its views in a
 * ViewHolder, and writes the title, creation time, order id, a styled amount, a status label and a
 * category image. The adapter is itself the click listener. For status 0 it stores the order in
 * the tags of the detail link and the content area, and onClick reads that tag back and passes it
 * to the listener given to setOnDetailClickListener. That listener must be set before such a row
 * is clicked.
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
import com.fenbenex.xinlandelive.bean.KitBoxOrder;
import com.fenbenex.xinlandelive.utils.IntUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater mInflater;
	private List<KitBoxOrder> mList;
	/**
	 * Receives the order behind a clicked row; it stays null until setOnDetailClickListener is
	 * called.
	 */
	private OnDetailClickListener mListener;
	public MyOrderAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<KitBoxOrder>();
	}
	
	public void reset(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current rows. A null or empty list leaves them unchanged and sends no
	 * notification.
	 */
	public void addList(List<KitBoxOrder> list){
		if(list != null && list.size() > 0){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.item_my_order, parent, false);
			holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
			holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
			holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
			holder.mTxtDetail = (TextView) convertView.findViewById(R.id.text_watch_detail);
			holder.mTxtStatus = (TextView) convertView.findViewById(R.id.text_status);
			holder.mImgKitBoxCategory = (ImageView) convertView.findViewById(R.id.img_kit_box_category);
			holder.mContent = convertView.findViewById(R.id.linear_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KitBoxOrder order = mList.get(position);
		holder.mTxtName.setText(order.getTitle());
		holder.mTxtTime.setText("下单时间:" + order.getCreate_time());
		holder.mTxtOrderId.setText("订单号:" + order.getOrder_id());
		
		// Styles only the leading part of the text: characters 0 up to IntUtils.sizeOfInt(gold
		// count) become red and 20dp. If that length equals the digit count, 128 gives "128元",
		// with "128" red and large and "元" in the row's default style.
		SpannableStringBuilder builder = new SpannableStringBuilder(order.getGold_count() + "元" );
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffe02828);
        builder.setSpan(redSpan, 0, IntUtils.sizeOfInt(order.getGold_count()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan  = new AbsoluteSizeSpan( 20, true /*dp*/);
        builder.setSpan(sizeSpan, 0, IntUtils.sizeOfInt(order.getGold_count()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.mTxtCoin.setText(builder);
		
		// Clears both listeners and hides the detail link before the status switch, because a
		// recycled row may still carry them from a status-0 order. Only case 0 turns them back on.
		holder.mTxtDetail.setOnClickListener(null);
		holder.mContent.setOnClickListener(null);
		holder.mTxtDetail.setVisibility(View.GONE);
		
		// Only status 0 makes the row clickable; statuses 1, 2, 3 and 5 just set their label.
		switch (order.getStatus()) {
		case 0:
			holder.mTxtStatus.setText("已成功");
			holder.mTxtDetail.setVisibility(View.VISIBLE);
			holder.mTxtDetail.setTag(order);
			holder.mContent.setTag(order);
			holder.mTxtDetail.setOnClickListener(this);
			holder.mContent.setOnClickListener(this);
			break;
		case 1:
			holder.mTxtStatus.setText("等待确认");
			break;
		case 2:
			holder.mTxtStatus.setText("未生效");
			break;
		case 3:
			holder.mTxtStatus.setText("失效");
			break;
		case 5:
			holder.mTxtStatus.setText("退款");
			break;
		default:
			break;
		}
		
		// Maps categories 0 to 3 onto four category drawables.
		switch (order.getCategory()) {
		case 0:
			holder.mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zhibiao);
			break;
		case 1:
			holder.mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zhanfa);
			break;
		case 2:
			holder.mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_celue);
			break;
		case 3:
			holder.mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zixuan);
			break;

		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTxtName,mTxtOrderId,mTxtTime,mTxtStatus,mTxtDetail,mTxtCoin;
		ImageView mImgKitBoxCategory;
		View mContent;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the order set in getView's status-0 branch, the only place this listener
		// is attached.
		KitBoxOrder order = (KitBoxOrder) v.getTag();
		mListener.onDetailClick(order);
	}

	public interface OnDetailClickListener{
		public void onDetailClick(KitBoxOrder order);
	}
	
	public void setOnDetailClickListener(OnDetailClickListener listener){
		mListener = listener;
	}
}
