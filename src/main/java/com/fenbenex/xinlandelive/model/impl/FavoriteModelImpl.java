/*
 * Talks to the favourite cast room endpoints: it fetches the list, deletes one room and saves a
 * new order. Each public method builds one SStarRequestBuilder chain and executes it with an
 * anonymous SStarRequestListener. The chain holds an endpoint from UrlHelper.getApiUrl, the
 * inherited mTag, a Gson response type, and the IP, source and session parameter helpers. The
 * listener turns the request's start, success, failure and end callbacks into calls on the
 * OnFavoriteListener from getListener(), each behind a null check. Nothing is returned; results
 * reach the caller only through that listener.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.FavoriteCastRoom;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.FavoriteModel;
import com.fenbenex.xinlandelive.model.listener.OnFavoriteListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class FavoriteModelImpl extends AbsModel<OnFavoriteListener> implements FavoriteModel {
    public FavoriteModelImpl(OnFavoriteListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getFavoriteList() {
        // Asks for one fixed window of favourites, skip 0 and size 50. There is no page argument,
        // so entries past the first 50 cannot be requested through this method.
        SStarRequestBuilder<List<FavoriteCastRoom>> builder = new SStarRequestBuilder<>();
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseBean<List<FavoriteCastRoom>> at runtime, which a plain class literal could not
        // express because of erasure.
        builder.url(UrlHelper.getApiUrl("user/favorite_cast_room_list")).tag(mTag)
                .type(new TypeToken<BaseBean<List<FavoriteCastRoom>>>() {
                }.getType()).addParams("skip", "0").addParams("size",
                "50").addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<List<FavoriteCastRoom>>() {

            @Override
            public void onSuccess(BaseBean<List<FavoriteCastRoom>> baseBean) {
                // getListener() is read again inside each callback rather than captured once. If
                // it returns null when the response arrives, the result is dropped without any
                // call.
                if (getListener() != null) {
                    getListener().onGetFavoriteListSuccess(baseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetFavoriteError(code, message, error);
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

    @Override
    public void deleteFavorite(String castRoom) {
        // Sent with post(), unlike the list fetch, and with the room number as cast_room_num;
        // castRoom goes out as given, with no null or empty check here.
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getApiUrl("user/del_favorite_cast_room")).post().tag(mTag).type(new TypeToken<BaseBean<Object>>() {
        }.getType()).addParams("cast_room_num", castRoom).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<Object>() {

            @Override
            public void onStart() {
                // onDeleteStart is fired from the request's own onStart, so the caller hears about
                // the delete before any result.
                if (getListener() != null) {
                    getListener().onDeleteStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean) {
                // The response body is not read; success carries no data to the listener.
                if (getListener() != null) {
                    getListener().onDeleteSuccess();
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onDeleteError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void sort(String sortStr) {
        // Posts the caller's sortStr unchanged as sort_str; this method neither builds nor checks
        // that string.
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        builder.url(UrlHelper.getApiUrl("user/sort_favorite_cast_room")).post().tag(mTag).type(new TypeToken<BaseBean<Object>>() {
        }.getType()).addParams("sort_str", sortStr).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<Object>() {

            // Start, success and end are forwarded here, as onSortStart, onSortSuccess and
            // onSortEnd.
            @Override
            public void onStart() {
                if (getListener() != null) {
                    getListener().onSortStart();
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean) {
                if (getListener() != null) {
                    getListener().onSortSuccess();
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {

            }

            @Override
            public void onEnd() {
                if (getListener() != null) {
                    getListener().onSortEnd();
                }
            }
        });
    }
}
