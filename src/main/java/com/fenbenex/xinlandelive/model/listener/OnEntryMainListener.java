package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.AdvJson;
import com.fenbenex.xinlandelive.bean.Advertisement;
import com.fenbenex.xinlandelive.bean.CastRoom;
import java.util.List;

/**
 * The home page: focus pictures, recommended rooms, live count and ads; onEnd follows each request.
 */
public interface OnEntryMainListener extends IListener {
    void onGetAdvertisementSuccess(List<Advertisement> list);
    void onGetRecommendedCastRoomSuccess(List<CastRoom> list, String type);
    void onGetLiveCount(Integer count);
    void onGetAdv(AdvJson adv);
    void onError(Integer ret, String m, VolleyError error);
    void onEnd();
}
