/*
 * Buys votes for a room by posting the room number and a count to the coin endpoint, and reports
 * start, success and failure to an OnVoteListener. Both values travel as strings and get no check
 * here, so the count's range is left to the caller and the server. The reply is parsed as
 * BaseBean<Object> and its data is ignored.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.VoteModel;
import com.fenbenex.xinlandelive.model.listener.OnVoteListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * Buys votes (flowers) for a room with coins.
 */
public class VoteModelImpl extends AbsModel<OnVoteListener> implements VoteModel {

    public VoteModelImpl(OnVoteListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void vote(String castRoomNum, String count) {
        // The tag ties this request to the model's owner. IP, source and session parameters are
        // appended after the two vote fields.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("coin/buy_vote"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("count", count)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        // onVoteStart fires as the request begins. onEnd is empty, so success or
                        // error is the last callback the listener hears.
                        if (getListener() != null) {
                            getListener().onVoteStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onVoteSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onVoteError(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
