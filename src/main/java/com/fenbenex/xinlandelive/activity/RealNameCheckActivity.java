/*
 * Collects a name and an ID card number and sends them to RealNameCheckModelImpl. The commit
 * button is enabled only while both fields hold non-blank text. On success, a launch with
 * auto_finish (as PayActivity does) sets PayActivity.ret and simply finishes, so the pending
 * payment retries. Any other launch opens RealNameCheckSuccessActivity with the trimmed values.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.RealNameCheck;
import com.fenbenex.xinlandelive.model.impl.RealNameCheckModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnCommitRealNameListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

public class RealNameCheckActivity extends BaseActivity implements OnCommitRealNameListener{

    private EditText mEditName,mEditIDCard;
    private Button mBtnCommit;
    private RealNameCheckModelImpl model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("实名认证");

        // Starts disabled because the watcher only re-evaluates after a field changes.
        mBtnCommit.setEnabled(false);
        model = new RealNameCheckModelImpl(this,mTag);
    }

    @Override
    public void bindViews() {
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditIDCard = (EditText) findViewById(R.id.edit_id_card);
        mBtnCommit = (Button) findViewById(R.id.button_commit);

        mEditName.addTextChangedListener(txtwatcher);
        mEditIDCard.addTextChangedListener(txtwatcher);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are sent, matching the blank test in isEnabled.
                String name = mEditName.getText().toString().trim();
                String idCard = mEditIDCard.getText().toString().trim();
                model.commitRealName(name,idCard);
            }
        });

    }

    /**
     * One watcher is shared by both fields; each change re-checks both, so clearing either one
     * disables the button again.
     */
    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEnabled()){
                mBtnCommit.setEnabled(true);
            }else {
                mBtnCommit.setEnabled(false);
            }
        }
    };

    private boolean isEnabled(){
        // Trimming makes whitespace-only input count as empty; for example, a name of "  " keeps
        // the button disabled.
        return mEditName.getText().toString().trim().length() != 0 && mEditIDCard.getText().toString().trim().length() != 0 ;
    }

    @Override
    public void onCommitSuccess(RealNameCheck data) {
        if (getIntent().getBooleanExtra("auto_finish", false)) {
            //自动跳转回来的
            PayActivity.ret = PayActivity.MOBILE_NAME_RISK_SUCCESS;
            finish();
        }else {
            Intent intent = new Intent(this,RealNameCheckSuccessActivity.class);
            intent.putExtra("name", mEditName.getText().toString().trim());
            intent.putExtra("id_card",mEditIDCard.getText().toString().trim());
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCommitError(Integer errorCode, String message, VolleyError error) {
        // A failed commit keeps the screen open so the input can be corrected.
        ErrorUtils.onError(this, errorCode, message, error);
    }
}
