package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.PNotePermission;

/**
 * The check whether the user may open a kit box or product note.
 */
public interface OnCheckKitBoxListener extends IListener {
    void onCheckStart();
    void onCheckSuccess(PNotePermission permission, Long id);
    void onCheckError(Integer ret, String m, VolleyError error);
}
