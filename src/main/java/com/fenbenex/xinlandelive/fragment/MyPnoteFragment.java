/*
 * Lists the user's kit boxes for one pager tab, using the same refresh and load-more paging as the
 * notes list, and links each entry to its detail screen or its contract. Index 0 loads when its
 * view is created and index 1 on its first visibility. Rows report clicks back through
 * MyPnoteAdapter.OnDetailClickListener. A detail click opens KitBoxContentActivity, but only once
 * the contract is confirmed. A contract click asks the model for the contract, whose result
 * arrives in onGetContractSuccess and is handed to an ACTION_VIEW intent. Refresh asks for page 0
 * under mTag, and load-more asks for the tracked page under mLoadTag.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.adapter.MyPnoteAdapter;
import com.fenbenex.xinlandelive.bean.ContractNo;
import com.fenbenex.xinlandelive.bean.MyKitBox;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MyKitBoxModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

/**
 * 工具箱
 */
public class MyPnoteFragment extends BaseFragment implements OnGetMyKitBoxListener,MyPnoteAdapter.OnDetailClickListener {
    private static final String POSITION = "position";
    /**
     * Items per request; a shorter response turns off load-more.
     */
    public static final int PAGE_SIZE = 10;
    private ListView mList;
    private LoadMoreLayout mRefresh;
    private MyPnoteAdapter mAdapter;
    /**
     * Tab index from the arguments; it is sent with every getPNote request and decides when the
     * first load runs.
     */
    private int position;
    private MyKitBoxModelImpl model;
    private boolean isFirstLoad = true;
    /**
     * Next page for load-more; onGetSuccess resets it to 0 on refresh and adds one for each full
     * page.
     */
    private int page = 1;
    /**
     * Separate tag so that refresh and onDetach cancel only the load-more requests.
     */
    private Object mLoadTag = new Object();
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Drops an in-flight load-more so it cannot append stale rows after the refresh clears
            // the adapter.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };


    public MyPnoteFragment() {
        // Required empty public constructor
    }

    /**
     * The tab index is kept in the arguments bundle so it survives the fragment being recreated.
     */
    public static MyPnoteFragment newInstance(int position) {
        MyPnoteFragment fragment = new MyPnoteFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_pnote, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter = new MyPnoteAdapter(getActivity());
        // Clicks on a row's detail and contract controls come back to this fragment.
        mAdapter.setOnDetailClickListener(this);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        initEmptyView2(view);
        model = new MyKitBoxModelImpl(this);
        // Index 0 loads right away; the post defers the spinner and request until this setup has
        // finished.
        if (position == 0){
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
        // Runs the lazy load for a tab that was already visible before its view existed.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        // Cancels only mLoadTag requests; refresh and contract requests use mTag and are not
        // cancelled here.
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    private void refresh(){
        // Page 0 together with the refreshing state makes onGetSuccess replace the list rather
        // than append to it.
        model.getPNote(position,0,PAGE_SIZE,mTag);
    }
    private void loadMore(){
        // Uses the page counter advanced by earlier full responses.
        model.getPNote(position,page,PAGE_SIZE,mLoadTag);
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
        lazyLoad();
    }

    protected void lazyLoad() {
        // The pager can mark the page visible before its view exists, even before onCreate has
        // read its position; onViewCreated calls this once the view exists.
        if (mAdapter == null) {
            return;
        }

        // Only index 1 waits for visibility; index 0 was already started in onViewCreated.
        if (position == 1){
            if (isFirstLoad) {
                isFirstLoad = false;
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(true);
                        refresh();
                    }
                });
            }
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void onGetSuccess(List<MyKitBox> list) {
        // A refresh result clears the adapter and restarts the page count at 0 with has-more
        // enabled.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: a 10-item refresh moves page from 0 to 1, so the next load-more requests page
        // 1; a 7-item reply then disables has-more.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        if (list == null || list.size() == 0) {
            // This tab sets its empty text from a literal string, where the other lists use a
            // string resource.
            mTextEmpty.setText("暂无笔记");
            mTextEmpty.setVisibility(View.VISIBLE);
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        // Ends whichever spinner is running, then shows the load-error text and passes the failure
        // to ErrorUtils.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    @Override
    public void onGetContractSuccess(ContractNo contractNo) {
        Intent intent = new Intent();
        // The contract field of the response is parsed as a URI, and ACTION_VIEW lets the system
        // choose the app that opens it.
        intent.setData(Uri.parse(contractNo.getContract()));//Url 就是你要打开的网址
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent); //启动浏览器
    }

    @Override
    public void onDetailClick(MyKitBox box) {
        // While the contract is unconfirmed, a detail click does nothing.
        if (box.isConfirm_contract()){
            Intent intent = new Intent(getActivity(),KitBoxContentActivity.class);
            // The pnote id travels under the kit_box_id key, and the PNOTE type tells the shared
            // content screen which kind of item it holds.
            intent.putExtra("kit_box_id",box.getPnote_id());
            intent.putExtra("order_id",box.getOrder_id());
            intent.putExtra("pk_type",Flag.PKType.PNOTE);
            startActivity(intent);
        }

    }

    @Override
    public void onContractClick(MyKitBox box) {
        // The contract request uses mTag, and its result arrives in onGetContractSuccess.
        model.getContract(box.getContract_no(),mTag);
    }
}
