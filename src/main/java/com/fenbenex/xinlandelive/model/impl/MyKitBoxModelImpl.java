/*
 * Fetches paged kit-box and pnote lists, and looks up a contract, then hands each result to the
 * OnGetMyKitBoxListener held by AbsModel. Every method fills a SStarRequestBuilder, calls build()
 * and execute(), and passes an anonymous SStarRequestListener. Its onSuccess and onFailure forward
 * to that listener, while onStart and onEnd do nothing. Both list calls deliver through the same
 * onGetSuccess, so a caller that starts both must tell the replies apart itself. The caller's tag
 * is attached to each request, and each callback re-reads getListener() and skips delivery when it
 * is null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.ContractNo;
import com.fenbenex.xinlandelive.bean.MyKitBox;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MyKitBoxModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMyKitBoxListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MyKitBoxModelImpl extends AbsModel<OnGetMyKitBoxListener> implements MyKitBoxModel {

    public MyKitBoxModelImpl(OnGetMyKitBoxListener listener) {
        super(listener);
    }

    /**
     * Requests one page of the subscription kit-box list. tabIndex picks the status filter, and
     * page is zero-based because skip is page times pageSize.
     */
    @Override
    public void getKitBox(int tabIndex, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<MyKitBox>> builder = new SStarRequestBuilder<>();
        String status;
        // Only tab 0 sends status "2"; every other tabIndex, negatives included, falls through to
        // "3".
        if(tabIndex == 0){
            status = "2";
        }else{
            status = "3";
        }
        // skip is page * pageSize in int arithmetic, so page 2 with pageSize 20 sends skip=40 and
        // size=20, while page 0 always sends skip=0.
        builder.url(UrlHelper.getApiUrl("user/subscription_kit_box_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<MyKitBox>>>(){}.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParams("status", status)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<MyKitBox>>() {
                    @Override
                    public void onStart() {

                    }

                    // The listener is fetched again when the reply arrives rather than captured
                    // earlier, and a null listener means the data is dropped with no error.
                    @Override
                    public void onSuccess(BaseBean<List<MyKitBox>> baseBean) {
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

    /**
     * Builds the same request as getKitBox against the pnote list, with a different status
     * mapping. The result is still parsed as List<MyKitBox> and delivered through the same
     * onGetSuccess.
     */
    @Override
    public void getPNote(int tabIndex, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<MyKitBox>> builder = new SStarRequestBuilder<>();
        String status;
        // Here tab 0 sends status "1" and any other tab sends "2", so the same tabIndex maps to a
        // different value than in getKitBox.
        if(tabIndex == 0){
            status = "1";
        }else{
            status = "2";
        }
        builder.url(UrlHelper.getApiUrl("user/pnote/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<MyKitBox>>>(){}.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParams("status", status)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<MyKitBox>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<MyKitBox>> baseBean) {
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

    /**
     * Looks up a contract by its number on the CRM base URL. Unlike the two list calls it does not
     * call addParamsSession(), and success goes to onGetContractSuccess instead of onGetSuccess.
     */
    @Override
    public void getContract(String contractNo, Object tag) {
        new SStarRequestBuilder<ContractNo>()
                .url(UrlHelper.getCrmApiUrl("crm/get_contracturi"))
                .tag(tag)
                .type(new TypeToken<BaseBean<ContractNo>>(){}.getType())
                .addParams("contract", contractNo)
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<ContractNo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<ContractNo> baseBean) {
                        if(getListener() != null){
                            getListener().onGetContractSuccess(baseBean.getData());
                        }
                    }

                    // Failures share onGetError with the list calls, so an error callback alone
                    // does not say which of the three requests failed.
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
