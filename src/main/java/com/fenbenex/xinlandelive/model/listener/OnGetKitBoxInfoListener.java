/*
 * Receives either a kit box detail or a product note detail through separate success callbacks,
 * with one onGetError for both.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.KitBoxDetail;
import com.fenbenex.xinlandelive.bean.PNoteDetail;

/**
 * A kit box or product note.
 */
public interface OnGetKitBoxInfoListener extends IListener {
    void onGetKitBoxSuccess(KitBoxDetail detail);
    void onGetPNoteSuccess(PNoteDetail detail);
    void onGetError(Integer ret, String m, VolleyError error);
}
