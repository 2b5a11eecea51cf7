/*
 * Takes a coin amount and a payment channel, then starts a recharge. The recharge button is
 * enabled only while the trimmed amount is non-blank. Alipay and WeChat ask PayModelImpl for pay
 * info with channel codes "22" and "21". The bank option only shows a dialog that leads to
 * customer service. On success the gateway URL opens AliPayActivity (request 100) or WXPayActivity
 * (request 101). This screen closes when Alipay returns result code 2000, or when the
 * application-wide pay-result flag is 1 after WeChat returns.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.PayInfo;
import com.fenbenex.xinlandelive.model.impl.PayModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetPayInfoListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CoinRechargeActivity extends BaseActivity implements View.OnClickListener, OnGetPayInfoListener {
    private Button mBtnRecharge;
    private EditText mEditCoin;
    private RadioButton mRadioAlipay;
    private RadioButton mRadioWXpay;
    private RadioButton mRadioBankpay;

    private IWXAPI msgApi;
    /**
     * Built in a field initializer with this activity as the OnGetPayInfoListener, so pay-info
     * results come back to onGetPayInfoSuccess and onGetPayInfoError.
     */
    private PayModelImpl model = new PayModelImpl(this, mTag);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API needs the activity's context, which exists only from onCreate on.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_coin_recharge);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.coin_recharge);
        // Starts disabled because the amount field starts empty. After each edit, txtwatcher
        // recomputes the state.
        mBtnRecharge.setEnabled(false);
        // Clears the shared pay-result flag, so a 1 left by an earlier payment cannot close this
        // screen when WXPayActivity returns under request 101.
        LiveApplication.getInstance().setPayResult(0);
    }

    @Override
    public void bindViews() {
        mBtnRecharge = (Button) findViewById(R.id.button_recharge);
        mEditCoin = (EditText) findViewById(R.id.edittext_coin);
        mRadioAlipay = (RadioButton) findViewById(R.id.radio_alipay);
        mRadioWXpay = (RadioButton) findViewById(R.id.radio_wxpay);
        mRadioBankpay = (RadioButton) findViewById(R.id.radio_bankpay);
        mBtnRecharge.setOnClickListener(this);
        mRadioAlipay.setOnClickListener(this);
        mRadioWXpay.setOnClickListener(this);
        mRadioBankpay.setOnClickListener(this);
        mEditCoin.addTextChangedListener(txtwatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those chosen in onGetPayInfoSuccess: 100 for Alipay, 101 for
        // WeChat.
        switch (requestCode) {
            case 100:
                // Only result code 2000 closes the screen. Any other result keeps it open so the
                // user can try again.
                if (resultCode == 2000) {
                    finish();
                }
                break;
            case 101:
                // The WeChat path reads the application-wide flag rather than resultCode. It
                // resets the flag to 0 before finishing so a success is acted on only once.
                if (LiveApplication.getInstance().getPayResult() == 1) {
                    LiveApplication.getInstance().setPayResult(0);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_recharge:
                // The channel is whichever radio is checked. The bank dialog is the fallback
                // whenever neither Alipay nor WeChat is checked. The amount is sent as trimmed
                // text, and the only rule enforced is the button's non-blank check.
                if (mRadioAlipay.isChecked()) {
                    model.pay(mEditCoin.getText().toString().trim(), "22");
                } else if (mRadioWXpay.isChecked()) {
                    // 是否安装微信
                    if (msgApi.isWXAppInstalled()) {
                        // A pay request for WeChat is made only when the WeChat app is installed.
                        // Otherwise the user just gets a toast.
                        model.pay(mEditCoin.getText().toString().trim(), "21");
                    } else {
                        ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
                    }
                } else {
                    showDialog();
                }
                break;
            // The three radios are kept mutually exclusive by hand: clicking one unchecks
            // whichever other one is checked and re-checks the clicked one.
            case R.id.radio_alipay:
                if (mRadioWXpay.isChecked()) {
                    mRadioWXpay.setChecked(false);
                    mRadioAlipay.setChecked(true);
                }
                if (mRadioBankpay.isChecked()) {
                    mRadioBankpay.setChecked(false);
                    mRadioAlipay.setChecked(true);
                }
                break;
            case R.id.radio_bankpay:
                if (mRadioAlipay.isChecked()) {
                    mRadioAlipay.setChecked(false);
                    mRadioBankpay.setChecked(true);
                }
                if (mRadioWXpay.isChecked()) {
                    mRadioWXpay.setChecked(false);
                    mRadioBankpay.setChecked(true);
                }
                break;
            case R.id.radio_wxpay:
                if (mRadioAlipay.isChecked()) {
                    mRadioAlipay.setChecked(false);
                    mRadioWXpay.setChecked(true);
                }
                if (mRadioBankpay.isChecked()) {
                    mRadioBankpay.setChecked(false);
                    mRadioWXpay.setChecked(true);
                }
                break;
        }
    }

    /**
     * The recharge order from the server goes to the pay screen of the chosen channel.
     */
    @Override
    public void onGetPayInfoSuccess(PayInfo payInfo) {
        // The channel is read from the radios when the response arrives, not when pay was called.
        // Anything other than Alipay opens WXPayActivity.
        boolean alipay = mRadioAlipay.isChecked();
        Intent intent = new Intent(this, alipay ? AliPayActivity.class : WXPayActivity.class);
        intent.putExtra("pay_params", payInfo.getPay_gateway_url());
        startActivityForResult(intent, alipay ? 100 : 101);
    }

    @Override
    public void onGetPayInfoError(Integer ret, String m, VolleyError error) {
        // Error display, including server codes and Volley errors, is left to ErrorUtils.
        ErrorUtils.onError(this, ret, m, error);
    }

    /**
     * The bank channel makes no payment request. Cancel just dismisses the dialog, and the
     * positive button opens CustomerServiceActivity.
     */
    private void showDialog() {
        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        // 对话框中的内容
        builder.setMessage(R.string.bank_hint);
        // 对话框中取消按钮
        builder.setNegativeButton(R.string.cancel, null);
        // 对话框中确定按钮
        builder.setPositiveButton(R.string.customer_service, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CoinRechargeActivity.this, CustomerServiceActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Only afterTextChanged acts: it refreshes the recharge button after every change to the
     * amount.
     */
    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBtnRecharge.setEnabled(isEnabled());
        }
    };

    /**
     * Whitespace-only input counts as empty, so "   " keeps the button disabled.
     */
    private boolean isEnabled() {
        return mEditCoin.getText().toString().trim().length() != 0;
    }
}
