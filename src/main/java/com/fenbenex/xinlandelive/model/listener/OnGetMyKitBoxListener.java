package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.ContractNo;
import com.fenbenex.xinlandelive.bean.MyKitBox;
import java.util.List;

/**
 * The user's kit boxes and product notes, and a contract.
 */
public interface OnGetMyKitBoxListener extends IListener {
    void onGetSuccess(List<MyKitBox> list);
    void onGetError(Integer ret, String m, VolleyError error);
    void onGetContractSuccess(ContractNo contract);
}
