package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.UserAccount;

/**
 * The user's coin account; onEnd follows each account request.
 */
public interface OnGetAccountListener extends IListener {
    void onGetAccountSuccess(UserAccount account);
    void onGetAccountError(Integer ret, String m, VolleyError error);
    void onEnd();
}
