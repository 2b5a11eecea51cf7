package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.RealNameCheck;

/**
 * Sending the real name and id card number.
 */
public interface OnCommitRealNameListener extends IListener {
    void onCommitSuccess(RealNameCheck check);
    void onCommitError(Integer ret, String m, VolleyError error);
}
