/*
 * Gets the update check's result: UpdateInfo on success, or the code, message and Volley error on
 * failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.UpdateInfo;

/**
 * The update check.
 */
public interface OnCheckVersionListener extends IListener {
    void onCheckSuccess(UpdateInfo info);
    void onCheckError(Integer ret, String m, VolleyError error);
}
