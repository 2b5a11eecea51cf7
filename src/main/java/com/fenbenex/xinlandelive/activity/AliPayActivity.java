/*
 * Launches an Alipay payment for the order string passed in the "pay_params" extra, then reports
 * the outcome and closes. PayTask.pay blocks, so it runs on a worker thread, and its raw result
 * string goes back to the main thread as a SDK_PAY_FLAG message. mHandler parses that string,
 * shows a toast for success, pending or failure, and always finishes the activity.
 */
package com.fenbenex.xinlandelive.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.fenbenex.xinlandelive.R;

public class AliPayActivity extends BaseActivity {
	/**
	 * Message code that tags the pay result sent from the worker thread, so handleMessage can pick
	 * it out.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Only status 9000 sets result code 0x7d0 (2000); pending and failed
						// payments finish with no result set.
						setResult(0x7d0);//成功
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(AliPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}

					// Runs for every status, so the screen closes after one payment attempt
					// whatever its outcome.
					finish();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedTitle(false);
		setContentView(R.layout.activity_alipay);

		final String orderInfo = getIntent().getStringExtra("pay_params");
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(AliPayActivity.this);
				// This call blocks until the user leaves the payment UI, which is why it runs off
				// the main thread; the second argument asks the SDK to show its loading indicator.
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void bindViews()
	{

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any result message still queued, so handleMessage cannot toast or finish after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);

	}
}
