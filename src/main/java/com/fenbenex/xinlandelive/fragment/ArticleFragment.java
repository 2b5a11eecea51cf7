/*
 * Shows one cast room's articles as a paged list with pull-to-refresh and load-more, and lets a
 * logged-in user like or unlike an article. Loading starts the first time the page becomes visible
 * once its view exists. Refresh fetches page 0 and load-more fetches the next page through the
 * article model, whose results come back to the listener methods here. Those callbacks tell a
 * refresh reply from a load-more page by the layout's refreshing and loading flags, so each flag
 * must be set before its request is sent. A login event on the RxBus forces a full refresh, and
 * detaching cancels load-more requests and drops that subscription.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.adapter.ArticleAdapter;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.model.impl.ArticleModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetArticleListener;
import com.fenbenex.xinlandelive.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.xinlandelive.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.RxBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ArticleFragment extends BaseFragment implements OnGetArticleListener {

    /**
     * Argument key under which newInstance stores the room number and onCreate reads it back.
     */
    private static final String CASTROOMNUM = "cast_room_num";

    /**
     * 每一页展示多少条数据
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 是否是第一次加载
     */
    private boolean isFirstLoad = true;

    /**
     * Room whose articles are listed; it is sent with every list request and passed to the detail
     * screen. It stays null if the fragment was created without arguments.
     */
    private String castRoomNum;

    private RecyclerView mRecyclerView;

    private LoadMoreRecyclerViewLayout mRefresh;

    private AlertDialog progress;

    private ArticleAdapter mAdapter;

    private ArticleModelImpl model;

    /**
     * Next page number to request on load-more. A successful refresh resets it to 0, and each full
     * page of PAGE_SIZE items advances it by one, so after a full first page it is 1.
     */
    private int page = 1;

    /**
     * Article whose like request is in flight; the like callbacks update it and then clear it. A
     * second like click before the reply replaces it.
     */
    private Blog clickedItem;

    /**
     * Separate request tag for load-more calls, so they can be cancelled by tag without touching
     * refresh and like requests, which use mTag.
     */
    private Object mLoadTag = new Object();

    /**
     * @param castRoomNum
     * @return A new instance of fragment ArticleFragment.
     */
    public static ArticleFragment newInstance(String castRoomNum) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        fragment.setArguments(args);
        return fragment;
    }
    public ArticleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            castRoomNum = getArguments().getString(CASTROOMNUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);

        mRefresh.setColorSchemeResources(R.color.color_refresh);

        //设置刷新和加载监听器
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);

        // The adapter is created here rather than in onCreate, and onVisible takes a null adapter
        // to mean the view is not ready yet.
        mAdapter = new ArticleAdapter(getActivity());
        mAdapter.setOnArticleClickListener(itemClickListener);

        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager
                .HORIZONTAL));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        initEmptyView(view);

        // The model reports list and like results back to this fragment through the
        // OnGetArticleListener methods below.
        model = new ArticleModelImpl(this);

        // Reloads the list after a login so per-user fields such as the like state match the new
        // user. A recreated view first releases the subscription of the previous one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String event) {
                if ("login_success".equals(event)) {
                    // setRefreshing(true) must come before refresh(): onGetListSuccess uses
                    // isRefreshing() to tell a refresh result from a load-more page. Without it
                    // the reloaded list would be appended to the old items. The refresh listener
                    // also cancels a pending load-more, whose page would be taken for the refresh.
                    mRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefresh.setRefreshing(true);
                            mRefreshListener.onRefresh();
                        }
                    });
                }
            }
        });
        // Covers a page that was marked visible before its view existed, when the earlier
        // onVisible call returned early.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    private Subscription mSubscription;

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除所有刷新动画
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();

        // Only load-more requests are cancelled here; requests sent with mTag are left alone.
        RequestUtils.getInstance().cancelAll(mLoadTag);

        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        // 不可见 -> 可见
        // The pager can mark the page visible before its view exists; onViewCreated calls this
        // once it does.
        if (mAdapter == null) {
            return;
        }
        // Redraws the list if the text size setting changed while this page was hidden.
        setTextSize();
        // Only the first showing triggers an automatic load; later showings keep the current list.
        if (isFirstLoad) {
            isFirstLoad = false;
            // Posted to the layout's message queue instead of run at once; setRefreshing(true)
            // comes first so onGetListSuccess treats the reply as a refresh.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    protected void onInvisible() {
        // 可见 -> 不可见
    }

    @Override
    public void setTextSizeDiff(int diff) {
        mAdapter.setTextSizeDiff(diff);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        // Records the current size difference as drawn, so setTextSize skips redrawing until the
        // setting changes again.
        mAdapter.setPreDiff();
    }

    private void setTextSize() {
        // Compares the size last drawn with the current setting; for example a drawn value of 0
        // and a current value of 2 trigger a redraw, while equal values do nothing.
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    private void refresh() {
        // Always asks for page 0 and uses mTag, so a refresh is not cancelled together with
        // load-more requests.
        model.getArticleList(castRoomNum, 0, PAGE_SIZE, mTag);
    }

    private void loadMore() {
        // Asks for the page held in page, tagged with mLoadTag so that a refresh can cancel it.
        model.getArticleList(castRoomNum, page, PAGE_SIZE, mLoadTag);
    }

    /**
     * 刷新listener
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing the loading flag here makes the reply to this refresh count only as a
            // refresh.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    /**
     * 加载更多listener
     */
    private LoadMoreRecyclerViewLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreRecyclerViewLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    @Override
    public void onGetListSuccess(List<Blog> list) {
        // A refresh reply replaces the list: the old items are dropped, page restarts at 0, and
        // more pages are assumed until this reply shows otherwise.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A full page means more may follow. For example 10 items move page from 0 to 1, while 7
        // items, an empty list or null mark the end and leave page unchanged.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        // The no-article hint is shown only while the empty view is still visible; once a
        // non-empty list has hidden it, later empty replies leave it hidden.
        if (list == null || list.size() == 0) {
            if (mEmptyView.getVisibility() != View.GONE) {
                mTextEmpty.setText(R.string.no_article_hint);
                mImgEmpty.setImageResource(R.drawable.img_no_article);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        // The reply is appended in both cases; after a refresh the adapter was reset above, so the
        // reply takes the place of the old list.
        mAdapter.addList(list);
    }

    @Override
    public void onError(Integer code, String message, VolleyError error) {
        // Both flags are cleared so that the next reply is not taken for a refresh or a load-more
        // page.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // The empty view's text switches to the load-error message, and ErrorUtils then handles
        // the code, message and Volley error.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    /**
     * item点击
     */
    private ArticleAdapter.OnArticleClickListener itemClickListener = new ArticleAdapter.OnArticleClickListener() {
        @Override
        public void onArticleClick(Blog blog) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra("cast_room_num", castRoomNum);
            // The detail screen receives the room number and the article id under these extra
            // keys.
            intent.putExtra("blog_id", blog.getBlog_id());
            startActivity(intent);
        }

        @Override
        public void onSetGoodClick(Blog blog) {
            // Liking needs a logged-in user; otherwise the login or register dialog is shown and
            // no request is sent.
            if (LiveApplication.getInstance().isLogin()) {
                model.setGood(blog.getBlog_id(), mTag);
                clickedItem = blog;
            } else {
                showDialog();
            }
        }
    };


    @Override
    public void onSetGoodStart() {
        // Progress dialog shown while the like request runs; the success and error callbacks
        // cancel it.
        progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
    }

    @Override
    public void onSetGoodSuccess(String result) {
        if (progress != null) {
            progress.cancel();
        }
        int blog_good = clickedItem.getBlog_good();
        // A reply of Incr, in any letter case, means the article is now liked, so a count of 5
        // becomes 6. Any other reply counts as an unlike, so 5 becomes 4.
        if ("Incr".equalsIgnoreCase(result)) {
            clickedItem.setIs_good(true);
            clickedItem.setBlog_good(blog_good + 1);
        } else {
            clickedItem.setIs_good(false);
            clickedItem.setBlog_good(blog_good - 1);
        }
        // The whole list is redrawn because only the item is known, not its position.
        mAdapter.notifyDataSetChanged();
        clickedItem = null;
    }

    @Override
    public void onSetGoodError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        clickedItem = null;
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style
                .SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                // The login button opens the login/register screen at page 1 and the register
                // button at page 0.
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
