// Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): no Alipay app or pay page is
// reached, so every order comes back unpaid, as the SDK answers when the user leaves the payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's result format; status 6001 is "cancelled by the user", i.e. unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
