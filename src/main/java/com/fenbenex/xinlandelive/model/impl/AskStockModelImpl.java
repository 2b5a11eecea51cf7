/*
 * Backs the ask-a-stock feature: it loads the recommended ask list and posts a question to a cast
 * room. Both requests use the tag given at construction. The list request sends only the IP and
 * source parameters, while the ask also sends the session. Callbacks reach the weakly held
 * listener only if it still exists, and each request has its own success and error methods.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.AskStockCastRoom;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.AskStockModel;
import com.fenbenex.xinlandelive.model.listener.OnAskStockListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * 提问相关model的实现类
 */
public class AskStockModelImpl extends AbsModel<OnAskStockListener> implements AskStockModel {
    /**
     * The tag is stored in mTag and set on both requests, so the two share one tag.
     */
    public AskStockModelImpl(OnAskStockListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Loads the recommended list parsed as a list of AskStockCastRoom. No session parameter is
     * added, so the list does not depend on login. Success passes the data unchecked; failure goes
     * to onGetListError.
     */
    @Override
    public void getAskList() {
        new SStarRequestBuilder<List<AskStockCastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend_ask_stockcode"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AskStockCastRoom>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<AskStockCastRoom>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<AskStockCastRoom>> bean) {
                        if (getListener() != null) {
                            getListener().onGetListSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onGetListError(errorCode, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    /**
     * Posts a question to a cast room with its content and related stock info, each sent as given.
     * The response is parsed as a BaseBean of Object and its data is ignored.
     */
    @Override
    public void ask(String castRoomNum, String content, String relationStockInfo) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("castroom/ask_scrip"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("ask_content", content)
                .addParams("ask_relation_stockinfo", relationStockInfo)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    // onAskStart fires when the request starts, so the caller can show progress
                    // before the success or error callback arrives.
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onAskStart();
                        }
                    }

                    // Success carries no payload to the listener; only the fact that the ask went
                    // through is reported.
                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onAskSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onAskError(errorCode, msg, volleyError);
                        }
                    }

                    // onEnd is not forwarded, so the caller must close any progress UI in
                    // onAskSuccess or onAskError.
                    @Override
                    public void onEnd() {
                    }
                });
    }
}
