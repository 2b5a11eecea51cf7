/*
 * Sends a gift to a cast room and reports the request's start, success and failure to the
 * OnSendGiftListener from getListener(). The request is a single post() to an endpoint from
 * UrlHelper.getCrmApiUrl, tagged with the inherited mTag. It carries the room number, the gift id
 * and an order_charge_type parameter, along with the IP, source and session helpers.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.GiftSendModel;
import com.fenbenex.xinlandelive.model.listener.OnSendGiftListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class GiftSendModelImpl extends AccountModelImpl<OnSendGiftListener> implements GiftSendModel {
    public GiftSendModelImpl(OnSendGiftListener listener, Object mTag) {
        super(listener, mTag);
    }

    @Override
    public void sendGift(String castRoomNo, Integer giftId) {
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // A null giftId is sent as the text "null", because String.valueOf picks its Object
        // overload for an Integer argument.
        builder.url(UrlHelper.getCrmApiUrl("crm/pay/gift")).post().tag(mTag).type(new TypeToken<BaseBean<Object>>() {
        }.getType()).addParams("cast_room_num", castRoomNo).addParams("gift_id", String.valueOf(giftId)).addParams("order_charge_type", "").addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<Object>() {
            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onSendStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean) {
                // The response body is not read; success passes no data on.
                if (getListener() != null) {
                    getListener().onSendSuccess();
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onSendError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }
}
