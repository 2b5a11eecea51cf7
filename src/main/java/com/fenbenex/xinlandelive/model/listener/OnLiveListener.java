/*
 * Callbacks for a live room, on top of those in OnCheckKitBoxListener. There are separate success
 * and error pairs for the opinion list, the announcement and the newest opinions, and the
 * newest-opinions request also has a start callback; each error gets a result code, message and
 * Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Announcement;
import com.fenbenex.xinlandelive.bean.Opinion;

import java.util.List;

public interface OnLiveListener extends OnCheckKitBoxListener {
    void onGetOpinionListSuccess(List<Opinion> opinions);

    void onGetOpinionListError(Integer ret, String m, VolleyError error);

    public void onGetAnnouncementSuccess(Announcement announcement);

    public void onGetAnnouncementError(Integer ret, String m, VolleyError error);

    void onGetNewestOpinionListStart();

    void onGetNewestOpinionListSuccess(List<Opinion> opinions);

    void onGetNewestOpinionListError(Integer ret, String m, VolleyError error);
}
