/*
 * Receives the user's note list, or the code, message and Volley error on failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Note;
import java.util.List;

/**
 * The user's questions.
 */
public interface OnGetMyNoteListener extends IListener {
    void onGetSuccess(List<Note> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
