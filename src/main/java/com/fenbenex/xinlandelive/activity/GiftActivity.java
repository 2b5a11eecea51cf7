/*
 * Lets a viewer pick a gift for the current broadcast room and hands the purchase off to the
 * payment screen. onCreate sizes the pager and starts an asynchronous read of every cached
 * GiftTable row. When rows exist, init copies them into mList and builds the paged adapter and dot
 * indicator; the gift fragments read that same list through getGiftList and report taps back
 * through onGiftClick. onResume asks the send model for the account, whose callbacks show the coin
 * balance, and the send callbacks show or close a progress dialog and then leave the screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.GiftPagerAdapter;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.fragment.GiftFragment;
import com.fenbenex.xinlandelive.model.impl.GiftSendModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnSendGiftListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.zalvania.emoji.DotGroup;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity implements
        GiftFragment.OnGiftListener, View.OnClickListener, OnSendGiftListener {

    private View mCover;
    private TextView mTxtCoin;

    private ViewPager mPager;
    private DotGroup mDot;

    private GiftPagerAdapter mPagerAdapter;

    /**
     * Room number taken from the launching intent and forwarded unchanged to the payment screen.
     */
    private String castRoomNum;

    /**
     * Single shared list that the fragments read via getGiftList; it stays empty until the cache
     * query finds rows.
     */
    private List<GiftTable> mList;

    private AlertDialog progress;

    private GiftSendModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_gift);

        // A missing extra leaves this null, and null is what gets forwarded to PayActivity.
        castRoomNum = getIntent().getStringExtra("cast_room_num");

        // This uses mPager, so bindViews must already have filled the view fields when
        // setContentView returns.
        setViewPagerHeight();
        mList = new ArrayList<GiftTable>();
        getGiftListInCache();

        // The activity registers itself as the listener, so every account and send result comes
        // back through the callbacks below.
        model = new GiftSendModelImpl(this, mTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is requested again after returning from
        // PayActivity.
        model.getAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPager.clearOnPageChangeListeners();
        // Drops any Picasso requests tagged with this activity so they do not complete after it is
        // gone.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mDot = (DotGroup) findViewById(R.id.dot);
        mCover = findViewById(R.id.frame_cover);
        mTxtCoin = (TextView) findViewById(R.id.text_coin);
        // The cover frame around the gift panel acts as a tap-outside-to-close area.
        mCover.setOnClickListener(this);
    }

    private void setViewPagerHeight() {
        int screenW = DensityUtil.getWidthInPx(this);
        int column = getResources().getInteger(R.integer.gift_column_num);
        int horizontalSpacing = getResources().getDimensionPixelOffset(
                R.dimen.gift_horizontal_spacing);
        // Item width is the screen width minus the gaps between columns, divided evenly; for
        // example, a 1080 px screen, 4 columns and 12 px spacing give (1080 - 36) / 4 = 261 px.
        int itemW = (screenW - horizontalSpacing * (column - 1)) / column;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPager.getLayoutParams();
        // The pager is always exactly two item widths tall, so two rows of square cells fit; with
        // the example above it is 522 px.
        params.height = itemW * 2;
        mPager.setLayoutParams(params);
    }

    private void getGiftListInCache() {
        // Selects every GiftTable row asynchronously instead of blocking onCreate.
        FlowManager
                .getDatabase(LiveDatabase.class)
                .beginTransactionAsync(
                        new QueryTransaction.Builder<GiftTable>(SQLite.select()
                                .from(GiftTable.class))
                                .queryResult(
                                        new QueryTransaction.QueryResultCallback<GiftTable>() {

                                            @Override
                                            public void onQueryResult(
                                                    QueryTransaction<GiftTable> transaction,
                                                    @NonNull
                                                    CursorResult<GiftTable> tResult) {
                                                List<GiftTable> list = tResult
                                                        .toListClose();
                                                // With no cached rows, init is never called, and the
                                                // pager stays without an adapter.
                                                if (list != null
                                                        && list.size() > 0) {
                                                    init(list);
                                                }
                                            }

                                        }).build()).build().execute();
    }

    private void init(List<GiftTable> list) {
        // Rows are appended, so the list holds duplicates if init runs more than once.
        mList.addAll(list);

        int column = getResources().getInteger(R.integer.gift_column_num);
        int row = getResources().getInteger(R.integer.gift_row_num);
        // Gifts per page is columns times rows, for example 4 x 2 = 8.
        int pageSize = column * row;

        mPagerAdapter = new GiftPagerAdapter(getSupportFragmentManager(),
                pageSize, list.size());

        mPager.setAdapter(mPagerAdapter);
        // The dot count is taken from the adapter, so it follows however many pages the adapter
        // reports.
        mDot.init(mPagerAdapter.getCount());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page the user settles on.
                mDot.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in,
                R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onGiftClick(int position) {
        // Taps on positions past the loaded list, such as empty trailing cells, are ignored.
        if (position >= mList.size()) {
            return;
        }

        final GiftTable item = mList.get(position);
        // The confirmation text names the gift and its price in yuan.
        String message = "您向播主送出一个" + item.getGift_name() + "，将花费"
                + item.getGift_price() + "元\n\n";
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.SupportNormalDialog);
        builder.setMessage(message);
        // Cancel has no listener, so it only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming does not send the gift here; it opens PayActivity with pay
                        // type 0, the room, the gift id and its price.
                        Intent intent = new Intent(GiftActivity.this,
                                PayActivity.class);
                        intent.putExtra("pay_type", 0);
                        intent.putExtra("cast_room_num", castRoomNum);
                        intent.putExtra("pay_id", item.getGift_id());
                        intent.putExtra("pay_price", item.getGift_price());
                        startActivity(intent);
                        overridePendingTransition(
                                R.anim.umeng_socialize_fade_in,
                                R.anim.umeng_socialize_fade_out);
                    }
                });
        builder.show();
    }

    @Override
    public List<GiftTable> getGiftList() {
        // Returns the live list rather than a copy, so callers see rows added later by init.
        return mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frame_cover:
            onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void onSendStart() {
        // The progress dialog is not cancelable, so only the success or error callback removes it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSendSuccess() {
        // The null check covers a result that arrives without onSendStart having created the
        // dialog.
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.send_gift_success);
        // Both success and error close the screen through onBackPressed, which also plays the fade
        // transition.
        onBackPressed();
    }

    @Override
    public void onSendError(Integer code, String msg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, msg, error);
        onBackPressed();
    }

    @Override
    public void onGetAccountSuccess(UserAccount account) {
        // The coin line stays hidden when the balance is zero; otherwise it shows the labelled
        // count.
        if (!account.getGoldCount().equals(0)) {
            mTxtCoin.setText("电子卡: " + account.getGoldCount());
            mTxtCoin.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onGetAccountError(Integer code, String msg, VolleyError error) {

    }

    @Override
    public void onEnd() {
        
    }
}
