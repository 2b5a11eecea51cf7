/*
 * Adds the invite code, real-name check and risk check results to the account callbacks. The three
 * checks share onCheckError, while account errors keep their own callback.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.InviteCode;
import com.fenbenex.xinlandelive.bean.RealNameCheck;
import com.fenbenex.xinlandelive.bean.RiskCheck;

/**
 * The invitation, real-name and risk checks of the My page.
 */
public interface OnGetInviteCodeListener extends OnGetAccountListener {
    void onGetInviteCode(InviteCode code);
    void onRealNameCheck(RealNameCheck check);
    void onRiskCheck(RiskCheck check);
    void onCheckError(Integer ret, String m, VolleyError error);
}
