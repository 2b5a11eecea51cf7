/*
 * Binds PNoteListBean items into RecyclerView rows that show a name and a service deadline line,
 * and passes a tapped item to the registered listener. The list is cleared with reset and extended
 * with addList. Text sizes follow a base-plus-offset scheme: the offset starts at the
 * application's value, and preDiff holds the offset from before the last setTextSizeDiff.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.PNoteListBean;
import com.fenbenex.xinlandelive.viewholder.KitBoxViewHolder;

import java.util.ArrayList;
import java.util.List;

public class KitBoxAdapter extends RecyclerView.Adapter<KitBoxViewHolder> implements View.OnClickListener {

    public KitBoxAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<PNoteListBean>();
        // The offset begins at the app-wide value, with preDiff equal to it, so the two report no
        // change yet.
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    private Context mContext;
    private List<PNoteListBean> mList;
    private LayoutInflater mInflater;

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and sends no notify.
     */
    public void addList(List<PNoteListBean> list) {
        if (null != list && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public KitBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_kit_box, parent, false);
        return new KitBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KitBoxViewHolder holder, int position) {
        PNoteListBean pNote = mList.get(position);
        // Name is 16 and time 14 plus the offset; an offset of -2 gives 14 and 12.
        holder.mTxtName.setTextSize(textSizeDiff + 16);
        holder.mTxtTime.setTextSize(textSizeDiff + 14);
        // Only the text before the first space is shown after the label; a value without a space
        // is shown whole.
        String[] times = pNote.getPnote_server_time().split(" ");
        holder.mTxtName.setText(pNote.getPnote_name());
        holder.mTxtTime.setText("服务截止时间: " + times[0]);
        // Tagging the row with its item lets the shared onClick know which one was tapped.
        holder.rootView.setTag(pNote);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped.
        if (null != mListener) {
            PNoteListBean pNote = (PNoteListBean) v.getTag();
            mListener.onKitBoxClick(pNote);
        }
    }

    public void setOnKitBoxClickListener(OnKitBoxClickListener listener) {
        this.mListener = listener;
    }

    private OnKitBoxClickListener mListener;

    public interface OnKitBoxClickListener {
        public void onKitBoxClick(PNoteListBean pNote);
    }

    private int preDiff;
    private int textSizeDiff;

    public int getPreDiff() {
        return preDiff;
    }

    public void setPreDiff() {
        this.preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    /**
     * Remembers the old offset in preDiff; nothing is notified, so visible rows keep their old
     * sizes until rebound.
     */
    public void setTextSizeDiff(int textSizeDiff) {
        this.preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }

}
