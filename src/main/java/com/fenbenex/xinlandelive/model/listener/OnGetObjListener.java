/*
 * Generic callbacks: success delivers one object of type T, and failure gets a result code,
 * message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnGetObjListener<T> extends IListener {
    void onGetObjSuccess(T t);

    void onError(Integer ret, String m, VolleyError error);
}
