/*
 * Collects a suggestion and a contact number and submits both through SuggestionFeedbackModelImpl.
 * The submit button starts disabled, and a text watcher enables it only while both fields hold
 * non-blank text. The model reports back through onCommitSuccess, which closes the screen, or
 * onCommitError.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.model.impl.SuggestionFeedbackModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnCommitSuggestionListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;

public class SuggestionFeedbackActivity extends BaseActivity implements OnCommitSuggestionListener {

    private EditText mEditSuggestion, mEditMobile;
    private Button mBtnCommit;

    private SuggestionFeedbackModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_feedback);
        StatusBarUtil.setColor(SuggestionFeedbackActivity.this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.suggestion_feedback);
        // Stays disabled until afterTextChanged first sees both fields filled.
        mBtnCommit.setEnabled(false);
        model = new SuggestionFeedbackModelImpl(this, mTag);
    }

    @Override
    public void bindViews() {
        mEditSuggestion = (EditText) findViewById(R.id.edittext_input_suggestion);
        mEditMobile = (EditText) findViewById(R.id.edittext_input_contact);
        mBtnCommit = (Button) findViewById(R.id.button_commit);

        // Both fields share one watcher, so an edit in either one re-checks both.
        mEditSuggestion.addTextChangedListener(txtwatcher);
        mEditMobile.addTextChangedListener(txtwatcher);

        mBtnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, matching the check in isEnabled.
                String mobile = mEditMobile.getText().toString().trim();
                String suggestion = mEditSuggestion.getText().toString().trim();
                model.commitSuggestion(suggestion, mobile);
            }
        });
    }

    private TextWatcher txtwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEnabled()) {
                mBtnCommit.setEnabled(true);
            } else {
                mBtnCommit.setEnabled(false);
            }
        }
    };

    /**
     * Trims before measuring, so whitespace-only input counts as empty: a suggestion of three
     * spaces gives false whatever the contact field holds.
     */
    private boolean isEnabled() {
        return mEditSuggestion.getText().toString().trim().length() != 0
                && mEditMobile.getText().toString().trim().length() != 0;
    }

    @Override
    public void onCommitSuccess() {
        ToastUtils.showText(this, R.string.commit_success);
        // The screen closes only on success; on error it stays open with the text kept, so the
        // user can submit again.
        finish();

    }

    @Override
    public void onCommitError(Integer errorCode, String message, VolleyError error) {
        ErrorUtils.onError(this, errorCode, message, error);

    }

}
