/*
 * Runs the per-room requests behind a live room's detail view: reading its base info, checking and
 * performing the sign action, and checking, adding and removing the room as a favorite. Each
 * method sends cast_room_num with the IP and source parameters, tags the request with mTag from
 * the AbsModel base, and relays the parsed reply to an OnGetLiveRoomDetailListener fetched through
 * getListener() when the callback fires, skipping it when null. Every method except
 * getLiveRoomDetail also adds session parameters, and sign, addFavorite and deleteFavorite send
 * POST. The three actions share onAddDeleteStart as their start signal and, with the two checks,
 * share one onError callback, so onError alone does not say which request failed.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.HasSign;
import com.fenbenex.xinlandelive.bean.IsLiveRoomFavorite;
import com.fenbenex.xinlandelive.bean.LiveRoomDetail;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.LiveRoomDetailModel;
import com.fenbenex.xinlandelive.model.listener.OnGetLiveRoomDetailListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class LiveRoomDetailModelImpl extends AbsModel<OnGetLiveRoomDetailListener> implements LiveRoomDetailModel {
    /**
     * The listener and tag go to AbsModel, which exposes them as getListener() and mTag.
     */
    public LiveRoomDetailModelImpl(OnGetLiveRoomDetailListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Base info is the only request here without session parameters, and its failure goes to
     * onGetError instead of the shared onError.
     */
    @Override
    public void getLiveRoomDetail(String castRoomNum) {
        new SStarRequestBuilder<LiveRoomDetail>()
                .url(UrlHelper.getApiUrl("castroom/baseinfo"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<LiveRoomDetail>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<LiveRoomDetail>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<LiveRoomDetail> result) {
                        // The parsed LiveRoomDetail is passed on exactly as getData() returns it,
                        // with no checks or copying.
                        if (getListener() != null)
                            getListener().onGetSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onGetError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }


    /**
     * hasSign only reads the sign state and raises no start event; the HasSign payload goes to
     * onHasSign unchanged.
     */
    @Override
    public void hasSign(String castRoomNum) {
        new SStarRequestBuilder<HasSign>()
                .url(UrlHelper.getApiUrl("castroom/has_sign"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<HasSign>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<HasSign>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<HasSign> result) {
                        if (getListener() != null) {
                            getListener().onHasSign(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * sign is a POST with session, and its onStart reuses onAddDeleteStart, the same start signal
     * as the favorite add and delete, so the listener gets one start event for all three actions.
     */
    @Override
    public void sign(String castRoomNum) {
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("castroom/sign"))
                .post()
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
                        if (getListener() != null)
                            getListener().onAddDeleteStart();
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        // Success carries no data; the BaseBean<Object> result is ignored and only
                        // onSignSuccess is raised.
                        if (getListener() != null)
                            getListener().onSignSuccess();
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * The favorite check reads user/check_favorite_cast_room and unpacks the flag before the
     * listener sees it.
     */
    @Override
    public void isLiveRoomFavorite(String castRoomNum) {
        new SStarRequestBuilder<IsLiveRoomFavorite>()
                .url(UrlHelper.getApiUrl("user/check_favorite_cast_room"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<IsLiveRoomFavorite>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<IsLiveRoomFavorite>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<IsLiveRoomFavorite> result) {
                        // Only the value of is_favroite() reaches onCheckSuccess, not the whole
                        // IsLiveRoomFavorite object.
                        if (getListener() != null)
                            getListener().onCheckSuccess(result.getData().is_favroite());
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * addFavorite and deleteFavorite are the same POST request apart from the endpoint and the
     * success callback, onAddSuccess versus onDeleteSuccess.
     */
    @Override
    public void addFavorite(String castRoomNum) {
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/add_favorite_cast_room"))
                .post()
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
                        if (getListener() != null)
                            getListener().onAddDeleteStart();
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null)
                            getListener().onAddSuccess();
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void deleteFavorite(String castRoomNum) {
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/del_favorite_cast_room"))
                .post()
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
                        if (getListener() != null)
                            getListener().onAddDeleteStart();
                    }

                    // No favorite check follows a removal; onDeleteSuccess is the only signal that
                    // the server accepted it.
                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null)
                            getListener().onDeleteSuccess();
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {
                        if (getListener() != null)
                            getListener().onError(code, msg, error);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
