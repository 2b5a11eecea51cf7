/*
 * Shows a cast room's live feed of opinion items in a pull-to-refresh, load-more list, with an
 * announcement banner above it that the user can dismiss. onViewCreated builds the adapter and a
 * LiveModelImpl, then posts the first refresh and the announcement request. The model reports back
 * through the OnLiveListener callbacks, which clear the layout's refreshing and loading flags and
 * feed the adapter. While the fragment is resumed, a Handler fires every 30 seconds and either
 * fetches items newer than the newest loaded one or runs a full refresh. The flags isLoadPrevious
 * and isAutoRefreshing, previousId and three request tags tie these paths together and let one
 * path cancel another's requests.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.activity.KitBoxDetailActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.activity.PhotoPreviewActivity;
import com.fenbenex.xinlandelive.adapter.LiveAdapter;
import com.fenbenex.xinlandelive.bean.Announcement;
import com.fenbenex.xinlandelive.bean.Opinion;
import com.fenbenex.xinlandelive.bean.OpinionData;
import com.fenbenex.xinlandelive.bean.PNotePermission;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.LiveModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnLiveListener;
import com.fenbenex.xinlandelive.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.xinlandelive.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 直播页面的Fragment
 * use {@link #newInstance} to create an instance.
 */

public class LiveFragment extends BaseFragment implements OnLiveListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String CASTROOMNUM = "cast_room_num";
    private static final String ISVIP = "is_vip";
    /**
     * The only message the timer handler sends; each tick reschedules it after MSG_DELAYED, which
     * is 30,000 ms.
     */
    private static final int MSG_WHAT = 33;
    private static final int MSG_DELAYED = 30 * 1000;
    /**
     * 定义重要资讯的时长为一天
     */
    private static final int TIMEINTERVAL = 24 * 60 * 60 * 1000;
    /**
     * Page size for every list request. A reply shorter than this turns off load-more.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The host activity, set in onAttach and cleared in onDetach. It supplies the initial
     * previousId.
     */
    private OnFragmentInitializeListener listener;
    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private View mClose;
    private View announcement;
    private View line;
    private TextView mTxtTime;
    private TextView mTxtContent;
    private String castRoomNum;
    private boolean isVip;
    private LiveModelImpl model;
    private LiveAdapter mAdapter;
    /**
     * When above 0 and isLoadPrevious is set, list requests pass this id where they would
     * otherwise pass 0.
     */
    private int previousId = 0;
    /**
     * Set once an empty first page arrives while the empty view is showing. Nothing in this class
     * sets it back to false. Together with previousId > 0 it switches refresh and loadMore to
     * previousId and stops the timer from polling.
     */
    private boolean isLoadPrevious = false;
    /**
     * True from onGetNewestOpinionListStart until that request succeeds or fails. While it is set,
     * the timer skips its tick, and a manual refresh cancels the request.
     */
    private boolean isAutoRefreshing = false;
    /**
     * Load-more requests use this tag and auto-refresh requests use mAutoTag, so each kind can be
     * cancelled alone without touching requests tagged with mTag.
     */
    private Object mLoadTag = new Object();
    private Object mAutoTag = new Object();
    /**
     * Progress dialog held from onCheckStart until onCheckSuccess or onCheckError cancels it.
     */
    private AlertDialog progress;

    public static LiveFragment newInstance(String castRoomNum, boolean isVip) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        args.putBoolean(ISVIP, isVip);
        fragment.setArguments(args);
        return fragment;
    }

    public LiveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, castRoomNum stays null and isVip false.
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
            isVip = getArguments().getBoolean(ISVIP, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mClose = view.findViewById(R.id.img_close);
        announcement = view.findViewById(R.id.relative_announcement);
        line = view.findViewById(R.id.line);
        mTxtTime = (TextView) view.findViewById(R.id.text_time);
        mTxtContent = (TextView) view.findViewById(R.id.text_content);
        initEmptyView(view);

        // The close button stays disabled until onGetAnnouncementSuccess actually shows a banner.
        mClose.setEnabled(false);
        mClose.setOnClickListener(clickListener);

        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        announcement.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        mAdapter = new LiveAdapter(getActivity());
        mAdapter.setOnImageClickListener(imageClickListener);
        mRefresh.setOnScrollListener(new PicassoRecyclerViewPauseScrollListener(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Relies on onAttach having set listener already, which the fragment lifecycle guarantees
        // before view creation.
        previousId = listener.onGetPreviousId();
        model = new LiveModelImpl(this, mTag);
        // Posted so it runs once the layout is attached. setRefreshing(true) comes before
        // refresh() because onGetOpinionListSuccess checks isRefreshing to decide whether to clear
        // the adapter before adding the new page.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
                model.getAnnouncement();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the polling chain. onPause removes every pending message, so at most one chain
        // runs at a time.
        handlerMsg.sendEmptyMessageDelayed(MSG_WHAT, MSG_DELAYED);
    }

    @Override
    public void onPause() {
        super.onPause();
        handlerMsg.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInitializeListener fails fast with a
        // RuntimeException.
        if (context instanceof OnFragmentInitializeListener) {
            listener = (OnFragmentInitializeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInitializeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        handlerMsg.removeCallbacksAndMessages(null);
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Drops in-flight load-more and auto-refresh requests so their callbacks do not reach a
        // detached fragment.
        RequestUtils.getInstance().cancelAll(mLoadTag);
        RequestUtils.getInstance().cancelAll(mAutoTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists. setTextSize returns early when
        // mAdapter is still null.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        setTextSize();
    }

    protected void onInvisible() {
    }

    @Override
    public void setTextSizeDiff(int diff) {
        mAdapter.setTextSizeDiff(diff);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onGetAnnouncementSuccess(Announcement announcement) {
        SharedPreferences preferences = getActivity().getSharedPreferences("announcement", Context.MODE_PRIVATE);
        long createTime = preferences.getLong("create_time", 0L);
        String announcementId = preferences.getString("announcement_id", null);
        if (TextUtils.equals(announcement.getAnnouncement_id(), announcementId)) {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - createTime;
            if (interval > TIMEINTERVAL) {
                this.announcement.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                this.announcement.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                mTxtTime.setText(announcement.getPublish_date());
                mTxtContent.setText(announcement.getContent());
                mClose.setEnabled(true);
            }
        } else {
            this.announcement.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mTxtTime.setText(announcement.getPublish_date());
            mTxtContent.setText(announcement.getContent());
            mClose.setEnabled(true);
            SharedPreferencesUtils.setAnnouncement(getActivity(), announcement);
        }
    }

    @Override
    public void onGetAnnouncementError(Integer errorCode, String errorMsg, VolleyError error) {
        ErrorUtils.onError(getActivity(), errorCode, errorMsg, error);
    }

    @Override
    public void onGetOpinionListSuccess(List<Opinion> list) {
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        if (null == list || list.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        }
        if (null == list || list.size() == 0) {
            if (mEmptyView.getVisibility() != View.GONE) {
                if (previousId != 0) {
                    mTextEmpty.setText(R.string.no_live_hint2);
                } else {
                    mTextEmpty.setText(R.string.no_live_hint);
                }
                isLoadPrevious = true;
                mImgEmpty.setImageResource(R.drawable.img_no_live);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetOpinionListError(Integer errorCode, String errorMsg, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), errorCode, errorMsg, error);
    }

    @Override
    public void onGetNewestOpinionListStart() {
        isAutoRefreshing = true;
    }

    @Override
    public void onGetNewestOpinionListSuccess(List<Opinion> list) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (isAutoRefreshing) {
            isAutoRefreshing = false;
        }
        mAdapter.addNewestList(list);
    }

    @Override
    public void onGetNewestOpinionListError(Integer errorCode, String errorMsg, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (isAutoRefreshing) {
            isAutoRefreshing = false;
        }
        ErrorUtils.onError(getActivity(), errorCode, errorMsg, error);
    }

    @Override
    public void onCheckStart() {
        progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
    }

    @Override
    public void onCheckSuccess(PNotePermission pNotePermission, Long kitId) {
        if (progress != null) {
            progress.cancel();
        }
        if (pNotePermission.isKitBox()) {
            //普通盒子
            Intent toContent = new Intent(getActivity(), KitBoxContentActivity.class);
            toContent.putExtra("kit_box_id", kitId);
            toContent.putExtra("pk_type", Flag.PKType.KITBOX);
            startActivity(toContent);
        } else {
            //配套盒子
            if (pNotePermission.isHas_permission()) {
                if (pNotePermission.isConfirm_contract()) {
                    //有权限，并已确认合同
                    Intent toContent = new Intent(getActivity(), KitBoxContentActivity.class);
                    toContent.putExtra("kit_box_id", kitId);
                    toContent.putExtra("pk_type", Flag.PKType.PNOTE);
                    toContent.putExtra("order_id", pNotePermission.getOrder_id());
                    startActivity(toContent);
                }
            } else {
                //没有权限
                Intent toKitDetail = new Intent(getActivity(), KitBoxDetailActivity.class);
                toKitDetail.putExtra("kit_box_id", kitId);
                toKitDetail.putExtra("is_pnote", ((MainActivity) getActivity()).getPnote());
                startActivity(toKitDetail);
            }
        }
    }

    @Override
    public void onCheckError(Integer errorCode, String errorMsg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(getActivity(), errorCode, errorMsg, error);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout
            .OnRefreshListener() {
        // Cancels an in-flight load-more first. Otherwise a late load-more reply would land while
        // isRefreshing is true and be taken for the refresh result, clearing the adapter. A
        // pending auto-refresh is cancelled for the same reason.
        @Override
        public void onRefresh() {
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            if (isAutoRefreshing) {
                RequestUtils.getInstance().cancelAll(mAutoTag);
                isAutoRefreshing = false;
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("announcement", Context.MODE_PRIVATE).edit();
            editor.putLong("create_time", 1L);
            editor.commit();
            announcement.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    };

    private LiveAdapter.OnImageClickListener imageClickListener = new LiveAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(String url) {
            Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
        }

        @Override
        public void onItemClick(Opinion opinion) {
            if (opinion == null) {
                return;
            }
            OpinionData data;
            if ((data = opinion.getData()) != null) {
                Long kitBoxId = data.getBbx_id();
                if (kitBoxId != null) {
                    //点击的为盒子
                    if (LiveApplication.getInstance().isLogin()) {
                        model.checkKitbox(kitBoxId, mTag);
                    } else {
                        showDialog();
                    }
                    return;
                }
                Long pNoteId = data.getPnote_id();
                if (pNoteId != null) {
                    if (LiveApplication.getInstance().isLogin()) {
                        model.check(pNoteId, mTag);
                    } else {
                        showDialog();
                    }
                    return;
                }
                Integer blogId = data.getBlog_id();
                if (blogId != null) {
                    //blog类型
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("cast_room_num", data.getCast_room_num());
                    intent.putExtra("blog_id", blogId);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Created on the main thread, so ticks run there. A tick does nothing while a refresh,
     * load-more or auto-refresh is running, or while previous-id mode is active. Otherwise it
     * shows the spinner and fetches only newer items if the adapter has a newest id, or does a
     * full refresh if it has none. The tick always reschedules itself.
     */
    private Handler handlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mRefresh.isRefreshing() && !mRefresh.isLoading() && !isAutoRefreshing) {
                if (!isLoadPrevious || previousId <= 0) {
                    mRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefresh.setRefreshing(true);
                            if (mAdapter.getNewestMsgId() != -1) {
                                autoRefresh();
                            } else {
                                refresh();
                            }
                        }
                    });
                }
            }
            // Clearing the queue first keeps exactly one pending tick.
            handlerMsg.removeMessages(MSG_WHAT);
            handlerMsg.sendEmptyMessageDelayed(MSG_WHAT, MSG_DELAYED);
        }
    };

    private void refresh() {
        // Requests the first page. The value -1 sits where loadMore passes the oldest loaded id.
        // It uses mTag, so the refresh listener does not cancel it.
        if (isLoadPrevious && previousId > 0) {
            model.getOpinionList(castRoomNum, isVip, previousId, -1, 0, PAGE_SIZE, mTag);
        } else {
            model.getOpinionList(castRoomNum, isVip, 0, -1, 0, PAGE_SIZE, mTag);
        }
    }

    private void loadMore() {
        // When the adapter has no oldest id (-1), no request is sent.
        if (mAdapter.getOldestMsgId() != -1) {
            if (isLoadPrevious && previousId > 0) {
                model.getOpinionList(castRoomNum, isVip, previousId, mAdapter.getOldestMsgId(), 0, PAGE_SIZE, mLoadTag);
            } else {
                model.getOpinionList(castRoomNum, isVip, 0, mAdapter.getOldestMsgId(), 0, PAGE_SIZE, mLoadTag);
            }
        }
    }

    private void autoRefresh() {
        // In previous-id mode it only hides the spinner, because that feed is not polled.
        // Otherwise it asks for items newer than the adapter's newest id under mAutoTag.
        if (isLoadPrevious && previousId > 0) {
            mRefresh.setRefreshing(false);
        } else {
            model.getNewestOpinionList(castRoomNum, isVip, mAdapter.getNewestMsgId(), mAutoTag);
        }
    }

    /**
     * Called from outside the fragment. It also sets the empty-view hint, so it needs the view to
     * exist already.
     */
    public void setPreviousId(int previousId) {
        this.previousId = previousId;
        mTextEmpty.setText(R.string.no_live_hint2);
    }

    /**
     * Both buttons open LoginRegisterActivity. The "page" extra is 1 for login and 0 for register,
     * and cancel simply dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent toLogin = new Intent(getActivity(), LoginRegisterActivity.class);
                toLogin.putExtra("page", 1);
                startActivity(toLogin);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent toRegister = new Intent(getActivity(), LoginRegisterActivity.class);
                toRegister.putExtra("page", 0);
                startActivity(toRegister);
            }
        });
        builder.show();
    }

    /**
     * The host must implement this interface. onAttach enforces it, and onViewCreated calls it
     * once to seed previousId.
     */
    public interface OnFragmentInitializeListener {
        int onGetPreviousId();
    }
}
