/*
 * Adds the message list and message deletion to the kit box check. A failed delete is reported
 * through onDeleteEnd, which takes the error arguments.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Message;
import java.util.List;

/**
 * The user's messages and deleting them.
 */
public interface OnGetMessageListener extends OnCheckKitBoxListener {
    void onGetSuccess(List<Message> list);
    void onGetError(Integer ret, String m, VolleyError error);
    void onDeleteStart();
    void onDeleteSuccess();
    void onDeleteEnd(Integer ret, String m, VolleyError error);
}
