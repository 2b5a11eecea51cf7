/*
 * Callbacks for a room page. They cover the detail with its own error, sign-in state and signing,
 * and the favourite check. Adding and removing a favourite share one start callback, and the
 * requests besides the detail report failure through onError.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.HasSign;
import com.fenbenex.xinlandelive.bean.LiveRoomDetail;

/**
 * A room's header, sign-in and favourite state.
 */
public interface OnGetLiveRoomDetailListener extends IListener {
    void onGetSuccess(LiveRoomDetail detail);
    void onGetError(Integer ret, String m, VolleyError error);
    void onHasSign(HasSign sign);
    void onSignSuccess();
    void onCheckSuccess(boolean isFavorite);
    void onAddDeleteStart();
    void onAddSuccess();
    void onDeleteSuccess();
    void onError(Integer ret, String m, VolleyError error);
}
