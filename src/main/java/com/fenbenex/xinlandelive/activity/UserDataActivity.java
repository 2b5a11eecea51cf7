/*
 * Shows the current user's name, nickname and bound phone from LiveApplication and links to
 * screens that change them. The values are read in onResume rather than onCreate, so changes made
 * in the nickname or phone screens appear on return. The bind-phone row picks its target screen
 * from the phone verification flag.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

public class UserDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtUsername, mTxtNickname, mTxtBindMobile;
    private View mModifyNickname, mModifyPassword, mBindMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        StatusBarUtil.setColor(UserDataActivity.this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.user_data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTxtUsername.setText(LiveApplication.getInstance().getUserInfo().getUser_name());
        mTxtNickname.setText(LiveApplication.getInstance().getUserInfo().getNick_name_db());
        // is_phone_verified returns a Boolean that may be null, and null counts as not verified,
        // so the row then shows not_bind.
        Boolean isVerified = LiveApplication.getInstance().getUserInfo().is_phone_verified();
        if (isVerified != null && isVerified)
            mTxtBindMobile.setText(LiveApplication.getInstance().getUserInfo().getPhone());
        else
            mTxtBindMobile.setText(R.string.not_bind);
    }

    @Override
    public void bindViews() {
        mTxtUsername = (TextView) findViewById(R.id.text_username);
        mTxtNickname = (TextView) findViewById(R.id.text_nickname);
        mModifyNickname = findViewById(R.id.relative_modify_nickname);
        mModifyPassword = findViewById(R.id.text_modify_password);
        mTxtBindMobile = (TextView) findViewById(R.id.text_bind_mobile);
        mBindMobile = findViewById(R.id.relative_bind_mobile);
        mModifyNickname.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        mBindMobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_modify_nickname:
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                // The current nickname goes along as the extra nick_name.
                intent.putExtra("nick_name", LiveApplication.getInstance().getUserInfo().getNick_name_db());
                startActivity(intent);
                break;
            case R.id.text_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.relative_bind_mobile:
                // The same null-safe check as in onResume: a verified phone opens
                // MobileNumberActivity, and false or null opens BindMobileActivity.
                Boolean isVerified = LiveApplication.getInstance().getUserInfo().is_phone_verified();
                if (isVerified != null && isVerified)
                    startActivity(new Intent(this, MobileNumberActivity.class));
                else
                    startActivity(new Intent(this, BindMobileActivity.class));
                break;
            default:
                break;
        }

    }
}
