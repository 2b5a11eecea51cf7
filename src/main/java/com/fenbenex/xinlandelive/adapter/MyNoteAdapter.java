/*
 * Binds a list of Note beans to list rows in one of two modes, fixed when the adapter is built.
 * With position 0, a row shows the replier's name, the reply text, the reply time and the
 * replier's avatar. With any other value, it shows the asker's name, the ask time and the asker's
 * avatar. Callers fill the backing list through reset and addList, which notify the list view.
 * getView then inflates or recycles a row, keeps its views in a ViewHolder tag and binds the note
 * at that position. Both modes also show the question text and an optional stock code.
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
import com.fenbenex.xinlandelive.bean.Note;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyNoteAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Note> mList;
	/**
	 * Set once in the constructor, so every row this adapter inflates uses the same layout, and a
	 * recycled convertView always carries a holder that matches it.
	 */
	private int fragmentPosition;
	private Context mContext;
	public MyNoteAdapter(Context context,int position) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		fragmentPosition = position;
		mList = new ArrayList<Note>();
	}
	
	/**
	 * Clears and notifies, so the list drops its old count even when the later addList brings no
	 * data.
	 */
	public void reset(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends rather than replaces, so each new page adds to the rows already shown. A null or
	 * empty list changes nothing and sends no notification.
	 */
	public void addList(List<Note> list){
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
		// Returns null for every position, so a row's Note is read only inside getView.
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
			// The mode-0 layout has reply views that the other layout lacks. In the other mode
			// mTxtReply stays null, and it is read only when fragmentPosition is 0.
			if(fragmentPosition == 0){
				convertView = mInflater.inflate(R.layout.item_my_note_reply, parent, false);
				holder.separator = convertView.findViewById(R.id.separator);
				holder.content = convertView.findViewById(R.id.linear_reply_content);
				holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
				holder.mTxtAsk = (TextView) convertView.findViewById(R.id.text_ask_content);
				holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
				holder.mTxtReply = (TextView) convertView.findViewById(R.id.text_reply);
				holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
				holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
			}else{
				convertView = mInflater.inflate(R.layout.item_my_note_not_reply, parent, false);
				holder.separator = convertView.findViewById(R.id.separator);
				holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
				holder.mTxtAsk = (TextView) convertView.findViewById(R.id.text_ask_content);
				holder.mTxtName = (TextView) convertView.findViewById(R.id.text_name);
				holder.mTxtTime = (TextView) convertView.findViewById(R.id.text_time);
				holder.mTxtStockCode = (TextView) convertView.findViewById(R.id.text_stock_code);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Note note = mList.get(position);
		if(fragmentPosition == 0){
			holder.mTxtName.setText(note.getReply_nick_name() + "回复:");
			holder.mTxtReply.setText(StringUtil.stringToSpannableString(note.getReply_content(), mContext));
			holder.mTxtTime.setText(note.getReply_time());
			
			// Picasso cancels any earlier request bound to the same ImageView, so a recycled row
			// will not later show the previous note's avatar. The placeholder shows while the
			// image loads, and the same drawable shows on failure. Tagging with mContext groups
			// these requests under that context.
			Picasso.with(mContext)
			.load(PicassoHelper.parseUrl(note.getReply_header_img()))
			.fit()
			.centerCrop()
			.error(R.drawable.icon_default_head)
			.placeholder(R.drawable.icon_default_head)
			.tag(mContext)
			.into(holder.mImgHead);
		}else{
			holder.mTxtName.setText(note.getOwner_nick_name());
			holder.mTxtTime.setText(note.getAsk_time());

			Picasso.with(mContext)
			.load(PicassoHelper.parseUrl(note.getOwner_header_img()))
			.fit()
			.centerCrop()
			.error(R.drawable.icon_note_not_reply_default_header)
			.placeholder(R.drawable.icon_note_not_reply_default_header)
			.tag(mContext)
			.into(holder.mImgHead);
		}
		String askStockCode = note.getAsk_stockcode();
		// TextUtils.isEmpty treats null and "" alike and hides the view. The else branch must set
		// VISIBLE again, because a recycled row may have been hidden.
		if(TextUtils.isEmpty(askStockCode)){
			holder.mTxtStockCode.setVisibility(View.GONE);
		}else{
			holder.mTxtStockCode.setVisibility(View.VISIBLE);
			holder.mTxtStockCode.setText("股票代码: " + askStockCode);
		}
		holder.mTxtAsk.setText(StringUtil.stringToSpannableString(note.getAsk_content(),mContext));
		
		return convertView;
	}

	class ViewHolder {
		TextView mTxtAsk, mTxtName, mTxtReply, mTxtTime,mTxtStockCode;
		ImageView mImgHead;
		View separator;
		View content;
	}
}
