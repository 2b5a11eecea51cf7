/*
 * Loads the user's coupons in two ways: a list filtered by a status value, and a list valid for a
 * given product. Either result goes to an OnGetMyCouponListener. Both methods build a request with
 * session parameters and the AbsModel tag and parse the reply as BaseBean<List<Coupon>>. They
 * share the same success and error callbacks, so the listener cannot tell which method a result
 * came from. Neither method forwards onStart or onEnd.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Coupon;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MyCouponModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMyCouponListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MyCouponModelImpl extends AbsModel<OnGetMyCouponListener> implements MyCouponModel {

    public MyCouponModelImpl(OnGetMyCouponListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getCouponList() {
        // status is fixed at "0" and no skip or size parameters are sent, unlike the message and
        // room lists.
        new SStarRequestBuilder<List<Coupon>>()
                .url(UrlHelper.getApiUrl("user/coupon/get_coupon_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupon>>>() {
                }.getType())
                .addParams("status", "0")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Coupon>>() {

                    @Override
                    public void onSuccess(BaseBean<List<Coupon>> bean) {
                        if (getListener() != null) {
                            // The list is forwarded without a null check, so the listener has to
                            // handle null data.
                            getListener().onGetCouponListSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetCouponListError(code, message, error);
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
    public void getEffectiveCouponList(long productData) {
        new SStarRequestBuilder<List<Coupon>>()
                .url(UrlHelper.getApiUrl("user/coupon/get_effective_coupon_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupon>>>() {
                }.getType())
                .addParams("product_type", "11")
                .addParams("product_data", String.valueOf(productData))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Coupon>>() {

                    @Override
                    public void onSuccess(BaseBean<List<Coupon>> bean) {
                        if (getListener() != null) {
                            // This is the same callback getCouponList uses, so a caller with both
                            // requests in flight has to track which one it issued.
                            getListener().onGetCouponListSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetCouponListError(code, message, error);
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
