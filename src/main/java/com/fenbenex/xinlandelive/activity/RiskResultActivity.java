/*
 * Shows the outcome of a risk assessment. onCreate picks one of three images from the "result"
 * extra. The button set up in bindViews reopens the questionnaire in WebActivity, passing the
 * user's session id, and closes this screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;

public class RiskResultActivity extends BaseActivity {
    private ImageView mImg;
    private Button mBtnTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_result);
        //设置通知栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("风险评测");
        // mImg is used here but assigned only in bindViews, so bindViews must already have run. A
        // result that is null or matches none of the three labels leaves the layout's own image in
        // place.
        String result = getIntent().getStringExtra("result");
        if ("稳健型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_wenjian);
        } else if ("保守型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_baoshou);
        } else if ("激进型".equals(result)) {
            mImg.setImageResource(R.drawable.icon_risk_jijin);
        }

    }

    @Override
    public void bindViews() {
        mImg = (ImageView) findViewById(R.id.img);
        mBtnTest = (Button) findViewById(R.id.button_test);
        mBtnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RiskResultActivity.this, WebActivity.class);
                intent.putExtra("url", "https://h5.live.app.example/fxcp/question/?sessionId=" +
                        LiveApplication.getInstance().getUserInfo().getSessionid());
                startActivity(intent);
                // Finishing here means that leaving the questionnaire does not return to this old
                // result.
                finish();
            }
        });
    }
}
