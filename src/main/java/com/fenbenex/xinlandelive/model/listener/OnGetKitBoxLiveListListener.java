/*
 * Adds a room's product note list to the kit box permission check, with its own success and error
 * callbacks.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.PNoteListBean;
import java.util.List;

/**
 * The product notes of a room.
 */
public interface OnGetKitBoxLiveListListener extends OnCheckKitBoxListener {
    void onGetSuccess(List<PNoteListBean> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
