package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.AskStockCastRoom;
import java.util.List;

/**
 * The host list of the ask screen, and sending a question.
 */
public interface OnAskStockListener extends IListener {
    void onGetListSuccess(List<AskStockCastRoom> list);
    void onGetListError(Integer ret, String m, VolleyError error);
    void onAskStart();
    void onAskSuccess();
    void onAskError(Integer ret, String m, VolleyError error);
}
