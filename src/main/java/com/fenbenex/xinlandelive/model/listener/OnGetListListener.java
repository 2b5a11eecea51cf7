/*
 * Generic list callbacks: success passes a List of T, and failure passes the code, message and
 * Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import java.util.List;

/**
 * A plain list.
 */
public interface OnGetListListener<T> extends IListener {
    void onGetListSuccess(List<T> list);
    void onError(Integer ret, String m, VolleyError error);
}
