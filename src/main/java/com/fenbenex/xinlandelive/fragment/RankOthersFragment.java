/*
 * Shows one page of a list of CastRoom items inside a pager, driven by the type and position given
 * to newInstance. onViewCreated builds the list, adapter, pull-to-refresh and model. refresh()
 * turns type and position into a request type and url for the model, which answers through
 * onGetListSuccess or onError. The page at position 0 loads as soon as its view exists. Every
 * other page loads once, the first time it becomes visible, through lazyLoad. Tapping a row opens
 * a detail screen chosen by type.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.ArticleDetailActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.adapter.RankOthersAdapter;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.model.impl.RankOthersModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetListListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

import java.util.List;

public class RankOthersFragment extends BaseFragment implements OnGetListListener<CastRoom> {

    /**
     * Keys under which newInstance stores the arguments and onCreate reads them back.
     */
    private static final String TYPE = "type";
    private static final String POSITION = "position";

    private int type;
    private int position;

    private RankOthersModelImpl model;

    private ListView mList;

    private RankOthersAdapter mAdapter;

    private SwipeRefreshLayout mRefresh;

    /**
     * Stays true until the first lazy load of a page at a non-zero position, so showing that page
     * again in the pager does not fetch again; later reloads come only from the swipe gesture.
     */
    private boolean isFirstLoad = true;

    public RankOthersFragment() {
        // Required empty public constructor
    }

    /**
     * Packs type and position into the argument bundle, which setArguments keeps, so onCreate gets
     * them back when the system recreates the fragment.
     */
    public static RankOthersFragment newInstance(
            int type, int position) {
        RankOthersFragment fragment = new RankOthersFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay 0, which refresh treats as the recommend request for
        // position 0.
        if (getArguments() != null) {
            this.type = getArguments().getInt(TYPE);
            this.position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rank_others, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = (ListView) view.findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mAdapter = new RankOthersAdapter(getActivity(), type);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent so the clicked position maps to the adapter's
                // own item.
                CastRoom room = (CastRoom) parent.getItemAtPosition(position);
                // Type 1 rows open the article detail with both the room number and the blog id;
                // every other type opens MainActivity with only the room number.
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("cast_room_num", room.getCast_room_num());
                    intent.putExtra("blog_id", room.getBlog_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("cast_room_num", room.getCast_room_num());
                    startActivity(intent);
                }
            }
        });

        mEmptyView = view.findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) view.findViewById(R.id.empty_text);

        View spacing = view.findViewById(R.id.spacing);
        if (type == 3) {
            spacing.setVisibility(View.GONE);
        }

        // The model reports back to this fragment through the OnGetListListener callbacks and is
        // tagged with mTag from BaseFragment.
        model = new RankOthersModelImpl(this, mTag);
        // Posting defers the spinner and the request until the layout is attached. Turning
        // refreshing on first also makes onGetListSuccess reset the adapter instead of appending.
        if (position == 0) {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
        // The visibility hint may have arrived before the view existed, when lazyLoad returned
        // early, so it is checked again here.
        if (getUserVisibleHint()) {
            onVisible();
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

    //当前Fragment视图可见，加载数据
    protected void onVisible() {
        lazyLoad();
    }

    //加载数据
    protected void lazyLoad() {
        // The pager can mark the page visible before its view exists, even before onCreate has
        // read its position; onViewCreated calls this once the view exists.
        if (mAdapter == null) {
            return;
        }
        // Position 0 already loaded in onViewCreated, so only other pages load here.
        if (position != 0) {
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

    //当前Fragment视图不可见
    protected void onInvisible() {
    }

    // 监听下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    /**
     * 按 type 与 position 选择请求类型和接口
     */
    private void refresh() {
        // requestType is the request type sent to the model; this.type is the fragment's own
        // type from its arguments. Types 1 and 2 always use "rank"; otherwise position picks the
        // endpoint, and any other position leaves request type 0 and an empty url.
        int requestType = 0;
        String url = "";
        // Examples: type 1 at any position gives "rank" and 7; type 3 at position 3 gives
        // "cms/recommend" and 3; type 3 at position 2 gives 0 and "".
        if (this.type == 1) {
            url = "rank";
            requestType = 7;
        } else if (this.type == 2) {
            url = "rank";
            requestType = 8;
        } else {

            if (position == 1) {
                url = "rank";
                requestType = 5;
            } else if (position == 0) {
                url = "cms/recommend";
                requestType = 2;
            } else if (position == 3) {
                url = "cms/recommend";
                requestType = 3;
            }
        }
        model.getRankList(requestType, url);
    }

    @Override
    public void onGetListSuccess(List<CastRoom> list) {
        // A load started with the spinner on replaces the rows; a result arriving while not
        // refreshing is appended to them.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // A null or empty result shows only the text view; the list is passed to addList in every
        // case.
        if (list == null || list.size() == 0) {
            mTextEmpty.setVisibility(View.VISIBLE);
        } else if (mEmptyView.getVisibility() != View.GONE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.addList(list);
    }

    @Override
    public void onError(Integer code, String message, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // The error message goes into the same view used for the empty message, and
        // onGetListSuccess later changes only its visibility, not its text.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, message, error);
    }
}
