/*
 * Binds a growing list of Interaction messages into RecyclerView rows showing the sender's avatar,
 * nickname, time, emoji-converted content and a marker shown only when is_liver() is true. Callers
 * clear with reset and append pages with addList. Every bind sizes its text from a shared offset,
 * which starts at the application's text size difference and can be changed with setTextSizeDiff,
 * while preDiff keeps the earlier value. A row click hands the Interaction stored on the row's tag
 * to the registered listener.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Interaction;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;
import com.fenbenex.xinlandelive.viewholder.InteractionViewHolder;
import com.zalvania.emoji.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdapter extends RecyclerView.Adapter<InteractionViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<Interaction> mList;
    private LayoutInflater mInflater;
    private OnInteractionClickListener mListener;

    public InteractionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<Interaction>();
        // Starts from the app-wide offset, with preDiff equal to it, so getPreDiff and
        // getTextSizeDiff agree until setTextSizeDiff is called.
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    /**
     * Clears and notifies, so the list also redraws when the following addList gets no items.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items; a null or empty list skips the notify entirely.
     */
    public void addList(List<Interaction> list) {
        if (null != list && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_interaction, parent, false);
        return new InteractionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position) {
        Interaction interaction = mList.get(position);
        // Sizes are base sizes plus the offset, in sp; an offset of 2 gives content 18, name 16,
        // and time and marker 14. They are set on every bind so recycled holders pick up a changed
        // offset.
        holder.mTxtContent.setTextSize(textSizeDiff + 16);
        holder.mTxtName.setTextSize(textSizeDiff + 14);
        holder.mTxtTime.setTextSize(textSizeDiff + 12);
        holder.mTxtIsLiver.setTextSize(textSizeDiff + 12);
        // Visibility is set in both branches because a recycled row may still show the marker from
        // its previous item.
        if (interaction.is_liver()) {
            holder.mTxtIsLiver.setVisibility(View.VISIBLE);
        } else {
            holder.mTxtIsLiver.setVisibility(View.GONE);
        }
        holder.mTxtContent.setText(StringUtil.stringToSpannableString(interaction.getSender_content(), mContext));
        holder.mTxtName.setText(interaction.getSender_nick_name());
        holder.mTxtTime.setText(interaction.getSender_time());
        // Loads the avatar fitted, centre-cropped and made circular, using the same drawable as
        // placeholder and on error; the context tag lets Picasso requests be paused or cancelled
        // per context.
        Picasso.with(mContext)
                .load(PicassoHelper.parseUrl(interaction.getSender_head_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.shape_circle15dp_solid_e2e2e2)
                .placeholder(R.drawable.shape_circle15dp_solid_e2e2e2)
                .transform(new CircleTransform())
                .tag(mContext)
                .into(holder.mImg);
        // The item rides on the row's tag so the single shared onClick can tell which item was
        // tapped.
        holder.rootView.setTag(interaction);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Comparing getPreDiff with getTextSizeDiff shows whether the offset changed since the last
     * setPreDiff or setTextSizeDiff.
     */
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

    public void setTextSizeDiff(int textSizeDiff) {
        // Stores the outgoing offset first; nothing is notified, so visible rows keep their old
        // sizes until they are rebound.
        this.preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }


    @Override
    public void onClick(View v) {
        // Clicks before a listener is registered are ignored.
        if (null != mListener) {
            Interaction interaction = (Interaction) v.getTag();
            mListener.OnInteractionClick(interaction);
        }
    }

    public void setOnInteractionClickListener(OnInteractionClickListener listener) {
        this.mListener = listener;
    }

    public interface OnInteractionClickListener {
        public void OnInteractionClick(Interaction interaction);
    }

}
