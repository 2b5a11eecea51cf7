/*
 * Lists live rooms in a ranking chosen by the "category" extra: the hot list, the new list, or,
 * for any other value, VIP rooms. The category fixes the title, header image and isVip once in
 * onCreate. refresh then picks the model call, and the model answers through onGetCastRoomSuccess
 * or onError. A pull to refresh clears the adapter before the new list is added, while a result
 * that arrives without the refresh spinner active is appended to what is already shown. Tapping a
 * room opens MainActivity on that room number with the VIP flag.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.LiverRankAdapter;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.LiverRankModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnLiverRankListener;
import com.fenbenex.xinlandelive.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

import java.util.List;

/**
 * 主播排行榜
 */
public class LiverRankActivity extends BaseActivity implements OnLiverRankListener {
    private RecyclerView mRecyclerView;
    private LiverRankAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView mImg;
    private ImageView mImgEmpty;
    private String category, title;
    private LiverRankModelImpl model;
    /**
     * Set from the category in onCreate; it chooses the request in refresh and is passed as the
     * is_vip extra when a room is opened.
     */
    private boolean isVip;
    private TextView mTextEmpty1, mTextEmpty2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_liver_rank);
        setTransparentStatusBar(Build.VERSION_CODES.LOLLIPOP);

        category = getIntent().getStringExtra("category");

        // Any category that is neither HOT nor NEW, including a missing extra, falls into the VIP
        // branch.
        if (Flag.CmsRecommend.HOT.equals(category)) {
            title = "热门播主榜";
            isVip = false;
            mImg.setImageResource(R.drawable.img_background_hot);
        } else if (Flag.CmsRecommend.NEW.equals(category)) {
            title = "新晋播主榜";
            isVip = false;
            mImg.setImageResource(R.drawable.img_background_new);
        }else{
            title = "VIP直播室";
            isVip=true;
            mImg.setImageResource(R.drawable.img_background_vip);
        }

        // mToolbar is inherited from BaseActivity and assigned in bindViews; the title goes on the
        // collapsing toolbar layout, not the action bar.
        setSupportActionBar(mToolbar);
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRefresh.setColorSchemeResources(R.color.color_refresh);

        mAdapter = new LiverRankAdapter(this);
        mAdapter.setOnRoomClickListener(new LiverRankAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(CastRoom room) {
                Intent intent = new Intent(LiverRankActivity.this, MainActivity.class);
                intent.putExtra("cast_room_num", room.getCast_room_num());
                intent.putExtra("is_vip", isVip);
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new PicassoRecyclerViewPauseScrollListener(this));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        model = new LiverRankModelImpl(this, mTag);

        // Posted to the refresh layout so the spinner is switched on from its message queue.
        // onGetCastRoomSuccess relies on isRefreshing being true here to clear the adapter on this
        // first load.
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
        // Once the activity is destroyed, releases the scroll listeners, the refresh animation and
        // any Picasso requests tagged with this activity.
        mRecyclerView.clearOnScrollListeners();
        mRefresh.setRefreshing(false);
        // Destroy Refresh Drawing Cache
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Cancel Picasso Requests
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mImg = (ImageView) findViewById(R.id.img);
        // mEmptyView is an inherited field; it and the empty-state views below it are filled in by
        // onGetCastRoomSuccess and onError.
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty1 = (TextView) findViewById(R.id.empty_text1);
        mTextEmpty2 = (TextView) findViewById(R.id.empty_text2);
        mImgEmpty = (ImageView) findViewById(R.id.empty_img);
    }

    /**
     * VIP rooms come from their own request, which ignores category; the other rankings pass
     * category through.
     */
    private void refresh() {
        if (isVip) {
            model.getVipRoom();
        } else {
            model.getCastRoomList(category);
        }
    }

    @Override
    public void onGetCastRoomSuccess(List<CastRoom> rankings) {
        // Only a result that arrives while the spinner is showing replaces the list; otherwise
        // addList below appends to the current rows.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }

        // A null or empty list shows the empty state with its image and both texts.
        if (rankings != null && rankings.size() != 0) {
            if (mEmptyView.getVisibility() != View.GONE) mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mTextEmpty1.setText(R.string.no_vip_hint1);
            mImgEmpty.setVisibility(View.VISIBLE);
            mTextEmpty1.setVisibility(View.VISIBLE);
            mTextEmpty2.setVisibility(View.VISIBLE);
        }
        mAdapter.addList(rankings);
    }

    @Override
    public void onError(Integer errorCode, String message, VolleyError error) {
        // Stops the spinner and sets the error text; the adapter keeps whatever rows it already
        // has.
        if (mRefresh.isRefreshing()) mRefresh.setRefreshing(false);
        mTextEmpty1.setText(R.string.load_error);
        mTextEmpty1.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, message, error);
    }

}
