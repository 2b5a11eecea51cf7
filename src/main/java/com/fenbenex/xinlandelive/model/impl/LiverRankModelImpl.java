/*
 * Fetches lists of cast rooms from two server endpoints and hands them to the OnLiverRankListener
 * given at construction. Each public method builds one request with SStarRequestBuilder and parses
 * the reply as a BaseBean wrapping a List<CastRoom>. The request callbacks then forward the data
 * or the error to the listener. Both methods report success through the same onGetCastRoomSuccess,
 * so the listener cannot tell from the callback which list arrived.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.LiverRankModel;
import com.fenbenex.xinlandelive.model.listener.OnLiverRankListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * 几种模式的主播区域
 */
public class LiverRankModelImpl extends AbsModel<OnLiverRankListener> implements LiverRankModel {

    /**
     * AbsModel keeps the listener and the tag; mTag is attached to every request this class
     * builds, and getListener() is read again inside each callback.
     */
    public LiverRankModelImpl(OnLiverRankListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * 云管家(VIP包房)
     */
    @Override
    public void getVipRoom() {
        // Asks for a fixed window with skip 0 and size 20, so only the first page is requested;
        // unlike getCastRoomList, this request also adds session parameters.
        new SStarRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("user/cast_vip_room_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParams("skip", "0")
                .addParams("size", "20")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<CastRoom>>() {

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> bean) {
                        // The listener is checked in every callback because getListener() can
                        // return null; without the check a null listener would throw
                        // NullPointerException here.
                        if (getListener() != null) {
                            // The data goes through with no null or empty check, unlike
                            // getCastRoomList, so the listener receives whatever getData returns.
                            getListener().onGetCastRoomSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, message, error);
                        }
                    }

                    // onStart and onEnd forward nothing in either request, so the listener gets no
                    // progress notice for room lists.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * 按类别获取主播列表，空列表不回调
     *
     * @param category 列表类别
     */
    @Override
    public void getCastRoomList(String category) {
        // Sends the category unchanged with a fixed version of "2" and no session parameters.
        new SStarRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParams("category", category)
                .addParams("version", "2")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<CastRoom>>() {
                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> bean) {

                        if (getListener() != null){
                            List<CastRoom> list=bean.getData();
                            // A null or empty list is dropped with no callback, so on such a reply
                            // the listener hears neither success nor error; for example, data of
                            // size 0 fails size()>0 and nothing is called.
                            if(list!=null && list.size()>0){
                                getListener().onGetCastRoomSuccess(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(code, message, error);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
