/*
 * Renders a ListView of messages of one category and supports a selection mode for batch deletion.
 * Rows are appended with addList. In edit mode each row shows a check image, and a click on it is
 * forwarded to the listener's onToggle. toggle, selectAll and deSelectAll change each message's
 * checked flag and mCheckedList together. removeDeleteItem drops the checked messages from the
 * list, and clearCheckedList resets them. Tapping a row's text when its memo is non-empty leads to
 * onCouponClick or onMessageClick.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Message;
import com.fenbenex.xinlandelive.utils.DetectHtml;
import com.fenbenex.xinlandelive.utils.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 消息列表
 */

public class MsgListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Message> mList;
    /**
     * Holds the same Message objects as mList, each with its checked flag set to true. toggle,
     * selectAll, deSelectAll and clearCheckedList keep the flag and this list in agreement.
     */
    private List<Message> mCheckedList;
    private OnMessageClickListener mListener;
    private boolean isEditMode;
    /**
     * Chooses the icon drawn on every row: 1, 2 and 3 map to distinct drawables. Any other value
     * sets nothing, so the icon is whatever the inflated or recycled row already shows.
     */
    private int category;

    public MsgListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        mCheckedList = new ArrayList<>();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Changing the mode does not notify. Check images appear or disappear only on the next
     * notifyDataSetChanged or rebind.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<Message> list) {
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
            rowView = mInflater.inflate(R.layout.item_msg_list, viewGroup, false);
            viewHolder.lineTop = rowView.findViewById(R.id.line_top);
            viewHolder.lineBot = rowView.findViewById(R.id.line_bot);
            viewHolder.mTxtTime = (TextView) rowView.findViewById(R.id.text_time);
            viewHolder.mTxtContent = (TextView) rowView.findViewById(R.id.text_content);
            viewHolder.mImgCheck = (ImageView) rowView.findViewById(R.id.img_check);
            viewHolder.mImgCategory = (ImageView) rowView.findViewById(R.id.img_category);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }

        // Both lines are reset first because a recycled row may still carry a former first or last
        // row's hidden line. The first row hides its top line and the last row hides its bottom
        // line, so a list with a single row hides both.
        viewHolder.lineTop.setVisibility(View.VISIBLE);
        viewHolder.lineBot.setVisibility(View.VISIBLE);
        if (i == 0) {
            viewHolder.lineTop.setVisibility(View.INVISIBLE);
        }
        if (i == mList.size() - 1) {
            viewHolder.lineBot.setVisibility(View.INVISIBLE);
        }

        switch (category) {
            case 1:
                viewHolder.mImgCategory.setImageResource(R.drawable.icon_kitbox_msg_list);
                break;
            case 2:
                viewHolder.mImgCategory.setImageResource(R.drawable.icon_coupon_msg_list);
                break;
            case 3:
                viewHolder.mImgCategory.setImageResource(R.drawable.icon_system_msg_list);
                break;
        }
        // Clears any movement method and click listener left by the message previously bound to
        // this view. setLink and the memo check below only ever set these, never unset them.
        viewHolder.mTxtContent.setMovementMethod(null);
        viewHolder.mTxtContent.setOnClickListener(null);
        Message message = mList.get(i);
        viewHolder.mTxtTime.setText(message.getSend_time());
        setLink(message.getTitle(), viewHolder.mTxtContent);
        // Only messages with a memo become clickable. The position tag is what onClick uses to
        // look the memo up again.
        if (!TextUtils.isEmpty(message.getMemo())) {
            viewHolder.mTxtContent.setTag(i);
            viewHolder.mTxtContent.setOnClickListener(this);
        }
        if (isEditMode) {
            viewHolder.mImgCheck.setVisibility(View.VISIBLE);
            if (message.isChecked()) {
                viewHolder.mImgCheck.setImageResource(R.drawable.icon_favorite_checked);
            } else {
                viewHolder.mImgCheck.setImageResource(R.drawable.icon_favorite_unchecked);
            }
        } else {
            viewHolder.mImgCheck.setVisibility(View.GONE);
        }
        // The check image is tagged and wired on every bind. It only gets clicks in edit mode,
        // because a GONE view receives no touches.
        viewHolder.mImgCheck.setTag(message);
        viewHolder.mImgCheck.setOnClickListener(this);

        return rowView;
    }

    /**
     * HTML content is rendered through Html.fromHtml. Link navigation is switched on only when the
     * raw text matches Validator.urlPatten. Plain text and HTML without a match stay
     * non-clickable.
     */
    private void setLink(String content, TextView mTxtContent) {
        if (DetectHtml.isHtml(content)) {
            mTxtContent.setText(Html.fromHtml(content));
            if (Validator.urlPatten.matcher(content).find()) {
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            mTxtContent.setText(content);
        }
    }


    public List<Message> getCheckedList() {
        return mCheckedList;
    }

    public void clearCheckedList() {
        for (Message message : mCheckedList) {
            message.setChecked(false);
        }
        mCheckedList.clear();
    }

    /**
     * Removes each checked message from mList by equals. It does not touch mCheckedList or the
     * checked flags and does not notify, so clearCheckedList and notifyDataSetChanged are needed
     * afterwards to reset the selection and redraw.
     */
    public void removeDeleteItem() {
        for (Message message : mCheckedList) {
            mList.remove(message);
        }
    }

    /**
     * Flips the flag and list membership together but does not notify, so the row's check image
     * changes only on the next redraw.
     */
    public void toggle(Message message) {
        if (message.isChecked()) {
            message.setChecked(false);
            mCheckedList.remove(message);
        } else {
            message.setChecked(true);
            mCheckedList.add(message);
        }
    }

    public void selectAll() {
        for (Message message : mList) {
            message.setChecked(true);
        }
        mCheckedList.clear();
        mCheckedList.addAll(mList);
        notifyDataSetChanged();
    }

    public void deSelectAll() {
        for (Message message : mList) {
            message.setChecked(false);
        }
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only. With an empty list and nothing checked it returns true.
     */
    public boolean isSelectAll() {
        return mCheckedList.size() == mList.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_check) {
            Message message = (Message) view.getTag();
            mListener.onToggle(message);
        } else {
            // A memo containing "coupon" anywhere goes straight to onCouponClick. Any other memo
            // is parsed as JSON for bbx_id; for example, {"bbx_id":42} yields 42. Invalid JSON or
            // a missing key leaves 0, and that 0 is still passed to onMessageClick.
            int position = (int) view.getTag();
            String memo = mList.get(position).getMemo();
            if (memo.contains("coupon")) {
                if (mListener != null) {
                    mListener.onCouponClick();
                }
                return;
            }
            long bbxId = 0;
            try {
                JSONObject jsonObject = new JSONObject(memo);
                bbxId = jsonObject.optLong("bbx_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mListener != null) {
                mListener.onMessageClick(bbxId);
            }
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener l) {
        mListener = l;
    }

    public interface OnMessageClickListener {
        void onMessageClick(long id);

        void onToggle(Message message);

        void onCouponClick();
    }

    class ViewHolder {
        View lineTop;
        View lineBot;
        TextView mTxtTime;
        TextView mTxtContent;
        ImageView mImgCheck;
        ImageView mImgCategory;

    }
}
