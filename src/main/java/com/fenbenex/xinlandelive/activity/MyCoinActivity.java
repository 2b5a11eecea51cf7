/*
 * Shows the user's gold and frozen gold counts and links to the coupon list and the recharge
 * record. The account is requested through AccountModelImpl on every onResume, so the values
 * reload after returning from either linked screen. The success callback fills the two counts, and
 * errors go to ErrorUtils.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.model.impl.AccountModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetAccountListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

public class MyCoinActivity extends BaseActivity implements OnGetAccountListener, View.OnClickListener {
    private TextView mTxtCoin;
    private TextView mTxtCoupon;
    private TextView mTxtFrozenGold;
    private TextView mTxtRechargeRecord;
    /**
     * Created once in onCreate with this activity as listener and mTag as request tag; onResume
     * relies on it already existing.
     */
    private AccountModelImpl<OnGetAccountListener> model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("我的账户");

        model = new AccountModelImpl<>(this, mTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.getAccount();
    }

    @Override
    public void bindViews() {
        mTxtCoin = (TextView) findViewById(R.id.text_coin);
        mTxtCoupon = (TextView) findViewById(R.id.text_coupon);
        mTxtFrozenGold = (TextView) findViewById(R.id.text_frozen_gold);
        mTxtRechargeRecord = (TextView) findViewById(R.id.text_recharge_record);
        mTxtRechargeRecord.setOnClickListener(this);
        // The coupon text is only a link here; the account reply never fills it.
        mTxtCoupon.setOnClickListener(this);
    }

    @Override
    public void onGetAccountSuccess(UserAccount acc) {
        mTxtCoin.setText(String.valueOf(acc.getGoldCount()));
        mTxtFrozenGold.setText(String.valueOf(acc.getFrozenGoldCount()));
    }

    @Override
    public void onGetAccountError(Integer code, String message, VolleyError error) {
        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onClick(View v) {
        // Only the coupon and recharge record views register this listener, so no other id reaches
        // this switch.
        switch (v.getId()) {
            case R.id.text_coupon:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            case R.id.text_recharge_record:
                startActivity(new Intent(this, MyRechargeRecordActivity.class));
                break;
        }
    }
}
