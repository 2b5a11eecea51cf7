/*
 * Lists cast rooms from the rank model, with rank numbers hidden, under the title 股市解读, and opens
 * ArticleDetailActivity for a tapped item. onCreate sets up the list and swipe-to-refresh, creates
 * the model with this activity as its OnGetListListener, and starts the first load. The model
 * answers through onGetListSuccess, which refills the adapter, or onError, which shows the error
 * text.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.RankOthersAdapter;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.model.impl.RankOthersModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetListListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

import java.util.List;

public class StockReadActivity extends BaseActivity implements OnGetListListener<CastRoom> {

    private ListView mList;
    private SwipeRefreshLayout mRefresh;

    private RankOthersAdapter mAdapter;

    private RankOthersModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_read);
        StatusBarUtil.setColor(StockReadActivity.this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("股市解读");
        // mRefresh and mList are assigned in bindViews, so that method must have run before this
        // point.
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mAdapter = new RankOthersAdapter(this, 1);
        mAdapter.setShowRank(false);
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CastRoom room = (CastRoom) parent.getItemAtPosition(position);
                Intent intent = new Intent(StockReadActivity.this, ArticleDetailActivity.class);
                // ArticleDetailActivity receives the room number and blog id of the tapped
                // CastRoom.
                intent.putExtra("cast_room_num", room.getCast_room_num());
                intent.putExtra("blog_id", room.getBlog_id());
                startActivity(intent);
            }

        });
        model = new RankOthersModelImpl(this, mTag);
        // Posted so that setRefreshing(true) runs after layout, since the spinner may not show
        // when it is set directly in onCreate.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private void refresh() {
        // Both the first load and pull-to-refresh come here, and results arrive in
        // onGetListSuccess or onError.
        model.getRankList(7, "rank");
    }

    @Override
    public void onGetListSuccess(List<CastRoom> list) {
        // A refresh replaces the rows: the adapter is reset before adding, so a refresh that
        // returns 5 rooms shows those 5 instead of appending them to the old ones.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // A null or empty result shows only mTextEmpty, and any other result hides the empty view;
        // the list goes to addList in both cases.
        if (list == null || list.size() == 0)
            mTextEmpty.setVisibility(View.VISIBLE);
        else if (mEmptyView.getVisibility() != View.GONE)
            mEmptyView.setVisibility(View.GONE);
        mAdapter.addList(list);
    }

    @Override
    public void onError(Integer errorCode, String message, VolleyError error) {
        // An error stops the spinner and shows load_error in the empty text, but leaves the rows
        // already in the adapter.
        if (mRefresh.isRefreshing())
            mRefresh.setRefreshing(false);
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, message, error);
    }

}
