/*
 * Callbacks for a list of cast rooms: the CastRoom list on success, or a result code, message and
 * Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.CastRoom;

import java.util.List;

public interface OnLiverRankListener extends IListener {
	void onError(Integer ret, String m, VolleyError error);

	void onGetCastRoomSuccess(List<CastRoom> castRooms);
}
