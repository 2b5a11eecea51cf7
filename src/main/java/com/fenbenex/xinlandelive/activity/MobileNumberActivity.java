/*
 * Shows the bound phone number from the app-wide user info and opens BindMobileActivity to change
 * it.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

public class MobileNumberActivity extends BaseActivity {
    private TextView mTxtMobileNumber;
    private Button mBtnChangeMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.user_data);
        // Set only in onCreate, so a number changed on the bind screen shows here only once this
        // activity is created again.
        mTxtMobileNumber.setText(LiveApplication.getInstance().getUserInfo().getPhone());
        mBtnChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileNumberActivity.this, BindMobileActivity.class);
                // This screen is not finished, so back from the bind screen returns here.
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindViews() {
        mTxtMobileNumber = (TextView) findViewById(R.id.text_bind_mobile);
        mBtnChangeMobile = (Button) findViewById(R.id.button_change_mobile);
    }
}
