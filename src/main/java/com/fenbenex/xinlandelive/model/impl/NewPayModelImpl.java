/*
 * Sends three POST requests to crm/pay endpoints, for a gift, a reward and a pnote, and reports
 * each to the OnNewPayListener. The class extends AccountModelImpl, whose constructor takes the
 * listener and the tag. Its mTag is attached to every request here, so all three calls share the
 * tag given at construction instead of taking one per call. Each method wires the same callbacks:
 * onStart to onPayStart, onSuccess to onPaySuccess with the PayBean, and onFailure to onPayError.
 * A caller running two of them at once therefore cannot tell from a callback alone which one
 * finished.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.PayBean;
import com.fenbenex.xinlandelive.model.NewPayModel;
import com.fenbenex.xinlandelive.model.listener.OnNewPayListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class NewPayModelImpl extends AccountModelImpl<OnNewPayListener> implements NewPayModel {
    public NewPayModelImpl(OnNewPayListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Posts a gift for the given cast room. giftId is sent as its decimal string and chargeType
     * unchanged.
     */
    @Override
    public void sendGift(String castroomNum, String chargeType, int giftId) {
        new SStarRequestBuilder<PayBean>()
                .url(UrlHelper.getCrmApiUrl("crm/pay/gift"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>(){}.getType())
                .addParams("cast_room_num", castroomNum)
                .addParams("gift_id", String.valueOf(giftId))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<PayBean>() {
                    // Unlike the list models, this one forwards the start callback to onPayStart.
                    // onEnd stays empty, so the listener gets no matching end callback and must
                    // treat onPaySuccess or onPayError as the finish.
                    @Override
                    public void onStart() {
                        if(getListener() != null){
                            getListener().onPayStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<PayBean> baseBean) {
                        if(getListener() != null){
                            getListener().onPaySuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onPayError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Builds the same request as sendGift against the reward endpoint, with rewardCount sent as
     * reward_count. The count is not checked here, so zero or negative values go to the server as
     * given.
     */
    @Override
    public void reward(String castroomNum, String chargeType, int rewardCount) {
        new SStarRequestBuilder<PayBean>()
                .url(UrlHelper.getCrmApiUrl("crm/pay/reward"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>(){}.getType())
                .addParams("cast_room_num", castroomNum)
                .addParams("reward_count", String.valueOf(rewardCount))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<PayBean>() {
                    @Override
                    public void onStart() {
                        if(getListener() != null){
                            getListener().onPayStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<PayBean> baseBean) {
                        if(getListener() != null){
                            getListener().onPaySuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onPayError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Buys a pnote. A couponUserId of 0 means no coupon, and the coupon_user_id parameter is then
     * left out entirely.
     */
    @Override
    public void buyPNote(String chargeType, int pnoteId, int couponUserId) {
        SStarRequestBuilder<PayBean> builder = new SStarRequestBuilder<>();
        // Adding the coupon conditionally needs the builder outside the chain, so it is set before
        // url() and the other parameters. With couponUserId 7 the request carries
        // coupon_user_id=7, with 0 it has no such key at all, and a negative id is still sent.
        if (couponUserId != 0) {
            builder.addParams("coupon_user_id", String.valueOf(couponUserId));
        }
        builder.url(UrlHelper.getCrmApiUrl("crm/pay/pnote"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<PayBean>>(){}.getType())
                .addParams("pnote_id", String.valueOf(pnoteId))
                .addParams("charge_type", chargeType)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<PayBean>() {
                    @Override
                    public void onStart() {
                        if(getListener() != null){
                            getListener().onPayStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<PayBean> baseBean) {
                        if(getListener() != null){
                            getListener().onPaySuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if(getListener() != null){
                            getListener().onPayError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

}
