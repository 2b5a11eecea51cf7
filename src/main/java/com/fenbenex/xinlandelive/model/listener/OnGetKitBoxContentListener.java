package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.KitBoxContent;
import com.fenbenex.xinlandelive.bean.OrderAnswer;
import java.util.List;

/**
 * The entries of a kit box or product note, and the risk-card check of an order.
 */
public interface OnGetKitBoxContentListener extends OnGetKitBoxInfoListener {
    void onGetContentSuccess(List<KitBoxContent> list);
    void onGetContentError(Integer ret, String m, VolleyError error);
    void onCheckSuccess(OrderAnswer answer);
}
