/*
 * Retrieves one page of recharge records from the CRM base URL, through UrlHelper.getCrmApiUrl
 * rather than getApiUrl. The List<RechargeRecord> goes to the OnGetMyRechargeRecordListener held
 * by AbsModel. The single request's listener forwards success and failure to onGetSuccess and
 * onGetError, and ignores both when getListener() is null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.RechargeRecord;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MyRechargeRecordModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMyRechargeRecordListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MyRechargeRecordModelImpl extends AbsModel<OnGetMyRechargeRecordListener> implements MyRechargeRecordModel {

    public MyRechargeRecordModelImpl(OnGetMyRechargeRecordListener listener) {
        super(listener);
    }

    /**
     * Paging is zero-based as in the other list models: page 4 with pageSize 20 gives skip=80 and
     * size=20. The product is int arithmetic, so very large page values would wrap around.
     */
    @Override
    public void getRechargeRecord(int page, int pageSize, Object tag) {
        new SStarRequestBuilder<List<RechargeRecord>>()
                .url(UrlHelper.getCrmApiUrl("crm/bill/list_order"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<RechargeRecord>>>(){}.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<RechargeRecord>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<RechargeRecord>> baseBean) {
                        if(getListener() != null){
                            getListener().onGetSuccess(baseBean.getData());
                        }
                    }

                    // Code, message and VolleyError are passed through unchanged, and no retry is
                    // attempted here.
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
