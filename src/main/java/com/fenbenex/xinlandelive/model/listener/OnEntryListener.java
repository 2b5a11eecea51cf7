package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.AndroidConfig;
import com.fenbenex.xinlandelive.bean.UserInfo;

/**
 * The start of the main screen: user info, cached lists, favourites upload and config.
 */
public interface OnEntryListener extends OnCheckVersionListener {
    void onReadUserInfoSuccess(UserInfo info);
    void onSaveGiftSignature(String signature);
    void onSaveAskStockCodeSignature(String signature);
    void onUploadSuccess();
    void onGetConfigSuccess(AndroidConfig config);
    void onError(Integer ret, String m, VolleyError error);
}
