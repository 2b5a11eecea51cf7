/*
 * Lets the user pay for a gift, a reward or a purchase through Alipay or WeChat Pay, with the
 * request type taken from the pay_type extra. onCreate reads the order extras and asks
 * NewPayModelImpl for the account, whose reply sets the amount label. The pay button sends the
 * order through the model. Its callbacks close the screen when the order is already SUCCESS, and
 * otherwise launch AliPayActivity (request 100) or WXPayActivity (request 101), whose outcome
 * onActivityResult reads. The static ret field links this screen to RealNameCheckActivity: when
 * that screen sets ret after a successful check, onResume repeats the pay click.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.PayBean;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.model.impl.NewPayModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnNewPayListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayActivity extends BaseActivity implements View.OnClickListener,OnNewPayListener {

    /**
     * WeChat API handle, used here only to check that WeChat is installed before WXPayActivity is
     * launched.
     */
    private IWXAPI api;
    private View mLinearAlipay,mLinearWxpay,mLinearPay;
    private Button mBtnPay;
    private ImageView mImgAlipay;
    private ImageView mImgWxpay;
    private TextView mTxtPay;
    private View root;

    //是否选择支付宝，默认是
    private boolean isAlipayChecked = true;
    /**
     * 0 sends a gift, 1 sends a reward, and any other value buys through buyPNote; it also decides
     * how onGetAccountSuccess works out the amount shown.
     */
    private int payType;
    private NewPayModelImpl model;
    //记录参数
    private String castRoomNum;
    private int couponId;
    /**
     * payId goes to sendGift and buyPNote; payPrice goes to reward and is the base of the amount
     * shown.
     */
    private int payId,payPrice;
    //标志手机号是否已风控审核
    public static int ret;
    private AlertDialog progress;
    /**
     * The first two are the values ret takes; PAY_SUCCESS is the result code handed back to the
     * caller when the payment completes.
     */
    public static final int MOBILE_NAME_RISK_SUCCESS = 1,MOBILE_NAME_RISK_DEFAULT= 0,PAY_SUCCESS = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_pay);

        api = WXAPIFactory.createWXAPI(this,null);
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        payType = getIntent().getIntExtra("pay_type", 0);
        payId = getIntent().getIntExtra("pay_id", 0);
        payPrice = getIntent().getIntExtra("pay_price",0);
        couponId = getIntent().getIntExtra("coupon_id",0);
        // Clears the app-wide pay result, so a 1 left from an earlier WeChat payment is not read
        // as success under request 101.
        LiveApplication.getInstance().setPayResult(0);

        model = new NewPayModelImpl(this,mTag);

        // The reply only sets the amount label in onGetAccountSuccess; paying does not wait for
        // it.
        model.getAccount();
        ret = MOBILE_NAME_RISK_DEFAULT;

    }

    @Override
    public void bindViews() {
        root = findViewById(R.id.root);
        mImgAlipay = (ImageView) findViewById(R.id.img_alipay);
        mImgWxpay = (ImageView) findViewById(R.id.img_wxpay);
        mLinearAlipay = findViewById(R.id.linear_alipay);
        mLinearWxpay = findViewById(R.id.linear_wxpay);
        mTxtPay = (TextView) findViewById(R.id.text_pay);
        mBtnPay = (Button) findViewById(R.id.button_pay);
        mLinearPay = findViewById(R.id.linear_pay);
        mLinearAlipay.setOnClickListener(this);
        mLinearWxpay.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        root.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A real-name check started from onPayError sets ret to success before the user returns
        // here; performClick runs onClick, which resets ret first, so each successful check
        // triggers only one retry.
        if (ret == MOBILE_NAME_RISK_SUCCESS){
            mBtnPay.performClick();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.umeng_socialize_fade_in,R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_pay:
                // Reset before the request, so the onResume retry cannot fire again on the next
                // resume.
                ret = 0;
                if (payType == 0){
                    // The channel string follows the radio choice. Example: payType 1 with WeChat
                    // selected calls reward(room, "WXPAY_APP", payPrice).
                    model.sendGift(castRoomNum, isAlipayChecked? "ALIPAY_APP": "WXPAY_APP", payId);
                }else if(payType == 1){
                    model.reward(castRoomNum, isAlipayChecked? "ALIPAY_APP": "WXPAY_APP", payPrice);
                }else {
                    model.buyPNote(isAlipayChecked? "ALIPAY_APP": "WXPAY_APP", payId, couponId);
                }


                break;
            case R.id.linear_wxpay:
                // Acts only on a real change, so tapping the option that is already selected
                // leaves the icons alone.
                if(isAlipayChecked){
                    isAlipayChecked = false;
                    mImgAlipay.setImageResource(R.drawable.icon_pay_unchecked);
                    mImgWxpay.setImageResource(R.drawable.icon_pay_checked);
                }
                break;
            case R.id.linear_alipay:
                if(!isAlipayChecked){
                    isAlipayChecked = true;
                    mImgAlipay.setImageResource(R.drawable.icon_pay_checked);
                    mImgWxpay.setImageResource(R.drawable.icon_pay_unchecked);
                }
                break;
            // A tap on the background outside the panel closes the screen the same way Back does.
            case R.id.root:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request 100 is AliPayActivity; only result code 2000 finishes with PAY_SUCCESS, and
            // any other result leaves this screen open to try again.
            case 100:
                if (resultCode == 2000){
                    setResult(PAY_SUCCESS);
                    onBackPressed();
                }

                break;
            // Request 101 is WXPayActivity; its resultCode is ignored, and success is read from
            // the app-wide pay result, which is cleared to 0 before finishing.
            case 101:
                if (LiveApplication.getInstance().getPayResult() == 1){
                    LiveApplication.getInstance().setPayResult(0);
                    setResult(PAY_SUCCESS);
                    onBackPressed();
                }
                break;
        }

    }

    @Override
    public void onPayStart() {
        // The dialog is cancelled in onPayError and onPaySuccess.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onPayError(Integer errorCode, String message, VolleyError error) {
        if (progress != null){
            progress.cancel();
        }
        // The code checks are independent; a matching code opens its screen, and ErrorUtils still
        // reports the error after every branch.
        if (errorCode != null && errorCode == 50028){
            Intent intent = new Intent(this, BindMobileActivity.class);
            startActivity(intent);
        }
        // auto_finish makes RealNameCheckActivity set ret and finish on success, which lets
        // onResume here resend the payment.
        if (errorCode != null && errorCode == 20039) {//风控,再次实名认证
            Intent intent = new Intent(this,RealNameCheckActivity.class);
            intent.putExtra("auto_finish", true);
            startActivity(intent);
        }
        if (errorCode != null && errorCode == 20037) {//风控
            // Opens a web page carrying the current session id, also with auto_finish.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url","https://h5.live.example/fxcp/?sessionId="+LiveApplication.getInstance().getUserInfo().getSessionid());
            intent.putExtra("auto_finish", true);
            startActivity(intent);
        }
        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onPaySuccess(PayBean data) {
        if (progress != null){
            progress.cancel();
        }
        // An order the server already reports as SUCCESS needs no gateway step, so the screen
        // closes here.
        if ("SUCCESS".equals(data.getOrder_status())) {
            //支付成功
            ToastUtils.showText(this,"支付成功");
            setResult(PAY_SUCCESS);
            onBackPressed();
            return;
        }
        if(isAlipayChecked){
            //支付宝支付
            Intent intent = new Intent(this, AliPayActivity.class);
            // Both gateway screens receive the pay_gateway_url value under the pay_params key.
            intent.putExtra("pay_params", data.getPay_gateway_url());
            startActivityForResult(intent, 100);
        } else {
            //微信支付，判断有没安装微信，没有就提示安装
            if(api.isWXAppInstalled()) {
                Intent intent = new Intent(this, WXPayActivity.class);
                intent.putExtra("pay_params", data.getPay_gateway_url());
                startActivityForResult(intent, 101);
            }else {
                //提示未安装微信
                ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
            }
        }
    }

    @Override
    public void onGetAccountSuccess(UserAccount data) {
        // Gifts and rewards are offset by the gold balance. For example, payPrice 10 with 3 gold
        // shows 7元, and 12 gold shows 0元 and hides the payment-method row. Other types show the
        // full price and hide the row only when the price is 0.
        if (payType == 0 || payType == 1){
            if (data.getGoldCount() >= payPrice){
                mTxtPay.setText("实际支付: 0元");
                mLinearPay.setVisibility(View.GONE);
            }else {
                mTxtPay.setText("实际支付: " + (payPrice - data.getGoldCount()) + "元");
            }
        }else {
            mTxtPay.setText("实际支付: " + payPrice + "元");
            if (payPrice == 0){
                mLinearPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure the label keeps the text it already has.
     */
    @Override
    public void onGetAccountError(Integer errorCode, String message, VolleyError error) {

    }

    @Override
    public void onEnd() {

    }
}
