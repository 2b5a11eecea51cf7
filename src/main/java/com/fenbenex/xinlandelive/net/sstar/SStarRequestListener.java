/*
 * Callbacks for SStarRequest.execute: onStart, then onSuccess with the parsed BaseBean or
 * onFailure with code, message and error, then onEnd.
 */
package com.fenbenex.xinlandelive.net.sstar;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.BaseBean;

public interface SStarRequestListener<T> {
    void onStart();

    void onSuccess(BaseBean<T> result);

    void onFailure(Integer ret, String m, VolleyError error);

    void onEnd();
}
