/*
 * Receives the user's kit box orders on success, or the code, message and Volley error on failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.KitBoxOrder;
import java.util.List;

/**
 * The user's kit box orders.
 */
public interface OnGetMyOrderListener extends IListener {
    void onGetSuccess(List<KitBoxOrder> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
