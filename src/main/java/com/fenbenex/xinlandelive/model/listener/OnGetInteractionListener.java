/*
 * Receives a room's interaction list on success, or the code, message and Volley error on failure.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Interaction;
import java.util.List;

/**
 * The chat list of a room.
 */
public interface OnGetInteractionListener extends IListener {
    void onGetSuccess(List<Interaction> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
