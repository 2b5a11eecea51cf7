/*
 * Shows the coupon rule layout under an action bar titled with the coupon rule, with a red status
 * bar. bindViews is empty because no view in the layout is wired up.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;

public class CouponRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_rule);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.coupon_rule);
    }

    @Override
    public void bindViews() {

    }
}
