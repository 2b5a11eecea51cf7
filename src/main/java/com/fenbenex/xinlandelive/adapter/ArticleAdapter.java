/*
 * Binds Blog entries to RecyclerView rows and adds a text-size offset, read from the application
 * at construction, to every row's base sizes. Pinned entries get an icon span before the title,
 * and today's and yesterday's times get a relative prefix. Rows and like icons carry their Blog as
 * a view tag, and one click handler routes taps to onSetGoodClick or onArticleClick. preDiff holds
 * the offset in effect before the latest setTextSizeDiff so a caller can compare the two; changing
 * the offset does not re-render rows by itself.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.utils.DateUtils;
import com.fenbenex.xinlandelive.viewholder.ArticleViewHolder;
import com.fenbenex.xinlandelive.views.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Blog> mList;
    private OnArticleClickListener mListener;
    /**
     * Points added to each row's base sizes (12, 16 and 14 sp) on every bind.
     */
    private int textSizeDiff;
    /**
     * Offset in effect before the most recent setTextSizeDiff; it starts equal to textSizeDiff.
     */
    private int preDiff;

    public ArticleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        //设置字体大小
        textSizeDiff = LiveApplication.getInstance().getTextSizeDiff();
        preDiff = textSizeDiff;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<Blog> list) {
        // Appends. Null or empty input leaves the list as it is and skips the refresh.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        Blog blog = mList.get(position);
        //设置字体大小
        holder.mTxtTime.setTextSize(12 + textSizeDiff);
        holder.mTxtTitle.setTextSize(16 + textSizeDiff);
        holder.mTxtGoodCount.setTextSize(14 + textSizeDiff);
        holder.mTxtReadCount.setTextSize(14 + textSizeDiff);
        //大于0表示置顶，标题前加置顶图标
        if (blog.getBlog_top() > 0) {
            // The leading "1" is a placeholder character that the image span over range 0..1
            // replaces with the pin icon; the two spaces separate icon and title.
            String str = "1  " + blog.getBlog_title();
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new CenterImageSpan(mContext, R.drawable.icon_to_top), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtTitle.setText(ssb);
        } else {
            holder.mTxtTitle.setText(blog.getBlog_title());
        }
        // The time string is expected as a date and a time separated by one space. For a diff of 0
        // or -1 only the part after the space follows the prefix, e.g. time part 09:30 today shows
        // 今天 09:30. Any failure is swallowed, leaving whatever text the recycled holder last
        // showed.
        try {
            int day = DateUtils.getDiffFromToday(blog.getBlog_ct());
            if (day == 0) {
                holder.mTxtTime.setText("今天 " + blog.getBlog_ct().split(" ")[1]);
            } else if (day == -1) {
                holder.mTxtTime.setText("昨天 " + blog.getBlog_ct().split(" ")[1]);
            } else {
                holder.mTxtTime.setText(blog.getBlog_ct());
            }
        } catch (Exception e) {

        }
        if (blog.isIs_good()) {
            holder.mImgGood.setImageResource(R.drawable.icon_set_good);
        } else {
            holder.mImgGood.setImageResource(R.drawable.icon_unset_good);
        }
        holder.mTxtGoodCount.setText(String.valueOf(blog.getBlog_good()));
        holder.mTxtReadCount.setText("阅读" + blog.getBlog_count());

        // The Blog rides on the view tag, so the shared onClick can recover it without a position
        // lookup.
        holder.rootView.setTag(blog);
        holder.rootView.setOnClickListener(this);
        holder.mImgGood.setTag(blog);
        holder.mImgGood.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public int getPreDiff() {
        return preDiff;
    }

    /**
     * Aligns preDiff with the current offset, so the two compare equal again after a caller has
     * applied a change.
     */
    public void setPreDiff() {
        preDiff = textSizeDiff;
    }

    public int getTextSizeDiff() {
        return textSizeDiff;
    }

    public void setTextSizeDiff(int textSizeDiff) {
        // The current offset moves into preDiff before the new one is stored: with 0 set to 2,
        // preDiff is 0 and textSizeDiff is 2. Rows pick up the new size only when rebound.
        this.preDiff = this.textSizeDiff;
        this.textSizeDiff = textSizeDiff;
    }

    @Override
    public void onClick(View v) {
        // The like icon is told apart by its id; every other view with this handler is a row root.
        // A listener must be set before the first click.
        if (v.getId() == R.id.img_good) {
            //点赞
            Blog blog = (Blog) v.getTag();
            mListener.onSetGoodClick(blog);
        } else {
            //点击条目进入详情
            Blog blog = (Blog) v.getTag();
            mListener.onArticleClick(blog);
        }
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        mListener = listener;
    }

    public interface OnArticleClickListener {

        /**
         * 设置好或取消点赞
         *
         * @param blog
         */
        void onSetGoodClick(Blog blog);

        /**
         * 文章详情
         *
         * @param blog
         */
        void onArticleClick(Blog blog);
    }
}
