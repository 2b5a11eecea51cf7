/*
 * Confirms the purchase of a kit box. It shows the item passed in the launching intent, loads the
 * user's gold balance and usable coupon count through KitBoxPurchaseModelImpl, and works out how
 * much is still to pay. The two model requests report back through the OnPurchaseKitBoxListener
 * callbacks, and the price panel is drawn only on the second onEnd call, after both have had a
 * chance to fill gold and couponCount. Picking a coupon in MyCouponActivity updates couponId and
 * couponPrice and redraws the panel. Paying first checks the password through the model, then
 * hands actualPrice and couponId to PayActivity, and a successful payment opens the kit box
 * content and closes this screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.model.impl.KitBoxPurchaseModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnPurchaseKitBoxListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

/**
 * 锦囊的确认购买页面
 */
public class KitBoxPurchaseActivity extends BaseActivity implements OnPurchaseKitBoxListener {
    /**
     * Request code for PayActivity; onActivityResult treats a result code of 100 under it as a
     * successful payment.
     */
    private static final int REQUEST_PAY = 560;
    private View mLinearCoupon, mLinearDiscount;
    private TextView mTxtActualPay, mTxtCoupon,mTxtDiscount, mTxtName, mTxtTime, mTxtPrice, mTxtVoucher, mTxtCouponStatus,
            mTxtTerm1;
    private EditText mEditPassword;
    private Button mBtnPay;
    private CheckBox mCheckBox;
    private Long kitBoxId;
    private String kitBoxName,kitBoxTime;
    private Integer price;
    /**
     * gold and couponCount come from the model callbacks. couponId stays 0 until a coupon is
     * picked, and setPriceText reads 0 as no coupon in use. endCount counts onEnd calls, and
     * actualPrice is 0 until setPriceText first runs.
     */
    private int gold,couponCount,couponId, couponPrice, actualPrice, endCount;
    private KitBoxPurchaseModelImpl model;
    private AlertDialog progress;
    private ImageView mImgKitBoxCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_box_purchase);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        Intent intent = getIntent();
        // Both extras default to 0 when absent; price is boxed into the Integer field and unboxed
        // again in the arithmetic of setPriceText.
        price = intent.getIntExtra("price", 0);
        kitBoxId = intent.getLongExtra("kit_box_id", 0);
        kitBoxName = intent.getStringExtra("kit_box_name");
        kitBoxTime = intent.getStringExtra("kit_box_time");
        getSupportActionBar().setTitle(R.string.pay_online);

        mTxtName.setText(kitBoxName);
        mTxtTime.setText(kitBoxTime);
        mTxtPrice.setText(String.valueOf(price));

        // The pay button waits for a password and a ticked checkbox (see isEnabled), and the
        // coupon row waits for setPriceText to decide whether it can be opened.
        mBtnPay.setEnabled(false);
        mLinearCoupon.setEnabled(false);

        mImgKitBoxCategory.setImageResource(R.drawable.icon_pnote);

        model = new KitBoxPurchaseModelImpl(this, mTag);
        // These two requests run independently; onEnd counts their completions before the price
        // panel is drawn.
        model.getAccount();
        model.getEffectiveCouponList(kitBoxId);
    }

    @Override
    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        mTxtActualPay = (TextView) findViewById(R.id.text_actual_pay);
        mTxtCoupon = (TextView) findViewById(R.id.text_coupon);
        mTxtDiscount = (TextView) findViewById(R.id.text_discount);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mTxtVoucher = (TextView) findViewById(R.id.text_voucher);
        mTxtCouponStatus = (TextView) findViewById(R.id.text_coupon_status);
        mEditPassword = (EditText) findViewById(R.id.edittext_password);
        mTxtTerm1 = (TextView) findViewById(R.id.text_term1);
        mBtnPay = (Button) findViewById(R.id.button_pay);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mImgKitBoxCategory = (ImageView) findViewById(R.id.img_kit_box_category);
        mLinearCoupon = findViewById(R.id.linear_coupon);
        mLinearDiscount = findViewById(R.id.linear_discount);

        // Both the watcher and the checkbox listener re-run isEnabled, so the button follows
        // whichever of the two inputs changed last.
        mEditPassword.addTextChangedListener(txtwatcher);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnPay.setEnabled(isEnabled());
            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the password check starts here; on success onCheckSuccess moves on to
                // PayActivity, and on failure onError handles it.
                model.checkPassword(mEditPassword.getText().toString());
            }
        });
        mTxtTerm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KitBoxPurchaseActivity.this, LiveTermActivity.class);
                // The statement page gets the session id, the kit box id and the current
                // actualPrice, which is still 0 if setPriceText has not run yet.
                intent.putExtra("url", "https://act.example/help/statement/?sessionId=" + LiveApplication.getInstance().getUserInfo().getSessionid()
                        + "&noteId=" + String.valueOf(kitBoxId)+"&moneyCost="+ actualPrice);
                startActivity(intent);
            }
        });

        mLinearCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KitBoxPurchaseActivity.this, MyCouponActivity.class);
                // Passes the current selection to the coupon list; the chosen coupon comes back to
                // onActivityResult under request code 63.
                intent.putExtra("coupon_flag", 1);
                intent.putExtra("kit_box_id", kitBoxId);
                intent.putExtra("coupon_id", couponId);
                intent.putExtra("coupon_price", couponPrice);
                startActivityForResult(intent, 63);
            }
        });
    }

    @Override
    public void onCheckStart() {
        // The dialog is kept in progress so that onCheckSuccess and onError can dismiss it.
        progress = AlertDialogUtils.showProgress(this, "支付中...", false);
    }

    @Override
    public void onCheckSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        //检测成功 进入支付页面
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("pay_type", 2);
        // PayActivity receives the id as an int, together with the chosen coupon and the already
        // discounted actualPrice.
        intent.putExtra("pay_id", kitBoxId.intValue());
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("pay_price", actualPrice);

        startActivityForResult(intent, REQUEST_PAY);
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onPurchaseSuccess() {

    }


    @Override
    public void onError(Integer errorCode, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        // Three error codes each open a follow-up screen, and ErrorUtils.onError still runs
        // afterwards for every error, matched or not.
        if (errorCode != null && errorCode == 50028) {
            startActivity(new Intent(this, BindMobileActivity.class));
        }

        if (errorCode != null && errorCode == 20039) {
            startActivity(new Intent(this, RealNameCheckActivity.class));
        }

        if (errorCode != null && errorCode == 20037) {
            Intent intent1 = new Intent(this, WebActivity.class);
            intent1.putExtra("url", "https://h5.live.example/fxcp/" +
                    "?sessionId=" + LiveApplication.getInstance().getUserInfo().getSessionid());
            startActivity(intent1);
        }

        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onGetCouponListSuccess(int couponCount) {
        this.couponCount = couponCount;
    }

    @Override
    public void onGetAccountSuccess(UserAccount account) {
        gold = account.getGoldCount();
    }

    @Override
    public void onGetAccountError(Integer errorCode, String message, VolleyError error) {
        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onEnd() {
        // The counter never resets, so only the second call redraws the panel; a third call leaves
        // it unchanged.
        endCount++;
        if (endCount == 2) {
            //获取到账户和优惠券信息
            setPriceText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1000 from the coupon picker carries the chosen coupon, and any other result
        // keeps the previous selection. Missing extras fall back to 0, which setPriceText reads as
        // no coupon.
        if (requestCode == 63) {
            if (resultCode == 1000) {
                couponId = data.getIntExtra("coupon_id", 0);
                couponPrice = data.getIntExtra("coupon_price", 0);
                setPriceText();
            }
        }

        if (requestCode ==REQUEST_PAY){
            if (resultCode==100){
                //支付成功
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =new Intent(KitBoxPurchaseActivity.this,KitBoxContentActivity.class);
                        intent.putExtra("kit_box_id",kitBoxId);
                        intent.putExtra("pk_type",1);
                        startActivity(intent);
                        finish();
                    }
                },1000);

            }
        }
    }


    /**
     * 控制支付按钮是否可用的条件
     */
    private boolean isEnabled() {
        // A password made only of whitespace counts as empty.
        return mEditPassword.getText().toString().trim().length() != 0 && mCheckBox.isChecked();
    }

    private void setPriceText() {
        // The coupon row first reflects how many coupons are available; if one is already
        // selected, the block below overrides that text with its amount and the used status.
        if (couponCount > 0) {
            mTxtCoupon.setText("您有" + couponCount + "张优惠券");
            mTxtCoupon.setTextColor(getResources().getColor(R.color.color_e02828));
            mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_more_right, 0);
            mTxtCouponStatus.setVisibility(View.VISIBLE);
            mTxtCouponStatus.setText("未使用");
            mLinearCoupon.setEnabled(true);
        } else {
            mTxtCoupon.setText(R.string.no_coupon_pay);
            mTxtCoupon.setTextColor(getResources().getColor(R.color.color_999999));
            mLinearCoupon.setEnabled(false);
            mTxtCouponStatus.setVisibility(View.GONE);
            mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (couponId != 0) {
            mTxtCoupon.setText("-" + couponPrice + "元");
            mTxtCoupon.setTextColor(getResources().getColor(R.color.color_e02828));
            mTxtCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_more_right, 0);
            mTxtCouponStatus.setVisibility(View.VISIBLE);
            mTxtCouponStatus.setText("已使用");
            mLinearCoupon.setEnabled(true);
        }
        int discount;
        //账户金额+优惠券金额大于等于购买金额 抵扣全部花费
        if (gold + couponPrice >= price) {
            discount = price;
            if (price > couponPrice) {
                //只需要付一部分
                mTxtVoucher.setText("-" + (price - couponPrice) + "元");
                mTxtVoucher.setTextColor(getResources().getColor(R.color.color_e02828));
            } else {
                //不需要付钱
                mTxtVoucher.setText("无可用电子卡");
                mTxtVoucher.setTextColor(getResources().getColor(R.color.color_999999));
            }
        } else {
            //电子卡和优惠券合计抵扣金额
            discount = gold + couponPrice;
            // Otherwise both are used in full and the rest is paid: price 30, gold 10 and coupon 5
            // give discount 15 and actualPrice 15. The voucher line shows the gold amount only
            // when it is non-zero.
            if(gold!=0){
                mTxtVoucher.setText("-" + gold + "元");
                mTxtVoucher.setTextColor(getResources().getColor(R.color.color_e02828));
            }else{
                mTxtVoucher.setText("无可用电子卡");
                mTxtVoucher.setTextColor(getResources().getColor(R.color.color_999999));
            }

        }


        // Clamped at 0 so that the amount shown and passed to PayActivity is never negative.
        actualPrice=Math.max(0,price-discount);//实际价格
        mTxtActualPay.setText(actualPrice+"元");

        // The discount row is hidden when neither gold nor a coupon lowers the price.
        if(discount==0){
            mLinearDiscount.setVisibility(View.GONE);
        }else{
            mLinearDiscount.setVisibility(View.VISIBLE);
            mTxtDiscount.setText("-" + discount + "元");


            if(discount>price){
                mTxtDiscount.setText("-" + price + "元");
            }

        }
    }

    /**
     * Only afterTextChanged does work: after every edit of the password it recomputes whether the
     * pay button is enabled.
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
            mBtnPay.setEnabled(isEnabled());
        }
    };
}
