/*
 * Feeds a ListView with three sections of CastRoom rows (blog entries first, then recommended,
 * then best) and fills one shared row layout differently for each section. Callers load the three
 * source lists through the setters and then call appendList, which joins them into mList and
 * refreshes; the setters alone change nothing on screen. A row shows a section header only when
 * its type differs from the row above. The first row of the best section also hosts the single ad:
 * a shared AdView or a TTFeedAd drawn into the row's own views, chosen by the application's ad SDK
 * setting. Clicks on the content, stock and header areas come back to this adapter's onClick,
 * which forwards them to the registered OnLiveClickListener.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.AdvJson;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class EntryMainAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Source lists for each section, filled by the setters. mList is the concatenation the
     * ListView reads, and only appendList rebuilds it.
     */
    private List<CastRoom> blogList;
    private List<CastRoom> recommendedList;
    private List<CastRoom> bestList;
    private List<CastRoom> mList;

    /**
     * Section type codes, parsed once from the Flag.CmsRecommend strings and compared with
     * CastRoom.getType() for every row.
     */
    private int recommend;
    private int best;
    private int blog;

    /**
     * Row layout picked once in the constructor. getView re-checks the same SDK setting to know
     * which ad views this layout holds.
     */
    private int layout;

    private OnLiveClickListener mListener;
    /**
     * At most one ad of each kind, shown only in the header row of the best section. rllp is the
     * layout params used when adView is attached.
     */
    private TTFeedAd ad;
    private AdView adView;
    private RelativeLayout.LayoutParams rllp;

    public EntryMainAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        blogList = new ArrayList<>();
        recommendedList = new ArrayList<>();
        bestList = new ArrayList<>();
        mList = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException if a flag string is not a plain integer,
        // so the adapter cannot be built in that case.
        recommend = Integer.parseInt(Flag.CmsRecommend.RECOMMEND);
        best = Integer.parseInt(Flag.CmsRecommend.BEST);
        blog = Integer.parseInt(Flag.CmsRecommend.BLOG);
        // ad SDK 0 uses the Baidu ad layout
        layout = LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU ?
                R.layout.item_entry_room_baidu : R.layout.item_entry_room;

    }

    /**
     * Empties only the recommended and best sources. blogList and the displayed mList keep their
     * rows until the next appendList.
     */
    public void clearAll() {
        recommendedList.clear();
        bestList.clear();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it. A null argument makes addAll throw.
     */
    public void setRecommendedList(List<CastRoom> list) {
        recommendedList.clear();
        recommendedList.addAll(list);
    }

    public void setBestList(List<CastRoom> list) {
        bestList.clear();
        bestList.addAll(list);
    }

    public void setBlogList(List<CastRoom> list) {
        blogList.clear();
        blogList.addAll(list);
    }

    /**
     * Order matters: a header shows only where the type changes, so each section must stay
     * contiguous. With 2 blog, 3 recommended and 4 best rooms, rows 0, 2 and 5 show headers.
     */
    public void appendList() {
        mList.clear();
        mList.addAll(blogList);
        mList.addAll(recommendedList);
        mList.addAll(bestList);
        notifyDataSetChanged();
    }

    /**
     * 设置穿山甲广告
     */
    public void setAd(TTFeedAd ad) {
        // Takes effect the next time the best header row is drawn; nothing is refreshed here.
        this.ad = ad;
    }

    /**
     * Stores the shared AdView and the params used to add it. As with setAd, nothing redraws until
     * the list does.
     */
    public void setAdView(AdView adView,RelativeLayout.LayoutParams rllp){
        this.adView = adView;
        this.rllp = rllp;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CastRoom getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the section type rather than a per-row id, so all rows of a section share one
        // id. previousPositionHasSameHeader relies on this.
        return mList.get(i).getType();
    }

    private boolean previousPositionHasSameHeader(int position) {
        // True when the row belongs to the same section as the row above it. Row 0 always starts a
        // section.
        return position != 0 && (getItemId(position) == getItemId(position - 1));
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        View v;

        // New rows are inflated and their views looked up once. Recycled rows bring their holder
        // back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(layout, viewGroup, false);
            holder.separator = v.findViewById(R.id.separator);
            holder.divider = v.findViewById(R.id.divider);
            holder.mHeadLayout = v.findViewById(R.id.linear_head);
            holder.mHeadIcon = v.findViewById(R.id.head_icon);
            holder.mTxtHead = v.findViewById(R.id.text_head);
            holder.mTxtName = v.findViewById(R.id.text_name);
            holder.mTxtIntroduction = v.findViewById(R.id.text_introduction);
            holder.mTxtPeopleCount = v.findViewById(R.id.text_people_count);
            holder.mTxtScriptCount = v.findViewById(R.id.text_script_count);
            holder.mTxtRoomNum = v.findViewById(R.id.text_room_id);
            holder.mTxtGoodCount = v.findViewById(R.id.text_good_count);
            holder.mTxtTitle = v.findViewById(R.id.text_title);
            holder.mTxtNameStock = v.findViewById(R.id.text_name_stock);
            holder.mImgHead = v.findViewById(R.id.img_head);
            holder.mImgCircle = v.findViewById(R.id.img_circle);
            holder.mImgRight = v.findViewById(R.id.img_right);
            holder.mImgRightArrow = v.findViewById(R.id.img_right_arrow);
            holder.mContent = v.findViewById(R.id.linear_content);
            holder.mStock = v.findViewById(R.id.linear_stock);

            // Both ad layouts use the id advParent for different view types: a RelativeLayout
            // container on the Baidu branch, and a LinearLayout with its own title, description,
            // three images and close button otherwise.
            if (LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU) {
                holder.advParent = v.findViewById(R.id.advParent);
            } else {
                holder.adv = v.findViewById(R.id.advParent);
                holder.mTxtAdvDes = v.findViewById(R.id.text_ad_des);
                holder.mTxtAdvTitle = v.findViewById(R.id.text_ad_title);
                holder.mImgAd0 = v.findViewById(R.id.img_ad0);
                holder.mImgAd1 = v.findViewById(R.id.img_ad1);
                holder.mImgAd2 = v.findViewById(R.id.img_ad2);
                holder.mImgAdClose = v.findViewById(R.id.img_close_ad);
            }

            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        int type = mList.get(i).getType();
        final CastRoom room = getItem(i);

        // A recycled view may carry state from any section. Every optional part is therefore
        // hidden and the header click cleared first, and the branches below turn back on only what
        // this row needs.
        holder.mStock.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);

        if (LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU) {
            holder.advParent.setVisibility(View.GONE);
            // Emptying the container detaches the shared AdView from a recycled row, so it appears
            // only where it is added again below.
            holder.advParent.removeAllViews();
        } else {
            holder.adv.setVisibility(View.GONE);
        }
        holder.mImgRightArrow.setVisibility(View.GONE);
        holder.mHeadLayout.setOnClickListener(null);

        // header
        if (!previousPositionHasSameHeader(i)) {
            // First row of a section: show the separator, divider and header, then style the
            // header for the section type.
            holder.separator.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.mHeadLayout.setVisibility(View.VISIBLE);

            if (type == recommend) {
                holder.mContent.setVisibility(View.VISIBLE);
                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_recommend);
                holder.mTxtHead.setText(R.string.recommend_everyday);
            } else if (type == best) {
                holder.mContent.setVisibility(View.VISIBLE);

                if (LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU) {
                    if (adView != null) {
                        holder.advParent.setVisibility(View.VISIBLE);
                        // The one ad view may still sit in the cell that showed the header before.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        holder.advParent.addView(adView, rllp);
                    }
                } else {
                    // The feed ad is drawn into the row's own views, and its image list is read at
                    // indexes 0 to 2, one for each image view.
                    if (ad != null) {
                        holder.adv.setVisibility(View.VISIBLE);
                        holder.mTxtAdvTitle.setText(ad.getTitle());
                        holder.mTxtAdvDes.setText(ad.getDescription());
                        Picasso.with(mContext).load(PicassoHelper.parseUrl(ad.getImageList().get(0).getImageUrl())).tag(mContext).into(holder.mImgAd0);
                        Picasso.with(mContext).load(PicassoHelper.parseUrl(ad.getImageList().get(1).getImageUrl())).tag(mContext).into(holder.mImgAd1);
                        Picasso.with(mContext).load(PicassoHelper.parseUrl(ad.getImageList().get(2).getImageUrl())).tag(mContext).into(holder.mImgAd2);

                        if (v != null) {
                            // Registers the whole row as the container and the ad block as the
                            // interactive view. The listener callbacks are empty, so this adapter
                            // itself does nothing when the ad is clicked or shown.
                            ad.registerViewForInteraction((ViewGroup) v, holder.adv, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {

                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                }
                            });
                        }
                        holder.mImgAdClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing the field and refreshing redraws the best header
                                // without the ad. setAd has to be called again to bring it back.
                                ad = null;
                                notifyDataSetChanged();
                            }
                        });
                    }
                }

                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_best_teacher);
                holder.mTxtHead.setText(R.string.best_teacher);
            } else if (type == blog) {
                holder.mStock.setVisibility(View.VISIBLE);
                holder.mHeadIcon.setBackgroundResource(R.drawable.icon_blog);
                holder.mTxtHead.setText("股市解读");
                // Only the blog header gets the arrow and a click listener, which onClick routes
                // to onHeadClick.
                holder.mImgRightArrow.setVisibility(View.VISIBLE);
                holder.mHeadLayout.setOnClickListener(this);
            }
        } else {
            // Rows inside a section hide every header part.
            holder.mHeadLayout.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // content
        if (type != blog) {
            // Recommended and best rows share the content block but fill it differently:
            // recommended shows the title and then the nick name, while best shows the nick name
            // and then the introduction.
            holder.mContent.setVisibility(View.VISIBLE);

            if (type == recommend) {
                holder.mTxtName.setText(room.getTitle());
                holder.mTxtIntroduction.setText("导师: " + room.getNick_name());
            } else if (type == best) {
                holder.mTxtName.setText("导师: " + room.getNick_name());
                holder.mTxtIntroduction.setText("简介: " + room.getIntroduction());
            }
            // String concatenation prints "null" for any getter that returns null, rather than
            // throwing.
            holder.mTxtPeopleCount.setText("人数: " + room.getCurrent_people_count());
            holder.mTxtScriptCount.setText("纸条: " + room.getCurrent_scrip_count());
            holder.mTxtRoomNum.setText("房间号: " + room.getCast_room_num());
            // Tagging loads with the context lets Picasso pause or cancel all of this screen's
            // requests together.
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(room.getHead_img()))
                    .fit()
                    .centerCrop()
                    .error(R.drawable.icon_default_head)
                    .placeholder(R.drawable.icon_default_head)
                    .tag(mContext)
                    .into(holder.mImgHead);
        } else {
            // A blog row reads getBlog_good() with toString(), so the good count must be non-null
            // here.
            holder.mStock.setVisibility(View.VISIBLE);

            holder.mTxtTitle.setText(room.getTitle());
            holder.mTxtNameStock.setText(room.getNick_name());
            holder.mTxtGoodCount.setText(room.getBlog_good().toString());
            // A null is_good is treated as not liked, so the unset icon shows.
            if (room.getIs_good() != null && room.getIs_good()) {
                holder.mTxtGoodCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_set_good, 0, 0, 0);
            } else {
                holder.mTxtGoodCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unset_good, 0, 0, 0);
            }
            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(room.getPicture_src()))
                    .fit()
                    .centerCrop()
                    .error(R.drawable.shape_rect_solid_c1c1c1)
                    .placeholder(R.drawable.shape_rect_solid_c1c1c1)
                    .tag(mContext)
                    .into(holder.mImgRight);

            Picasso.with(mContext)
                    .load(PicassoHelper.parseUrl(room.getHead_img()))
                    .fit()
                    .centerCrop()
                    .error(R.drawable.icon_default_head_circle)
                    .placeholder(R.drawable.icon_default_head_circle)
                    .transform(new CircleTransform())
                    .tag(mContext)
                    .into(holder.mImgCircle);
        }

        // Both clickable blocks always carry the room in their tag and this adapter as listener,
        // even when hidden; onClick reads the room back from the tag.
        holder.mContent.setTag(room);
        holder.mContent.setOnClickListener(this);

        holder.mStock.setTag(room);
        holder.mStock.setOnClickListener(this);

        return v;
    }

    /**
     * Caches the view lookups for each row. Which ad fields are set depends on the SDK branch
     * taken at inflation; the others stay null.
     */
    class ViewHolder {
        LinearLayout adv;
        View divider;

        RelativeLayout advParent;

        View mHeadLayout;
        ImageView mHeadIcon;
        TextView mTxtHead;

        View mContent;
        TextView mTxtName;
        TextView mTxtIntroduction;
        TextView mTxtPeopleCount;
        TextView mTxtScriptCount;
        TextView mTxtRoomNum;
        TextView mTxtGoodCount;
        ImageView mImgRight;
        ImageView mImgHead;
        ImageView mImgAdClose;

        View mStock;
        TextView mTxtNameStock;
        TextView mTxtAdvDes;
        TextView mTxtAdvTitle;
        TextView mTxtTitle;
        ImageView mImgCircle;
        ImageView mImgAd0;
        ImageView mImgAd1;
        ImageView mImgAd2;
        ImageView mImgRightArrow;
        private View separator;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set, and the clicked view's id decides which
        // callback runs.
        if (mListener != null) {
            if (view.getId() == R.id.linear_content) {
                CastRoom c = (CastRoom) view.getTag();
                mListener.onLiveClick(c);
            } else if (view.getId() == R.id.linear_stock) {
                CastRoom c = (CastRoom) view.getTag();
                mListener.onBlogClick(c);
            } else if (view.getId() == R.id.linear_head) {
                mListener.onHeadClick();
            }
        }
    }

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the row areas. Implementers must provide onAdvClick, though nothing in this
     * adapter calls it.
     */
    public interface OnLiveClickListener {
        void onLiveClick(CastRoom castRoom);

        void onBlogClick(CastRoom castRoom);

        void onHeadClick();

        void onAdvClick(AdvJson adv);
    }
}
