/*
 * Lists the user's coupons in a pull-to-refresh list, in one of two modes set by coupon_flag in
 * the intent. With flag 0 it only browses all coupons. Otherwise it loads the coupons usable for
 * the given kit box, lets one be checked by tapping, and returns the chosen id and price to the
 * caller through the confirm button. The checked coupon is held both as the adapter's checked id
 * and in couponId and couponPrice, which the item listener keeps together. The coupon-rule frame
 * opens the rules screen in either mode.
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
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MyCouponAdapter;
import com.fenbenex.xinlandelive.bean.Coupon;
import com.fenbenex.xinlandelive.model.impl.MyCouponModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMyCouponListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener, OnGetMyCouponListener {
    private SwipeRefreshLayout mRefresh;
    private ListView mList;
    private View mCouponRule;
    private MyCouponAdapter mAdapter;
    private TextView mTxtConfirm;
    private TextView mTxtCancel;
    private View mBottom;

    private MyCouponModelImpl model;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In browse mode taps do nothing.
            if (flag == 0) return;

            Coupon coupon = (Coupon) parent.getItemAtPosition(position);
            // Tapping the checked coupon unchecks it and clears id and price to 0; tapping another
            // coupon moves the check to it, so at most one coupon is checked.
            if (coupon.getCoupon_user_id() == mAdapter.getCheckedId()) {
                mAdapter.setCheckedId(0);
                couponId = 0;
                couponPrice = 0;
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setCheckedId(coupon.getCoupon_user_id());
                couponId = coupon.getCoupon_user_id();
                couponPrice = coupon.getCoupon_cost();
                mAdapter.notifyDataSetChanged();
            }
        }
    };



    // 不为0， 增加复选框。
    private int flag;
    /**
     * Kit box whose usable coupons are listed in selection mode; defaults to 0 when the intent
     * lacks it.
     */
    private long kitBoxId;

    /**
     * Current choice returned on confirm, where 0 means none. It starts from the caller's previous
     * choice, so reopening the screen keeps that coupon checked.
     */
    private int couponId;
    private int couponPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.coupon);

        flag = getIntent().getIntExtra("coupon_flag", 0);
        kitBoxId = getIntent().getLongExtra("kit_box_id", 0);
        couponId = getIntent().getIntExtra("coupon_id", 0);
        couponPrice = getIntent().getIntExtra("coupon_price", 0);
        // The confirm and cancel bar is shown only in selection mode.
        mBottom.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);

        model = new MyCouponModelImpl(this, mTag);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mList.setOnItemClickListener(itemClickListener);
        mAdapter = new MyCouponAdapter(this, flag);
        mAdapter.setCheckedId(couponId);//set the default checked id.
        mList.setAdapter(mAdapter);
        // Shows the spinner and loads once the layout is ready; onGetCouponListSuccess clears the
        // adapter only while the spinner is showing.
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
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }

    @Override
    public void bindViews() {
        mCouponRule = findViewById(R.id.frame_coupon_rule);
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty = (TextView) findViewById(R.id.empty_text);
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mBottom = findViewById(R.id.linear_bottom);
        mTxtConfirm = (TextView) findViewById(R.id.text_confirm);
        mTxtCancel = (TextView) findViewById(R.id.text_cancel);
        mCouponRule.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_coupon_rule:
                startActivity(new Intent(this, CouponRuleActivity.class));
                break;
            case R.id.text_confirm:
                Intent intent = new Intent();
                intent.putExtra("coupon_id", couponId);
                intent.putExtra("coupon_price", couponPrice);
                // Result code 1000 carries the chosen coupon id and price back; both are 0 if
                // nothing is checked.
                setResult(1000, intent);
                finish();
                break;
            case R.id.text_cancel:
                // Cancel leaves without setting a result.
                onBackPressed();
                break;
        }
    }

    /**
     * 卡券列表获取成功。
     */
    @Override
    public void onGetCouponListSuccess(List<Coupon> list) {
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // With no coupons, the bottom bar is hidden in both modes.
        if (list == null || list.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mTextEmpty.setText(R.string.no_coupon);
            mTextEmpty.setVisibility(View.VISIBLE);

            mBottom.setVisibility(View.GONE);
        } else {
            // The bottom bar is restored only when leaving the empty state; on other non-empty
            // replies its visibility is left as it is.
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
                mBottom.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
            }
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetCouponListError(Integer code, String message, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, code, message, error);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Browse mode loads every coupon; selection mode loads only those effective for kitBoxId.
        if (flag == 0) {
            model.getCouponList();
        } else {
            model.getEffectiveCouponList(kitBoxId);
        }
    }
}
