package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import java.util.List;

/**
 * The list of all rooms, kept in the database; onSaveEtag hands on the list's new signature.
 */
public interface OnGetLiveRoomListListener extends IListener {
    void onSaveEtag(String etag);
    void onGetSuccess(List<AllCastRoomTable> list);
    void onGetError(Integer ret, String m, VolleyError error);
}
