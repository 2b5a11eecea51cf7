/*
 * Sends one piece of user input to a cast room, either as a note question or as a chat message,
 * and reports progress to an OnMainInputListener. The type argument picks the endpoint and the
 * name of the content parameter. The remaining parameters and the callbacks are the same for both
 * kinds.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MainInputModel;
import com.fenbenex.xinlandelive.model.listener.OnMainInputListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * 主要用于主播页面发送聊天、提问
 */
public class MainInputModelImpl extends AbsModel<OnMainInputListener> implements MainInputModel {

    public MainInputModelImpl(OnMainInputListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void send(String castRoomNum, String content, int type) {
        // The builder is held in a variable so the branch below can set the url and the content
        // parameter before the shared chain continues from it.
        SStarRequestBuilder builder = new SStarRequestBuilder<Object>();
        // Only a type equal to Flag.MainInputType.NOTE goes to the note endpoint with ask_content.
        // Every other value, including unknown ones, is sent as chat with content.
        if (type == Flag.MainInputType.NOTE) {
            builder.url(UrlHelper.getApiUrl("castroom/ask_scrip"));
            builder.addParams("ask_content", content);
        } else {
            builder.url(UrlHelper.getApiUrl("castroom/send_chat"));
            builder.addParams("content", content);
        }
        // post(), the tag and the room number are applied after the branch, so both kinds are sent
        // as POST to the same room with session parameters.
        builder.post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onSendStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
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
