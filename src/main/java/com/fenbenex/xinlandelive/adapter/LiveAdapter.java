/*
 * Shows live-room messages (Opinion) as item_live rows in a RecyclerView. addNewestList puts a
 * fetched batch at the front and trims the list to MAX_COUNT, while addList appends at the back.
 * getNewestMsgId and getOldestMsgId read the ids at those two ends and return -1 when the list is
 * empty. onBindViewHolder resets whatever a recycled row may carry, then lays the row out by
 * category: linked text with an optional picture, colored notice sentences, a gift card or HTML.
 * Row and picture clicks go through one onClick, which reads the view's tag and calls the
 * OnImageClickListener.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Opinion;
import com.fenbenex.xinlandelive.bean.OpinionData;
import com.fenbenex.xinlandelive.utils.DetectHtml;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.viewholder.LiveViewHolder;
import com.zalvania.emoji.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LiveAdapter extends RecyclerView.Adapter<LiveViewHolder> implements
            View.OnClickListener {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Message list in display order; index 0 is where addNewestList inserts and what
     * getNewestMsgId reads. It is created in the constructor, so it is never null.
     */
    private List<Opinion> mList;

    /**
     * Offset in sp added to each text size in onBindViewHolder; for example a value of 2 gives the
     * time 14sp and the content 18sp.
     */
    private int textSizeDiff;
    /**
     * Upper bound kept by addNewestList; addList does not trim, so pages appended at the back can
     * make the list longer than this.
     */
    private static final int MAX_COUNT = 500;

    private OnImageClickListener mListener;

    /**
     * Parses only the date part of a create time, to decide whether a message is from today.
     */
    private static DateFormat COMMON_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd",
            Locale.ENGLISH);

    /**
     * Offset in force before the last setTextSizeDiff call; comparing it with textSizeDiff shows
     * whether the offset changed since setPreDiff last made them equal.
     */
    private int preDiff;

    public LiveAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    /**
     * Clears and notifies, so the list also redraws when no add follows.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the back, the end getOldestMsgId reads; null or empty input leaves both the list
     * and the view untouched.
     */
    public void addList(List<Opinion> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addNewestList(List<Opinion> list) {
        if (list != null && list.size() > 0) {
            // The batch goes in front in its own order, so its first element becomes the one
            // getNewestMsgId reports.
            mList.addAll(0, list);

            // Removes from the back down to index MAX_COUNT, keeping the first 500 entries. With
            // 480 rows and 30 new ones the size is 510, so indices 509 down to 500, the ten at the
            // back, are dropped.
            for (int i = mList.size() - 1; i > MAX_COUNT - 1; i--) {
                mList.remove(i);
            }

            notifyDataSetChanged();
        }
    }

    public long getNewestMsgId() {
        if (mList != null && mList.size() > 0) {
            return mList.get(0).getMsg_id();
        }
        return -1;
    }

    public long getOldestMsgId() {
        if (mList != null && mList.size() > 0) {
            int size = mList.size();
            return mList.get(size - 1).getMsg_id();
        }
        return -1;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_live, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {

        // Views are recycled, so every property that a branch below may change is reset first.
        // Otherwise a row could keep an earlier message's link handling, picture click or hidden
        // label.
        holder.mTxtContent.setMovementMethod(null);
        holder.mImg.setOnClickListener(null);
        holder.mTxtContent.setVisibility(View.GONE);
        holder.mTxtCategory.setVisibility(View.VISIBLE);

        // Base sizes plus the offset; a new offset reaches a row only on its next bind, because
        // setTextSizeDiff does not notify the view.
        holder.mTxtTime.setTextSize(12 + textSizeDiff);
        holder.mTxtCategory.setTextSize(12 + textSizeDiff);
        holder.mTxtContent.setTextSize(16 + textSizeDiff);
        holder.mTxtPresent.setTextSize(16 + textSizeDiff);
        holder.mTxtPresentContent.setTextSize(16 + textSizeDiff);

        Opinion opinion = mList.get(position);
        OpinionData data = opinion.getData();
        int category = opinion.getCategory();

        // The root carries its Opinion so that onClick can pass it to onItemClick.
        holder.rootView.setTag(opinion);
        holder.rootView.setOnClickListener(this);

        // Cancels loads still pending for this holder, so a picture requested for an earlier
        // message cannot land in the recycled row.
        Picasso.with(mContext).cancelRequest(holder.mImg);
        Picasso.with(mContext).cancelRequest(holder.mImgPresent);

        holder.content.setVisibility(View.VISIBLE);
        holder.present.setVisibility(View.VISIBLE);
        holder.mImg.setVisibility(View.GONE);

        holder.mTxtTime.setText(getDisplayTime(opinion.getCreate_time()));
        String content = opinion.getContent();
        // Text shows only when the message has content; the category 3 and 9 notices turn it on
        // themselves because they build their own text.
        if (!TextUtils.isEmpty(content))
            holder.mTxtContent.setVisibility(View.VISIBLE);
        String send;
        String receive;
        switch (category) {
            case 1:
            case 2:
            case 5:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);
                // setLink fills the view, then a movement method makes its links clickable. The
                // cast below relies on the TextView holding its text as a SpannableString once a
                // movement method is set, so keep this order. The spannable is then passed with
                // the context through StringUtil.stringToSpannableString and shown.
                setLink(content, holder.mTxtContent);
                holder.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString = (SpannableString) holder.mTxtContent.getText();
                holder.mTxtContent
                        .setText(StringUtil.stringToSpannableString(spannableString, mContext)); 
                // The picture shows only when there is data with a non-empty image URL; the URL is
                // kept as the view's tag for onClick.
                if (data != null) {
                    if (TextUtils.isEmpty(data.getImgurl())) {
                        holder.mImg.setVisibility(View.GONE);
                    } else {
                        holder.mImg.setVisibility(View.VISIBLE);
                        holder.mImg.setTag(data.getImgurl());
                        holder.mImg.setOnClickListener(this);
                        Picasso.with(mContext).load(PicassoHelper.parseUrl(data.getImgurl())).fit().centerCrop()
                                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                                .error(R.drawable.shape_rect_solid_e2e2e2).tag(mContext)
                                .into(holder.mImg);
                    }
                }
                break;
            case 3:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.system);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_2e70d4);
                if (data != null) {
                    if (data.getType() == 1) {
                        String nickName = data.getNick_name();
                        String bbxTitle = data.getBbx_name();
                        SpannableStringBuilder text = new SpannableStringBuilder(nickName
                                + "直播室刚刚发布了一个新百宝箱" + bbxTitle);
                        // Span offsets count characters of the built sentence. The name is blue,
                        // and the red title starts after the name plus the 14 characters of fixed
                        // text between them. With a 3-character name the red part starts at 17 and
                        // runs for the title's length.
                        text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, nickName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(new ForegroundColorSpan(0xffff0000), nickName.length() + 14,
                                nickName.length() + bbxTitle.length() + 14,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(text);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    } else {
                        String nickName = data.getNick_name();
                        String bbxTitle = data.getBbx_name();
                        SpannableStringBuilder text = new SpannableStringBuilder(nickName
                                + "直播室刚刚对" + bbxTitle + "添加新内容，请注意查看。");
                        // Here the fixed text before the title is 6 characters, so the red part
                        // starts at the name length plus 6.
                        text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, nickName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(new ForegroundColorSpan(0xffff0000), nickName.length() + 6,
                                nickName.length() + bbxTitle.length() + 6,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(text);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4: {
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.vote);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_33d846);
                // The name is blue and the count red, starting after the 7-character fixed phrase;
                // a 4-character name with the count "12" puts the red part at 11 to 13.
                String name = data.getNick_name();
                String flowerNum = data.getView_count();
                SpannableStringBuilder text = new SpannableStringBuilder(name + "赠送了该直播室"
                        + flowerNum + "朵鲜花");
                text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(0xffff0000), name.length() + 7, name.length()
                        + flowerNum.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtContent.setText(text);
                break;
            }
            case 8:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);
                // HTML is rendered without a movement method, so its links are not clickable, and
                // the picture stays hidden for this category.
                holder.mTxtContent.setText(Html.fromHtml(content));

                if (data != null) {
                    holder.mImg.setVisibility(View.GONE);
                }
                break;
            case 6:
                // Gifts use the present block instead of the content block. Both names are blue,
                // and the receiver starts after the sender plus the 4 characters of ": 送给".
                holder.content.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.present);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_e036aa);
                send = data.getSend();
                receive = data.getReceive();
                SpannableStringBuilder present = new SpannableStringBuilder(send + ": 送给"
                        + receive + "一个礼物");
                present.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, send.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                present.setSpan(new ForegroundColorSpan(0xff2E70D4), send.length() + 4,
                        send.length() + receive.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtPresent.setText(present);
                // The note line appears only when the gift carries its own content, and it is
                // shown after a fixed label.
                if (TextUtils.isEmpty(data.getContent())) {
                    holder.mTxtPresentContent.setVisibility(View.GONE);
                } else {
                    holder.mTxtPresentContent.setVisibility(View.VISIBLE);
                    holder.mTxtPresentContent.setText("附言:" + data.getContent());
                }
                Picasso.with(mContext).load(PicassoHelper.parseUrl(data.getImgurl())).fit().centerCrop()
                        .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                        .error(R.drawable.shape_rect_solid_e2e2e2).tag(mContext)
                        .into(holder.mImgPresent);
                break;
            case 9:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText(R.string.system);
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_2e70d4);
                if (data != null) {
                    if (data.getType() == 1) {
                        String nickName = data.getNick_name();
                        String pnoteTitle = data.getPnote_name();
                        SpannableStringBuilder text = new SpannableStringBuilder(nickName
                                + "直播室刚刚发布了一个新投资笔记" + pnoteTitle);
                        text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, nickName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Same layout as the category 3 notice with a different noun; its fixed
                        // text before the title is 15 characters, so the red part starts at the
                        // name length plus 15.
                        text.setSpan(new ForegroundColorSpan(0xffff0000), nickName.length() + 15,
                                nickName.length() + pnoteTitle.length() + 15,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(text);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    } else {
                        String nickName = data.getNick_name();
                        String pnoteTitle = data.getPnote_name();
                        SpannableStringBuilder text = new SpannableStringBuilder(nickName
                                + "直播室刚刚对" + pnoteTitle + "添加新内容，请注意查看。");
                        text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, nickName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(new ForegroundColorSpan(0xffff0000), nickName.length() + 6,
                                nickName.length() + pnoteTitle.length() + 6,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTxtContent.setText(text);
                        holder.mTxtContent.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 37: {
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setText("打赏");
                holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_33d846);
                String name = data.getNick_name();
                String flowerNum = data.getView_count();
                SpannableStringBuilder text = new SpannableStringBuilder(name + "打赏了该直播室" + flowerNum + "元");
                text.setSpan(new ForegroundColorSpan(0xff2E70D4), 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Same offsets as category 4: the red amount starts after the name plus 7
                // characters.
                text.setSpan(new ForegroundColorSpan(0xffff0000), name.length() + 7, name.length()
                        + flowerNum.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTxtContent.setText(text);
                break;
            }

            default:
                holder.present.setVisibility(View.GONE);
                holder.mTxtCategory.setVisibility(View.GONE);
                // Unknown categories are shown as plain messages, exactly like categories 1, 2 and
                // 5, and they keep setMovementMethod before the cast.
                setLink(content, holder.mTxtContent);
                holder.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString1 = (SpannableString) holder.mTxtContent.getText();
                holder.mTxtContent.setText(StringUtil.stringToSpannableString(spannableString1,
                        mContext));
                if (data != null) {
                    if (TextUtils.isEmpty(data.getImgurl())) {
                        holder.mImg.setVisibility(View.GONE);
                    } else {
                        holder.mImg.setVisibility(View.VISIBLE);
                        holder.mImg.setTag(data.getImgurl());
                        holder.mImg.setOnClickListener(this);
                        Picasso.with(mContext).load(PicassoHelper.parseUrl(data.getImgurl())).fit().centerCrop()
                                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                                .error(R.drawable.shape_rect_solid_e2e2e2).tag(mContext)
                                .into(holder.mImg);
                    }
                }
                break;
        }
        // announcements are rendered like normal messages but keep their category label
        if (category == 5) {
            holder.mTxtCategory.setVisibility(View.VISIBLE);
            holder.mTxtCategory.setText(R.string.live_list_announcement);
            holder.mTxtCategory.setBackgroundResource(R.drawable.shape_rect_corner999dp_solid_ff9d1d);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Content that DetectHtml.isHtml reports as HTML is parsed with Html.fromHtml so its markup
     * becomes spans; anything else is set as plain text.
     */
    private void setLink(String content, TextView textView) {
        if (DetectHtml.isHtml(content)) {
            textView.setText(Html.fromHtml(content));
        } else {
            textView.setText(content);
        }
    }

    /**
     * Expects the date as yyyy-MM-dd before the first space, and the value needs a space for
     * split[1] to exist. A message from today shows only the second space-separated token, and any
     * other day shows the whole string. If parsing fails, itemTime keeps the current time, so the
     * check passes and the second token is returned.
     */
    private String getDisplayTime(String create) {
        String[] split = create.split(" ");
        long currentTimeMillis = System.currentTimeMillis();
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(currentTimeMillis);
        Calendar itemTime = Calendar.getInstance();
        try {
            itemTime.setTime(COMMON_DATE_FORMAT.parse(split[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSameDay(currentTime, itemTime)) {
            return split[1];
        }
        return create;
    }

    /**
     * Compares year and day of year; both calendars come from Calendar.getInstance, so they use
     * the device's default time zone.
     */
    private boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public interface OnImageClickListener {
        void onImageClick(String url);

        void onItemClick(Opinion opinion);
    }

    /**
     * Picture views have the id img and carry a URL tag; every other click comes from a row root
     * tagged with its Opinion. mListener must be set before the first click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img) {
            String url = (String) v.getTag();
            mListener.onImageClick(url);
        } else {
            Opinion opinion = (Opinion) v.getTag();
            mListener.onItemClick(opinion);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    public int getPreDiff() {
        return preDiff;
    }

    /**
     * Marks the current offset as seen, so getPreDiff equals getTextSizeDiff until the next
     * setTextSizeDiff.
     */
    public void setPreDiff() {
        preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    /**
     * Records the old offset in preDiff before replacing it; rows use the new offset only when
     * they are bound again.
     */
    public void setTextSizeDiff(int textSizeDiff) {
        preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }
}
