/*
 * Callbacks for loading notes: failure gets a result code, message and Volley error; success gets
 * the LiveNote list.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.LiveNote;

import java.util.List;

public interface OnGetNoteListener extends IListener {
    void onGetError(Integer ret, String m, VolleyError error);

    void onGetSuccess(List<LiveNote> liveNotes);
}
