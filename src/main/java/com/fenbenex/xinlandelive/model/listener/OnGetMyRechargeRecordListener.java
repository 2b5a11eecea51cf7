/*
 * Receives the user's recharge records on success, or the code, message and Volley error on
 * failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.RechargeRecord;
import java.util.List;

/**
 * The user's recharges.
 */
public interface OnGetMyRechargeRecordListener extends IListener {
    void onGetSuccess(List<RechargeRecord> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
