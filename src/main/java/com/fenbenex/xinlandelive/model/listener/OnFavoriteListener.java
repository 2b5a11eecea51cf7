/*
 * Callbacks for the favourite rooms screen. The list request reports success or error, and delete
 * has start, success and error. Sort has start, success and end but no error callback of its own.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.FavoriteCastRoom;
import java.util.List;

/**
 * The favourite rooms: list, delete and sort.
 */
public interface OnFavoriteListener extends IListener {
    void onGetFavoriteListSuccess(List<FavoriteCastRoom> list);
    void onGetFavoriteError(Integer ret, String m, VolleyError error);
    void onDeleteStart();
    void onDeleteSuccess();
    void onDeleteError(Integer ret, String m, VolleyError error);
    void onSortStart();
    void onSortSuccess();
    void onSortEnd();
}
