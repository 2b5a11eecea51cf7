/*
 * Fetches one page of the user's kit-box orders and passes the parsed List<KitBoxOrder> to the
 * OnGetMyOrderListener held by AbsModel. getOrder sends a single request. Its onSuccess calls
 * onGetSuccess with baseBean.getData(), and its onFailure calls onGetError with the code, message
 * and VolleyError. Both are skipped when getListener() is null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.KitBoxOrder;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MyOrderModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMyOrderListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MyOrderModelImpl extends AbsModel<OnGetMyOrderListener> implements MyOrderModel {

    public MyOrderModelImpl(OnGetMyOrderListener listener) {
        super(listener);
    }

    /**
     * page is zero-based: page 0 sends skip=0, and page 1 with pageSize 15 sends skip=15. The
     * caller's tag is attached to the request, and unlike the kit-box lists no tab or status
     * parameter is sent.
     */
    @Override
    public void getOrder(int page, int pageSize, Object tag) {
        new SStarRequestBuilder<List<KitBoxOrder>>()
                .url(UrlHelper.getApiUrl("user/kit_box_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<KitBoxOrder>>>(){}.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<KitBoxOrder>>() {
                    @Override
                    public void onStart() {

                    }

                    // Only the data part of the BaseBean is passed on, so the listener never sees
                    // the envelope itself.
                    @Override
                    public void onSuccess(BaseBean<List<KitBoxOrder>> baseBean) {
                        if(getListener() != null){
                            getListener().onGetSuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onGetError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
