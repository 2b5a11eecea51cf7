/*
 * Shows the notes list for one broadcast room when the user is logged in, and a register/login
 * panel when not. Data comes from KitBoxLiveListModelImpl through the OnGetKitBoxLiveListListener
 * callbacks. The first refresh waits until the page is visible, its view exists and the user is
 * logged in, which can happen either from the pager's visibility callback or from onResume.
 * Tapping a note first runs a permission check behind a progress dialog; the result picks the
 * content screen, the detail screen or nothing.
 */
package com.fenbenex.xinlandelive.fragment;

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
import android.widget.Button;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.KitBoxContentActivity;
import com.fenbenex.xinlandelive.activity.KitBoxDetailActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.adapter.KitBoxAdapter;
import com.fenbenex.xinlandelive.bean.PNoteListBean;
import com.fenbenex.xinlandelive.bean.PNotePermission;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.KitBoxLiveListModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxLiveListListener;
import com.fenbenex.xinlandelive.recyclerviewutils.LoadMoreRecyclerViewLayout;
import com.fenbenex.xinlandelive.recyclerviewutils.RecycleViewDivider;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;

import java.util.List;

public class KitBoxFragment extends BaseFragment implements OnGetKitBoxLiveListListener, View.OnClickListener {

    private static final String CASTROOMNUM = "cast_room_num";

    public static final int PAGE_SIZE = 10;

    private String castRoomNum;

    /**
     * Two containers that init swaps by login state; exactly one of them is visible after each
     * onResume.
     */
    private View login;
    private View unLogin;

    private Button mBtnRegister;
    private Button mBtnLogin;
    private RecyclerView mRecyclerView;
    private LoadMoreRecyclerViewLayout mRefresh;
    private KitBoxAdapter mAdapter;

    private KitBoxLiveListModelImpl model;

    /**
     * Created in onCheckStart and cancelled by either check callback. It stays null if no check
     * has started.
     */
    private AlertDialog progress;

    private boolean isFirstLoad = true;

    /**
     * Mirrors the pager's visibility hint, so that onResume can tell whether a first load is due.
     */
    private boolean isVisible = false;

    private int page = 1;

    private Object mLoadTag = new Object();


