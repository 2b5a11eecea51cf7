/*
 * Binds LiveNote items to item_note rows; addList appends pages and reset clears them. Every bind
 * sets each text size to a base size plus textSizeDiff, so a new diff followed by a notify
 * re-renders all visible rows at the new size. preDiff keeps the diff that was in effect before
 * the last change, so a caller can compare the two, and setPreDiff brings them back into step.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.LiveNote;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a room's notes (questions with the host's replies), read-only. Text size uses the same
 * diff and preDiff scheme as InteractionAdapter.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private Context mContext;
    private List<LiveNote> mList;
    private LayoutInflater mInflater;
    private int preDiff;
    private int textSizeDiff;

    public NoteAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        // The starting diff comes from the application setting, and preDiff is set equal to it so
        // that no change is pending at construction.
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    /**
     * Clears and notifies, like the other list adapters.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored without a notify; nothing removes duplicates, so the same
     * page added twice shows twice.
     */
    public void addList(List<LiveNote> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(mInflater.inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        LiveNote note = mList.get(position);
        // setTextSize(float) is in sp, so with a diff of 2 the name shows at 16sp and the question
        // at 18sp; a negative diff shrinks every size by the same amount.
        holder.mTxtName.setTextSize(textSizeDiff + 14);
        holder.mTxtTime.setTextSize(textSizeDiff + 12);
        holder.mTxtStockCode.setTextSize(textSizeDiff + 14);
        holder.mTxtAsk.setTextSize(textSizeDiff + 16);
        holder.mTxtReplyName.setTextSize(textSizeDiff + 14);
        holder.mTxtReply.setTextSize(textSizeDiff + 16);
        holder.mTxtReplyTime.setTextSize(textSizeDiff + 12);

        holder.mTxtName.setText(note.getOwner_nick_name());
        holder.mTxtTime.setText(note.getAsk_time());
        // Visibility is set on both branches because a recycled holder may still be hidden from an
        // earlier note.
        if (TextUtils.isEmpty(note.getAsk_stockcode())) {
            holder.mTxtStockCode.setVisibility(View.GONE);
        } else {
            holder.mTxtStockCode.setVisibility(View.VISIBLE);
            holder.mTxtStockCode.setText("股票代码: " + note.getAsk_stockcode());
        }
        // The question is turned into spannable text before display rather than set as a plain
        // string.
        holder.mTxtAsk.setText(StringUtil.stringToSpannableString(note.getAsk_content(), mContext));
        // A question the host has not answered yet shows without the reply block.
        if (TextUtils.isEmpty(note.getReply_content())) {
            holder.mReply.setVisibility(View.GONE);
        } else {
            holder.mReply.setVisibility(View.VISIBLE);
            // The reply heading is the replier's nickname followed by the reply string resource.
            holder.mTxtReplyName.setText(note.getReply_nick_name() + mContext.getString(R.string.reply));
            holder.mTxtReply.setText(StringUtil.stringToSpannableString(note.getReply_content(), mContext));
            holder.mTxtReplyTime.setText(note.getReply_time());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getPreDiff() {
        return preDiff;
    }

    /**
     * Brings preDiff back to the current diff, so the two compare equal until the next
     * setTextSizeDiff.
     */
    public void setPreDiff() {
        preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    /**
     * The old diff moves into preDiff before the new one is stored, and nothing is notified here,
     * so rows change only after the caller refreshes. Example: with a diff of 0,
     * setTextSizeDiff(2) leaves preDiff 0 and diff 2, and setPreDiff then makes both 2.
     */
    public void setTextSizeDiff(int textSizeDiff) {
        this.preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }

    /**
     * Looks up the views once per inflated row; mReply is the container hidden as a whole for
     * unanswered notes.
     */
    static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtName, mTxtTime, mTxtStockCode, mTxtAsk, mTxtReplyName, mTxtReply, mTxtReplyTime;
        View mReply;

        NoteViewHolder(View view) {
            super(view);
            mTxtName = (TextView) view.findViewById(R.id.text_name);
            mTxtTime = (TextView) view.findViewById(R.id.text_time);
            mTxtStockCode = (TextView) view.findViewById(R.id.text_stock_code);
            mTxtAsk = (TextView) view.findViewById(R.id.text_ask_content);
            mReply = view.findViewById(R.id.linear_reply_content);
            mTxtReplyName = (TextView) view.findViewById(R.id.text_reply_name);
            mTxtReply = (TextView) view.findViewById(R.id.text_reply);
            mTxtReplyTime = (TextView) view.findViewById(R.id.text_reply_time);
        }
    }
}
