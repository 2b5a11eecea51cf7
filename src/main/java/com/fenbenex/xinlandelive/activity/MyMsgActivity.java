/*
 * Shows the user's unread message counts in three categories (system, kitbox, coupon) and opens
 * the message list for whichever row is tapped. Opening the screen clears the app-wide new-message
 * count and all of the app's notifications. Each resume then asks MsgCountModelImpl for fresh
 * counts, which arrive in onGetObjSuccess and are written to the three badges through setCount.
 */
package com.fenbenex.xinlandelive.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.MsgCount;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MsgCountModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetObjListener;

public class MyMsgActivity extends BaseActivity implements
        View.OnClickListener, OnGetObjListener<MsgCount> {
    private TextView mTxtSysCount;
    private TextView mTxtKitboxCount;
    private TextView mTxtCouponCount;
    private LinearLayout mLinearSystemMsg;
    private LinearLayout mLinearKitboxMsg;
    private LinearLayout mLinearCouponMsg;
    private MsgCountModelImpl model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(R.string.user_center_msg);
        // Entering the screen counts as having seen the new messages, so the global counter is
        // zeroed and every notification this app has posted is removed.
        LiveApplication.getInstance().setNewMsgCount(0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
	    // Created in onCreate because onResume runs after it and calls the model on every return
	    // to the screen.
	    model = new MsgCountModelImpl(this,mTag);
     }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume lets the badges drop after the user has read messages in
        // MsgListActivity and comes back.
        model.getUserNewMsgCount();
    }

    @Override
    public void bindViews() {
        mLinearSystemMsg = (LinearLayout) findViewById(R.id.linear_system_msg);
        mLinearKitboxMsg = (LinearLayout) findViewById(R.id.linear_kitbox_msg);
        mLinearCouponMsg = (LinearLayout) findViewById(R.id.linear_coupon_msg);

        mTxtSysCount = (TextView) findViewById(R.id.text_sys_count);
        mTxtKitboxCount = (TextView) findViewById(R.id.text_kitbox_count);
        mTxtCouponCount = (TextView) findViewById(R.id.text_coupon_count);

        mLinearSystemMsg.setOnClickListener(this);
        mLinearKitboxMsg.setOnClickListener(this);
        mLinearCouponMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this,MsgListActivity.class);
        // Only the three rows registered in bindViews use this listener, so one of the cases
        // always supplies the category extra.
        switch (v.getId())
        {
            case R.id.linear_system_msg:
                it.putExtra("mag_category", Flag.Message.SYSTEM);
                break;
            case R.id.linear_kitbox_msg:
                it.putExtra("mag_category", Flag.Message.KITBOX);
                break;
            case R.id.linear_coupon_msg:
                it.putExtra("mag_category", Flag.Message.COUPON);
                break;
        }
        startActivity(it);
    }


    @Override
    public void onGetObjSuccess(MsgCount msgCount) {
        Integer sysMsgCount = msgCount.getSys_msg_count();
        Integer kitboxCount = msgCount.getDatabank_msg_count();
        Integer couponCount = msgCount.getCoupon_msg_count();
        setCount(sysMsgCount,mTxtSysCount);
        setCount(kitboxCount,mTxtKitboxCount);
        setCount(couponCount,mTxtCouponCount);
    }

    private void setCount(Integer count,TextView text){
        // Worked cases: null, 0 or a negative count hides the badge; 7 shows "7"; 150 first sets
        // "150" and is then replaced by "...", so the badge never shows more than two digits.
        if(count == null || count <= 0){
            text.setVisibility(View.GONE);
            return;
        }
        text.setVisibility(View.VISIBLE);
        text.setText(String.valueOf(count));
        if(count > 99){
            text.setText("...");
        }

    }

    @Override
    public void onError(Integer errorCode, String message, VolleyError error) {

    }
}
