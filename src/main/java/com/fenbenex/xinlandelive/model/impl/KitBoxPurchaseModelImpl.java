/*
 * Sends the kit-box purchase calls to the server through SStarRequestBuilder and relays each
 * outcome to the OnPurchaseKitBoxListener held by the AccountModelImpl base. checkPassword and
 * buyDatabank are POST requests whose replies carry no payload, so their success callbacks pass
 * nothing on; getEffectiveCouponList reads a coupon list but forwards only its total record count.
 * Each callback looks up getListener() when it fires and skips the listener when it is null, and
 * each request is tagged with the mTag given to the constructor. All three requests add the IP,
 * source and session parameters.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Coupon;
import com.fenbenex.xinlandelive.model.KitBoxPurchaseModel;
import com.fenbenex.xinlandelive.model.listener.OnPurchaseKitBoxListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class KitBoxPurchaseModelImpl extends AccountModelImpl<OnPurchaseKitBoxListener> implements KitBoxPurchaseModel {
    /**
     * Both arguments go straight to AccountModelImpl, which supplies the getListener() and mTag
     * used by every request below.
     */
    public KitBoxPurchaseModelImpl(OnPurchaseKitBoxListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void checkPassword(String password) {
        // The BaseBean<Object> type means only whether the check passed matters; onCheckStart is
        // raised from onStart before any reply, and onCheckSuccess carries no data.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/check_password"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>(){}.getType())
                .addParams("password", password)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null)
                            getListener().onCheckStart();
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null)
                            getListener().onCheckSuccess();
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
    public void buyDatabank(long databankId, int couponUserID) {
        // The builder is held in a variable so the optional coupon parameter can be added before
        // the fixed chain of parameters runs.
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // A couponUserID of 0 sends the purchase without coupon_user_id; any other value, for
        // example 57, is sent as the string "57".
        if (couponUserID != 0) {
            builder.addParams("coupon_user_id", String.valueOf(couponUserID));
        }
        builder.url(UrlHelper.getApiUrl("coin/buy_databank"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("databankid", String.valueOf(databankId))
                .addParams("version", "1")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    // Unlike checkPassword, no start callback is raised here, so the listener
                    // hears only onPurchaseSuccess or onError.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<Object> result) {
                        if (getListener() != null)
                            getListener().onPurchaseSuccess();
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
    public void getEffectiveCouponList(long databankID) {
        // This request does not call post(), and although it parses a List<Coupon>, the listener
        // is handed only getTotal_records(), not the coupons themselves.
        new SStarRequestBuilder<List<Coupon>>()
                .url(UrlHelper.getApiUrl("user/coupon/get_effective_coupon_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Coupon>>>() {
                }.getType())
                .addParams("product_type", "11")
                .addParams("product_data", String.valueOf(databankID))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Coupon>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<Coupon>> result) {
                        if (getListener() != null)
                            getListener().onGetCouponListSuccess(result.getTotal_records());
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError error) {

                    }

                    // The listener's onEnd is relayed here, the only end hook in this file that
                    // reaches the listener.
                    @Override
                    public void onEnd() {
                        if (getListener() != null)
                            getListener().onEnd();
                    }
                });
    }
}
