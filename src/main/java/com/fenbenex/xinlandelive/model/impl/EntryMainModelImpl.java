/*
 * Loads the data for the main entry screen: focus-picture advertisements, recommended cast rooms
 * for a category, a blog recommendation list, the live cast room count and the home advertisement
 * entry. Each public method starts one independent request tagged with mTag, so results can arrive
 * in any order. Cast room lists are stamped with their category as an integer type before
 * delivery. Every request calls the listener's onEnd when it finishes, so a caller that starts
 * several requests gets one onEnd for each of them.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.AdvJson;
import com.fenbenex.xinlandelive.bean.Advertisement;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.EntryMainModel;
import com.fenbenex.xinlandelive.model.listener.OnEntryMainListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class EntryMainModelImpl extends AbsModel<OnEntryMainListener> implements EntryMainModel{

    /**
     * Passes the listener and request tag to AbsModel, which provides getListener and mTag used by
     * every request.
     */
    public EntryMainModelImpl(OnEntryMainListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getAdvertisement() {
        // Requests the focus-picture list without session parameters, so it does not depend on a
        // logged-in user.
        new SStarRequestBuilder<List<Advertisement>>()
                .url(UrlHelper.getApiUrl("cms/foucs_picture"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Advertisement>>>(){}.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<Advertisement>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<Advertisement>> baseBean) {
                        if(getListener() != null){
                            List<Advertisement> advertisements = baseBean.getData();
                            // A null or empty list produces no onGetAdvertisementSuccess call;
                            // onEnd still follows, so callers must not wait for a success that may
                            // never come.
                            if(advertisements != null && advertisements.size() > 0){
                                getListener().onGetAdvertisementSuccess(advertisements);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        if(getListener() != null){
                            // This request, the category recommendation and the live count all
                            // report failures through the same onError, with the server code and
                            // message passed unchanged.
                            getListener().onError(errorNum, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            // Runs after both success and failure, so the listener can use it for
                            // cleanup whatever the outcome.
                            getListener().onEnd();
                        }
                    }
                });
    }

    @Override
    public void getRecommendedCastRoom(final String category) {
        new SStarRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>(){}.getType())
                .addParams("category", category)
                .addParams("version", "2")
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<CastRoom>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> baseBean) {
                        if(getListener() != null){
                            List<CastRoom> castRooms = baseBean.getData();
                            if(castRooms != null && castRooms.size() > 0){
                                // Turns the category into each room's type, e.g. category "3" sets
                                // type 3 on every returned room. The original string is passed
                                // back too, so the listener knows which category this list
                                // answers.
                                int type = Integer.parseInt(category);
                                for (CastRoom castRoom : castRooms) {
                                    castRoom.setType(type);
                                }
                                // Only a non-empty list reaches the listener; an empty category
                                // produces just onEnd.
                                getListener().onGetRecommendedCastRoomSuccess(castRooms, category);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        if(getListener() != null){
                            getListener().onError(errorNum, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    @Override
    public void getBlogRecommendList() {
        new SStarRequestBuilder<List<CastRoom>>()
                .url(UrlHelper.getApiUrl("cms/blog_recommend"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<CastRoom>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> baseBean) {
                        // A null or empty blog list leaves the listener with only the onEnd call.
                        if (getListener() != null) {
                            List<CastRoom> castRooms = baseBean.getData();
                            if (castRooms != null && castRooms.size() > 0) {
                                // The room types and the category key passed below both come
                                // from Flag.CmsRecommend.BLOG, so they cannot disagree.
                                int type = Integer.parseInt(Flag.CmsRecommend.BLOG);
                                for (CastRoom castRoom : castRooms) {
                                    castRoom.setType(type);
                                }
                                getListener().onGetRecommendedCastRoomSuccess(castRooms, Flag.CmsRecommend.BLOG);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    @Override
    public void getCastLiveCount() {
        new SStarRequestBuilder<Integer>()
                .url(UrlHelper.getApiUrl("castroom/castroom_live_count"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<Integer>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<Integer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<Integer> baseBean) {
                        if (getListener() != null) {
                            // Hands getData() to onGetLiveCount as it arrives.
                            getListener().onGetLiveCount(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onError(errorNum, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }

    @Override
    public void getAdvXml() {
        new SStarRequestBuilder<List<AdvJson>>()
                .url(UrlHelper.getApiUrl("mobile_adv"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<AdvJson>>>() {
                }.getType())
                .addParams("category", Flag.AdvCategory.HOME)
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<AdvJson>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AdvJson>> baseBean) {
                        // The list is checked for null and emptiness before get(0), so a reply
                        // with no entries gives no onGetAdv call; entries after the first are
                        // ignored.
                        if (getListener() != null && baseBean.getData() != null && baseBean.getData().size() > 0) {

                            getListener().onGetAdv(baseBean.getData().get(0));
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {

                    }

                    @Override
                    public void onEnd() {
                        // As with the other requests here, this signals the end of the home
                        // advertisement request whatever its outcome.
                        if (getListener() != null) {
                            getListener().onEnd();
                        }
                    }
                });
    }
}
