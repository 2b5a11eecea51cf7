/*
 * Shows a phone number and dials it with ACTION_CALL when the call button is tapped. On Android
 * 6.0 and later without CALL_PHONE, a tap only requests the permission and returns, and
 * onRequestPermissionsResult places the call once the first result is a grant. So call() is
 * reached on one of two paths, and it dials whatever text the text_phone view holds at that
 * moment.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.constants.Code;
import com.jaeger.library.StatusBarUtil;

/**
 * 联系客服: 显示客服电话, 点击拨打(先申请 CALL_PHONE 权限)
 */
public class CustomerServiceActivity extends BaseActivity {

    private TextView mTxtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.customer_service);
    }

    @Override
    public void bindViews() {
        // mTxtPhone must be bound here before any tap, since call() reads its text.
        mTxtPhone = (TextView) findViewById(R.id.text_phone);
        findViewById(R.id.button_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install time, so the check is skipped
                // and the call goes straight through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ActivityCompat.checkSelfPermission(CustomerServiceActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            Code.Request.REQUEST_TEL_PERMISSION);
                    return;
                }
                call();
            }
        });
    }

    private void call() {
        // The tel: URI is built from the view's current text; ACTION_CALL dials without a
        // confirmation screen and needs CALL_PHONE.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTxtPhone.getText())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == Code.Request.REQUEST_TEL_PERMISSION) {
            // grantResults can be empty when the request is interrupted, and a denial simply does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            }
        } else {
            // Other request codes go on to the parent class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
