/*
 * Binds MyKitBox subscriptions to rows and forwards two kinds of clicks. Each row shows a name,
 * the subscribe date, the owner name, the order id and a paid amount. Callers fill the list
 * through reset and addList. getView inflates or recycles a row, keeps its views in a ViewHolder,
 * binds the item and tags both the detail and contract links with it. The adapter is the click
 * listener for both links: onClick tells them apart by view id and calls the matching method of
 * the listener given to setOnDetailClickListener, which must be set before a link is clicked.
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

public class MyPnoteAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater mInflater;
	private List<MyKitBox> mList;
	private OnDetailClickListener mListener;
	public MyPnoteAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<MyKitBox>();
	}
	
	public void reset(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current rows. A null or empty list leaves them unchanged and sends no
	 * notification.
	 */
	public void addList(List<MyKitBox> list){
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
			
			convertView = mInflater.inflate(R.layout.item_my_pnote, parent, false);
			holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
			holder.mTxtLiverName = (TextView) convertView.findViewById(R.id.text_liver_name);
			holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
			holder.mTxtDetail = (TextView) convertView.findViewById(R.id.text_watch_detail);
			holder.mTxtContract = (TextView) convertView.findViewById(R.id.text_watch_contract);
			holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
			holder.mImg = (ImageView) convertView.findViewById(R.id.img);
			holder.mContent = convertView.findViewById(R.id.linear_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyKitBox order = mList.get(position);
		holder.mTxtName.setText(order.getPnote_name());
		// Keeps only the text before the first space of the subscribe time, so "a b" gives "a". A
		// value with no space is shown whole.
		holder.mTxtTime.setText("订阅时间:" + order.getSubscribe_time().split(" ")[0]);
		holder.mTxtLiverName.setText("导师: " + order.getOwner_name());
		holder.mTxtOrderId.setText("订单号: " + order.getOrder_id());
		
		// The null test comes first, so the unboxing in the zero comparison cannot throw. A
		// missing or zero amount shows a fixed label instead of a number.
		if(order.getTotal_amount() == null || order.getTotal_amount() == 0){
			holder.mTxtCoin.setText("导师添加");
		}else{
			// Same styling as the order rows: characters 0 up to IntUtils.sizeOfInt(amount) become
			// red and 20dp, and "元" stays in the default style.
			SpannableStringBuilder builder = new SpannableStringBuilder(order.getTotal_amount() + "元" );
			ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffe02828);
			builder.setSpan(redSpan, 0, IntUtils.sizeOfInt(order.getTotal_amount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan sizeSpan  = new AbsoluteSizeSpan( 20, true /*dp*/);
			builder.setSpan(sizeSpan, 0, IntUtils.sizeOfInt(order.getTotal_amount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.mTxtCoin.setText(builder);
		}
		// Tags and listeners are set on every bind, so a recycled row always routes clicks to the
		// item it now shows.
		holder.mTxtDetail.setTag(order);
		holder.mTxtContract.setTag(order);
		holder.mTxtDetail.setOnClickListener(this);
		holder.mTxtContract.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		TextView mTxtName,mTxtOrderId,mTxtTime,mTxtLiverName,mTxtDetail,mTxtContract,mTxtCoin;
		ImageView mImg;
		View mContent;
	}

	@Override
	public void onClick(View v) {
		MyKitBox myKitBox = (MyKitBox) v.getTag();
		// Both links share this listener, and their ids decide which callback runs. A click on any
		// other view is ignored.
		if(v.getId() == R.id.text_watch_contract){
			mListener.onContractClick(myKitBox);
		}else if(v.getId() == R.id.text_watch_detail){
			mListener.onDetailClick(myKitBox);
		}
	}

	public interface OnDetailClickListener{
		public void onDetailClick(MyKitBox order);
		public void onContractClick(MyKitBox order);
	}
	
	public void setOnDetailClickListener(OnDetailClickListener listener){
		mListener = listener;
	}
}
