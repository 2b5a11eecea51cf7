/*
 * Binds RechargeRecord beans to the rows of a recharge history. Each row shows a time, an order
 * id, a two-line styled type label, three cost fields and a status label. Callers fill the list
 * through reset and addList. getView inflates or recycles a row, keeps its views in a ViewHolder
 * and binds the record at that position.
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
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class MyRechargeRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RechargeRecord> mList;

	public MyRechargeRecordAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<RechargeRecord>();
	}

	public void reset() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current rows. A null or empty list leaves them unchanged and sends no
	 * notification.
	 */
	public void addList(List<RechargeRecord> list) {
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
	public Object getItem(int position) {
		// Returns null for every position, so a record is read only inside getView.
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

			convertView = mInflater.inflate(R.layout.item_my_recharge_record, parent, false);
			holder.separator = convertView.findViewById(R.id.separator);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
			holder.mTxtOrderId = (TextView) convertView.findViewById(R.id.text_order_id);
			holder.mTxtCoin = (TextView) convertView.findViewById(R.id.text_coin);
			holder.mTxtStatus = (TextView) convertView.findViewById(R.id.text_status);
			holder.mTxtCoupon = (TextView) convertView.findViewById(R.id.text_coupon);
			holder.mTxtVoucher = (TextView) convertView.findViewById(R.id.text_voucher);
			holder.mTxtRecharge = (TextView) convertView.findViewById(R.id.text_recharge);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeRecord record = mList.get(position);
		// Hides the top separator only on the first row. Both branches are needed, because a
		// recycled view may come from either kind of position.
		if (position == 0) {
			holder.separator.setVisibility(View.GONE);
		} else {
			holder.separator.setVisibility(View.VISIBLE);
		}
		holder.mTxtTime.setText("时间:" + record.getOrder_ct());
		holder.mTxtOrderId.setText("订单号:" + record.getOrder_id());
		
		// Builds "case type\ncharge type" and styles just the first line. With a case-type text of
		// length 4, characters 0 to 4 become red and 14dp, while the newline and the charge-type
		// line keep the default style.
		SpannableStringBuilder builder = new SpannableStringBuilder(record.getOrder_case_type_text() + "\n" + record.getOrder_charge_type_text());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffe02828);
		builder.setSpan(redSpan, 0, record.getOrder_case_type_text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true /* dp */);
		builder.setSpan(sizeSpan, 0, record.getOrder_case_type_text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.mTxtRecharge.setText(builder);
		// The three costs are written with String.valueOf, so each shows as a plain number with no
		// unit.
		holder.mTxtCoin.setText(String.valueOf(record.getMoney_cost()));
		holder.mTxtVoucher.setText(String.valueOf(record.getEcard_cost()));
		holder.mTxtCoupon.setText(String.valueOf(record.getCoupon_cost()));
		// An unrecognised status leaves statusText null. TextView shows null as empty, which also
		// clears the text left in a recycled row.
		String statusText = null;
		// The constant sits on the left, so a null status matches nothing instead of throwing.
		if ("SUCCESS".equals(record.getOrder_status())) {
			statusText = "成功";
		} else if ("WAIT".equals(record.getOrder_status())) {
			statusText = "等待确认";
		} else if ("FAIL".equals(record.getOrder_status())) {
			statusText = "失败";
		} else if ("CANCEL".equals(record.getOrder_status())) {
			statusText = "取消";
		}
		holder.mTxtStatus.setText(statusText);
		return convertView;
	}

	class ViewHolder {
		TextView mTxtTime, mTxtOrderId, mTxtCoin, mTxtStatus, mTxtCoupon, mTxtVoucher, mTxtRecharge;
		View separator;
	}

}
