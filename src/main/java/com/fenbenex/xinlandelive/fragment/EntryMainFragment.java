package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.FavoriteActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.activity.MyMsgActivity;
import com.fenbenex.xinlandelive.activity.RankActivity;
import com.fenbenex.xinlandelive.activity.StockReadActivity;
import com.fenbenex.xinlandelive.adapter.AutoScrollViewPagerAdapter;
import com.fenbenex.xinlandelive.adapter.EntryMainAdapter;
import com.fenbenex.xinlandelive.bean.AdvJson;
import com.fenbenex.xinlandelive.bean.Advertisement;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.bean.LocalMsgCount;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.EntryMainModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnEntryMainListener;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.IntUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.RxBus;
import com.fenbenex.xinlandelive.utils.Validator;
import com.fenbenex.xinlandelive.utils.picasso.PicassoPauseScrollListener;
import com.zalvania.emoji.DotGroup;
import com.fenbenex.xinlandelive.views.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Home list. The header holds the ad carousel and shortcuts, and the footer holds the all-rooms
 * button. Each refresh fires several requests and only finishes once all of them report back
 * through onEnd().
 */
public class EntryMainFragment extends BaseFragment implements EntryMainAdapter.OnLiveClickListener,
        OnEntryMainListener {

    private EntryMainAdapter mAdapter;
    private ListView mList;
    private View header;
    private View footer;
    private FrameLayout mFrameMsg;
    private TextView mTxtRank;
    private TextView mTxtCount;
    private TextView mTxtAllLive;
    private TextView mTxtFavorite;
    private SwipeRefreshLayout mRefresh;
    private AutoScrollViewPager mPager;
    private AutoScrollViewPagerAdapter<Advertisement> mPagerAdapter;
    private DotGroup mIndicator;
    private Button mBtnAllRoom;
    private TextView mTxtRoomCount;

    private OnPageChangeListener listener;
    private EntryMainModelImpl model;

    private int count = 0;
    private ArrayList<Advertisement> advertisementList = new ArrayList<>();

    private Subscription mSubscription;

    private TTAdNative mTTAdNative;
    private AdSlot adSlot;
    private AdView adView;

    public static EntryMainFragment newInstance() {
        return new EntryMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entry_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(refreshListener);
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_entry, null);
        mTxtRank = (TextView) header.findViewById(R.id.text_rank);
        mFrameMsg = (FrameLayout) header.findViewById(R.id.frame_message);
        mTxtCount = (TextView) header.findViewById(R.id.text_count);
        mTxtAllLive = (TextView) header.findViewById(R.id.text_all_live);
        mTxtFavorite = (TextView) header.findViewById(R.id.text_favorite);
        mPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (DotGroup) header.findViewById(R.id.indicator);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager's virtual position to a real ad index for the dots. The adapter
                // exists only when at least one ad was loaded, so the modulus is non-zero.
                int pos = position % mPagerAdapter.getRealPageCount();
                mIndicator.setCurrentItem(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is off while the carousel is dragged or settling, so horizontal
                // swipes don't start a refresh.
                mRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_entry, null);
        footer.setVisibility(View.GONE);
        mBtnAllRoom = (Button) footer.findViewById(R.id.button_all_cast_room);
        // The all-rooms button and footer stay inactive until the first refresh completes.
        mBtnAllRoom.setEnabled(false);
        mBtnAllRoom.setOnClickListener(allRoomClickListener);
        mTxtRoomCount = (TextView) footer.findViewById(R.id.text_cast_room_count);
        mTxtRank.setOnClickListener(headerClickListener);
        mFrameMsg.setOnClickListener(headerClickListener);
        mTxtAllLive.setOnClickListener(headerClickListener);
        mTxtFavorite.setOnClickListener(headerClickListener);
        mList.setOnScrollListener(new PicassoPauseScrollListener(getActivity()));
        mAdapter = new EntryMainAdapter(getActivity());
        mAdapter.setOnLiveClickListener(this);
        // Header and footer are added before setAdapter. Older ListView versions reject header
        // views added after an adapter is set.
        mList.addHeaderView(header);
        mList.addFooterView(footer);
        mList.setAdapter(mAdapter);
        // Live badge updates for the unread-message count. The subscription is released in
        // onDetach, or here when the view is made again.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(LocalMsgCount.class)
                .subscribe(new Action1<LocalMsgCount>() {
                    @Override
                    public void call(LocalMsgCount msgCount) {
                        // When logged out, the badge is hidden whatever the count is.
                        if (LiveApplication.getInstance().isLogin()) {
                            int count = msgCount.getCount();
                            if (count > 0) {
                                mTxtCount.setVisibility(View.VISIBLE);
                                mTxtCount.setText(String.valueOf(count));
                                // Counts above 99 show as "99+".
                                if (count > 99) {
                                    mTxtCount.setText("99+");
                                }
                            } else {
                                mTxtCount.setVisibility(View.GONE);
                            }
                        } else {
                            mTxtCount.setVisibility(View.GONE);
                        }
                    }
                });
        model = new EntryMainModelImpl(this, mTag);
        // Posted so the spinner is set once the layout is attached to the window. Both
        // initial-load calls run on the UI thread. A view made again starts its own count.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                count = 0;
                refresh();
            }
        });
        if (LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU) {
            adView = new AdView(getActivity(), "YOUR_BAIDU_AD_PLACE_ID");
            int widthInPx = DensityUtil.getWidthInPx(getActivity());
            // The banner height is 3/20 of the screen width. For example, 1080 px wide gives 162
            // px high.
            double height = widthInPx / 20d * 3d;
            mAdapter.setAdView(adView,
                    new RelativeLayout.LayoutParams(widthInPx, (int) height));

            // When the banner fails or is closed, its slot is removed from the list rather than
            // left blank.
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdFailed(String s) {
                    mAdapter.setAdView(null, null);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAdSwitch() {

                }

                @Override
                public void onAdShow(JSONObject jsonObject) {

                }

                @Override
                public void onAdReady(AdView adView) {

                }

                @Override
                public void onAdClick(JSONObject jsonObject) {

                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    mAdapter.setAdView(null, null);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mTTAdNative = LiveApplication.getInstance().getTtAdManager().createAdNative(getActivity());
            adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_TT_AD_CODE_ID")
                    .setImageAcceptedSize(456, 300)
                    .setAdCount(1)
                    .build();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPager.onResume();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPageChangeListener. Attaching to any other activity
        // throws.
        if (context instanceof OnPageChangeListener) {
            listener = (OnPageChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPageChangeListener");
        }
    }

    /**
     * Tears down what onViewCreated started. super.onDetach() also cancels the pending requests
     * tagged with mTag.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mPager.stopAutoScroll();
        mPager.clearOnPageChangeListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, which is why onVisible and onInvisible check
        // mPager for null.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        if (mPager != null) {
            mPager.onResume();
        }
    }

    protected void onInvisible() {
        if (mPager != null) {
            mPager.onPause();
        }
    }

    private void init() {
        if (LiveApplication.getInstance().isLogin()) {
            int count = LiveApplication.getInstance().getNewMsgCount();
            if (count > 0) {
                mTxtCount.setVisibility(View.VISIBLE);
                mTxtCount.setText(String.valueOf(count));
                if (count > 99) {
                    mTxtCount.setText("99+");
                }
            } else {
                mTxtCount.setVisibility(View.GONE);
            }
        } else {
            mTxtCount.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        // The adapter is emptied first, and each response fills its own section. appendList() in
        // onRefreshEnd builds the rows once all sections are in.
        mAdapter.clearAll();
        model.getAdvertisement();
        model.getRecommendedCastRoom(Flag.CmsRecommend.RECOMMEND);
        model.getRecommendedCastRoom(Flag.CmsRecommend.BEST);
        model.getBlogRecommendList();
        model.getCastLiveCount();
        if (LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.TOUTIAO) {
            // Success and error both call onEnd(), so the refresh counter reaches 6 whichever way
            // the feed ad resolves.
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onEnd();
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // The slot asks for one ad, so only the first one is used.
                    mAdapter.setAd(ads.get(0));
                    onEnd();
                }
            });
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reset before each pull-to-refresh so the next round counts from zero, as the load
            // posted by onViewCreated does.
            count = 0;
            refresh();
        }
    };

    private View.OnClickListener allRoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onPageChange();
        }
    };

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.text_rank: {
                    Intent intent = new Intent(getActivity(), RankActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.frame_message: {
                    if (LiveApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                        // page 1 opens the login tab and page 0 the register tab, matching the
                        // dialog's buttons.
                        intent.putExtra("page", 1);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.text_all_live: {
                    listener.onPageChange();
                    break;
                }
                case R.id.text_favorite: {
                    if (LiveApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                        startActivity(intent);
                    } else {
                        showDialog();
                    }
                    break;
                }
            }
        }
    };

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint)
                .setMessage(R.string.login_hint)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                        intent.putExtra("page", 1);
                        startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                    }
                })
                .show();
    }

    private View.OnClickListener advertiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Advertisement advertisement = (Advertisement) v.getTag();
            String url = advertisement.getFocus_img_src();
            if (!TextUtils.isEmpty(url)) {
                // An all-digit link is treated as a cast room number and opens that room. Anything
                // else is opened as a URI with a VIEW intent. An empty link does nothing.
                if (Validator.isNumber(url)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("cast_room_num", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onLiveClick(CastRoom cast) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("cast_room_num", cast.getCast_room_num());
        startActivity(intent);
    }

    @Override
    public void onBlogClick(CastRoom cast) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("cast_room_num", cast.getCast_room_num());
        intent.putExtra("blog_id", cast.getBlog_id());
        startActivity(intent);
    }

    @Override
    public void onAdvClick(AdvJson adv) {
        // Only ext "0" opens the picture link. Other values are ignored here.
        if ("0".equalsIgnoreCase(adv.getExt())) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(adv.getPicture_link()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
    }

    @Override
    public void onHeadClick() {
        startActivity(new Intent(getActivity(), StockReadActivity.class));
    }

    @Override
    public void onGetAdv(AdvJson advJson) {

    }

    @Override
    public void onGetAdvertisementSuccess(List<Advertisement> list) {
        // The stored list is replaced, not appended to. Once the carousel exists, this list only
        // affects later index math.
        advertisementList.clear();
        advertisementList.addAll(list);
    }

    @Override
    public void onGetRecommendedCastRoomSuccess(List<CastRoom> list, String type) {
        // Type "1" fills recommended rooms, "4" the best list, and "999" the blog list. Any other
        // type is dropped.
        if (Flag.CmsRecommend.RECOMMEND.equals(type)) {
            mAdapter.setRecommendedList(list);
        } else if (Flag.CmsRecommend.BEST.equals(type)) {
            mAdapter.setBestList(list);
        } else if (Flag.CmsRecommend.BLOG.equals(type)) {
            mAdapter.setBlogList(list);
        }
    }

    @Override
    public void onGetLiveCount(Integer count) {
        String cast = String.format(getResources().getString(R.string.all_cast_room_count), count);
        SpannableStringBuilder builder = new SpannableStringBuilder(cast);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFF2E70D4);
        // The colour starts at character 3 of the formatted text and spans
        // IntUtils.sizeOfInt(count) characters. This only lines up if the all_cast_room_count
        // string places the number at offset 3.
        builder.setSpan(span, 3, 3 + IntUtils.sizeOfInt(count), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtRoomCount.setText(builder);
    }

    @Override
    public void onError(Integer code, String message, VolleyError error) {
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    /**
     * Counts completed requests for the current refresh. num is the number of onEnd() calls one
     * refresh expects. The feed-ad load adds one when getAdSdk() is 1, giving 6 instead of 5. The
     * check is an exact match, so onRefreshEnd() runs at most once per round, and never if a call
     * goes missing.
     */
    @Override
    public void onEnd() {
        count++;
        int num = LiveApplication.getInstance().getAdSdk() == Flag.AdSdk.BAIDU ? 5 : 6;
        if (count == num) {
            onRefreshEnd();
        }
    }

    private void onRefreshEnd() {
        mAdapter.appendList();
        mBtnAllRoom.setVisibility(View.VISIBLE);
        mBtnAllRoom.setEnabled(true);
        footer.setVisibility(View.VISIBLE);
        // The room count shows only if onGetLiveCount already set its text.
        if (!TextUtils.isEmpty(mTxtRoomCount.getText().toString())) {
            mTxtRoomCount.setVisibility(View.VISIBLE);
        }
        // The carousel is built only on the first refresh of this view that returns ads. Later
        // refreshes update advertisementList but do not rebind the pager.
        if (advertisementList.size() > 0 && mPager.getAdapter() == null) {
            mPager.setVisibility(View.VISIBLE);
            mPagerAdapter = new AutoScrollViewPagerAdapter<Advertisement>() {
                @Override
                public View bindView(Advertisement advertisement) {
                    ImageView image = new ImageView(getActivity());
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setTag(advertisement);
                    image.setOnClickListener(advertiseClickListener);
                    Picasso.with(getActivity())
                            .load(PicassoHelper.parseUrl(advertisement.getFocus_img_url()))
                            .tag(getActivity())
                            .into(image);
                    return image;
                }
            };
            mPagerAdapter.updateData(advertisementList);
            mPager.setAdapter(mPagerAdapter);
            // Starts near virtual page 500 on a multiple of the ad count, so position % size is 0
            // (the first ad) and there are pages to scroll back into. With 3 ads: 500 - 500 % 3 =
            // 498, and 498 % 3 = 0. The size check above keeps this from dividing by zero.
            mPager.setCurrentItem(500 - 500 % advertisementList.size());
            mPager.setStopScrollWhenTouch(true);
            mIndicator.init(advertisementList.size());
            // With a single ad there is nothing to rotate, so auto-scroll stays off.
            if (advertisementList.size() > 1) {
                mPager.startAutoScroll();
            }
        }
        mRefresh.setRefreshing(false);
    }

    /**
     * Implemented by the host activity to switch to the all-rooms page.
     */
    public interface OnPageChangeListener {
        public void onPageChange();
    }

}
