/*
 * Displays the name and ID card number passed by RealNameCheckActivity under the name and id_card
 * extras, below a status bar and title matching that screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;

public class RealNameCheckSuccessActivity extends BaseActivity {

    private TextView mTxtName,mTxtIDCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check_success);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("实名认证");
        String name = getIntent().getStringExtra("name");
        String idCard = getIntent().getStringExtra("id_card");

        mTxtName.setText(name);
        mTxtIDCard.setText(idCard);

    }

    @Override
    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtIDCard = (TextView) findViewById(R.id.text_id_card);

    }
}