    public static KitBoxFragment newInstance(String castRoomNum) {
        KitBoxFragment fragment = new KitBoxFragment();
        Bundle args = new Bundle();
        args.putString(CASTROOMNUM, castRoomNum);
        fragment.setArguments(args);
        return fragment;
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

        return inflater.inflate(R.layout.fragment_kit_box, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnRegister = (Button) view.findViewById(R.id.button_register);
        mBtnLogin = (Button) view.findViewById(R.id.button_login);
        login = view.findViewById(R.id.layout_login);
        unLogin = view.findViewById(R.id.layout_unlogin);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRefresh = (LoadMoreRecyclerViewLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        // No load-more listener is registered here, so the list only changes through refreshes.
        mRefresh.setHasMore(false);
        mAdapter = new KitBoxAdapter(getActivity());
        mAdapter.setOnKitBoxClickListener(itemClickListener);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView(view);
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        model = new KitBoxLiveListModelImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs first so the correct panel is showing before any first load is posted.
        init();
        getKitBoxList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        RequestUtils.getInstance().cancelAll(mLoadTag);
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
        isVisible = true;
        // The pager can mark the page visible before its view exists; onResume loads it then.
        if (mAdapter == null) {
            return;
        }
        setTextSize();
        getKitBoxList();
    }

    protected void onInvisible() {
        isVisible = false;
    }

    /**
     * 首次可见且已登录时刷新列表
     */
    private void getKitBoxList() {
        // Example: if the page becomes visible while logged out, nothing loads and isFirstLoad
        // stays true. After the user logs in and this fragment resumes while still visible, all
        // three conditions hold and the single refresh is posted.
        if (isFirstLoad && isVisible && LiveApplication.getInstance().isLogin()) {
            isFirstLoad = false;
            // Posting defers the work until after layout. setRefreshing(true) comes first so
            // onGetSuccess sees isRefreshing and clears the old list.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    private void init() {
        // Login state is read fresh on every call, so the panel follows logins and logouts that
        // happen while the fragment is paused.
        if (LiveApplication.getInstance().isLogin()) {
            login.setVisibility(View.VISIBLE);
            unLogin.setVisibility(View.GONE);
        } else {
            login.setVisibility(View.GONE);
            unLogin.setVisibility(View.VISIBLE);
        }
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
        if (mAdapter.getPreDiff() != mAdapter.getTextSizeDiff()) {
            notifyDataSetChanged();
        }
    }

    private void refresh() {
        // Always asks for page 0 with the base class's mTag.
        model.getKitBoxList(castRoomNum, 0, PAGE_SIZE, mTag);
    }

    @Override
    public void onGetSuccess(List<PNoteListBean> beans) {
        // A refresh response clears the adapter and resets page to 0 before this response is
        // counted, so the list holds only the new results.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // Example: 10 items move page from 0 to 1; 3 items leave it at 0 and set hasMore to false.
        if (beans != null && beans.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        if (beans == null || beans.size() == 0) {
            // The empty hint is only written while the empty view is not GONE; once data has
            // hidden it, it stays hidden on later empty responses.
            if (mEmptyView.getVisibility() != View.GONE) {
                mTextEmpty.setText("暂无笔记");
                mImgEmpty.setImageResource(R.drawable.icon_no_pnote);
                mImgEmpty.setVisibility(View.VISIBLE);
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(beans);
    }

    @Override
    public void onGetError(Integer code, String error, VolleyError volleyError) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, error, volleyError);
    }

    @Override
    public void onCheckStart() {
        // The dialog is created with its cancelable flag set to false; it is closed by
        // onCheckSuccess or onCheckError.
        progress = AlertDialogUtils.showProgress(getActivity(), "请稍等...", false);
    }

    @Override
    public void onCheckSuccess(PNotePermission notePermission, Long id) {
        // The dialog is cancelled before branching, so it closes whichever screen opens or if none
        // does.
        if (progress != null) {
            progress.cancel();
        }
        // Branch order matters: a kit box opens its content directly, ahead of the permission
        // flags. Note ids are passed as "kit_box_id" in every branch.
        if (notePermission.isKitBox()) {
            Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
            intent.putExtra("kit_box_id", id);
            intent.putExtra("pk_type", Flag.PKType.KITBOX);
            startActivity(intent);
        } else if (notePermission.isHas_permission()) {
            // With permission but an unconfirmed contract, no screen is started and the dialog has
            // already closed.
            if (notePermission.isConfirm_contract()) {
                Intent intent = new Intent(getActivity(), KitBoxContentActivity.class);
                intent.putExtra("kit_box_id", id);
                intent.putExtra("pk_type", Flag.PKType.PNOTE);
                intent.putExtra("order_id", notePermission.getOrder_id());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), KitBoxDetailActivity.class);
            intent.putExtra("kit_box_id", id);
            // The host activity must be MainActivity, or this cast throws.
            intent.putExtra("is_pnote", ((MainActivity) getActivity()).getPnote());
            startActivity(intent);
        }
    }

    @Override
    public void onCheckError(Integer code, String error, VolleyError volleyError) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(getActivity(), code, error, volleyError);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pending request tagged mLoadTag is cancelled and the loading flag cleared before
            // the new refresh starts.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private KitBoxAdapter.OnKitBoxClickListener itemClickListener = new KitBoxAdapter.OnKitBoxClickListener() {
        @Override
        public void onKitBoxClick(PNoteListBean bean) {
            // Starts the permission check for the tapped note with mTag; the model replies through
            // onCheckStart, onCheckSuccess or onCheckError, carrying this id.
            model.check(bean.getPnote_id(), mTag);
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_register:
                intent = new Intent(getActivity(), LoginRegisterActivity.class);
                // The "page" extra selects the tab in LoginRegisterActivity: 0 for the register
                // button, 1 for the login button below.
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.button_login:
                intent = new Intent(getActivity(), LoginRegisterActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
        }
    }

}
