/*
 * Lets a logged-in user send a stock question to a cast room whose number, host name and avatar
 * URL arrive as intent extras. The stock code is picked on AskStockCodeListActivity and comes back
 * through onActivityResult. The question text is checked here before AskStockModelImpl.ask is
 * called. The model reports back through the OnAskStockListener callbacks, which show and cancel a
 * progress dialog and close the screen on success. Avatar loads are tagged with the activity and
 * network requests with mTag, so both are cancelled when the activity is destroyed.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.AskStockCastRoom;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.AskStockModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnAskStockListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

import java.util.List;

public class AskStockActivity extends BaseActivity implements View.OnClickListener, OnAskStockListener {

    private ImageView mImgHead;
    private TextView mTxtName;
    private TextView mTxtStockCode;
    private Button mBtnCommit;
    private EditText mEditContent;

    /**
     * Read once from the intent in onCreate; castRoomNum is sent with the ask request.
     */
    private String castRoomNum;
    private String headUrl;
    private String nickName;

    private AskStockModelImpl model;

    /**
     * Created by onAskStart and null until the first ask starts, hence the null checks before
     * cancel.
     */
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_stock);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.ask_stock);

        Intent intent = getIntent();
        castRoomNum = intent.getStringExtra("cast_room_num");
        nickName = intent.getStringExtra("name");
        headUrl = intent.getStringExtra("head_url");

        // The views are already bound here because BaseActivity.setContentView calls bindViews.
        mTxtName.setText(nickName);

        // Tagged with this activity so onDestroy can cancel the load; the default circular head is
        // shown while loading and on failure.
        Picasso.with(this)
                .load(PicassoHelper.parseUrl(headUrl))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform())
                .tag(this)
                .into(mImgHead);

        // Passing mTag lets BaseActivity.onDestroy cancel this model's pending requests.
        model = new AskStockModelImpl(this, mTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any avatar load still pending under this activity's tag, so it does not complete
        // into this screen's ImageView after the screen is gone.
        Picasso.with(getApplicationContext())
                .cancelTag(this);
    }

    @Override
    public void bindViews() {
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtStockCode = (TextView) findViewById(R.id.text_stock_code);
        mBtnCommit = (Button) findViewById(R.id.button_commit);
        mEditContent = (EditText) findViewById(R.id.edit_content);

        // The stock-code TextView acts as a button that opens the code picker.
        mTxtStockCode.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onAskStart() {
        progress = AlertDialogUtils.showProgress(this, "提问中...", false);
    }

    @Override
    public void onAskSuccess() {
        if (progress != null) {
            progress.cancel();
        }

        ToastUtils.showText(this, R.string.ask_success);
        finish();
    }

    @Override
    public void onAskError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }

        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_stock_code:
                Intent intent = new Intent(this, AskStockCodeListActivity.class);
                // The result is read in onActivityResult, which requires both REQUEST_ASK_CODE and
                // RESULT_ASK_CODE.
                startActivityForResult(intent, Code.Request.REQUEST_ASK_CODE);
                break;
            case R.id.button_commit:
                // When not logged in, login or registration is offered instead of sending, and the
                // form keeps its contents.
                if (!LiveApplication.getInstance().isLogin()) {
                    showDialog();
                    return;
                }

                String stockCode = mTxtStockCode.getText().toString();
                String content = mEditContent.getText().toString();
                // A pick from the list replaces this prompt text, so if the text still equals the
                // prompt, no code has been chosen yet.
                if ("请输入股票代码/股票名称".equals(stockCode)) {
                    ToastUtils.showText(this, R.string.please_input_stock_code);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showText(this, R.string.please_input_question);
                    return;
                }
                // Length is counted in chars and 10 to 100 inclusive passes, so 9 is too short and
                // 101 too long. The empty case is checked first so it gets its own message.
                if (content.length() < 10) {
                    ToastUtils.showText(this, R.string.less_than_10);
                    return;
                }
                if (content.length() > 100) {
                    ToastUtils.showText(this, R.string.more_than_100);
                    return;
                }

                // Arguments go in the order room, content, code; progress and outcome arrive
                // through onAskStart, onAskSuccess and onAskError.
                model.ask(castRoomNum, content, stockCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Any other result leaves the shown code unchanged, so data is only
        // read when the picker set it.
        if (requestCode == Code.Request.REQUEST_ASK_CODE && resultCode == Code.Result.RESULT_ASK_CODE) {
            mTxtStockCode.setText(data.getStringExtra("stock_code"));
        }
    }

    @Override
    public void onGetListSuccess(List<AskStockCastRoom> list) {

    }

    @Override
    public void onGetListError(Integer code, String message, VolleyError error) {

    }

    /**
     * Cancel only dismisses the dialog. Login and Register open LoginRegisterActivity on the
     * matching page and leave this activity on the back stack, so the user can come back and
     * submit.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AskStockActivity.this, LoginRegisterActivity.class);
                intent.putExtra("page", Flag.LoginRegisterPage.LOGIN);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AskStockActivity.this, LoginRegisterActivity.class);
                intent.putExtra("page", Flag.LoginRegisterPage.REGISTER);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
