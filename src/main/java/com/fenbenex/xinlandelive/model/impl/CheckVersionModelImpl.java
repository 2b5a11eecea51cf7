/*
 * Checks for an app update by requesting a fixed update address with an app name and a platform
 * value. The reply is read as raw text and parsed with Gson into UpdateInfo. A result of 0 goes to
 * onCheckSuccess with the parsed info, any other result goes to onCheckError with that code, and a
 * network failure reports code -1 with its VolleyError. EntryModelImpl extends this class, so its
 * listener receives these callbacks as well.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenbenex.xinlandelive.bean.UpdateInfo;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.CheckVersionModel;
import com.fenbenex.xinlandelive.model.listener.OnCheckVersionListener;
import com.fenbenex.xinlandelive.net.RequestListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;

/**
 * 描述: 检测版本号模型实现类
 */
public class CheckVersionModelImpl<T extends OnCheckVersionListener> extends AbsModel<T> implements CheckVersionModel {


    public CheckVersionModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void checkVersion() {
        // Uses executeString instead of execute, so the reply is not unwrapped into a BaseBean and
        // the success test below is done here. The address is given in full rather than through
        // UrlHelper.getApiUrl, and no IP, source or session parameters are added.
        new SStarRequestBuilder<>()
                .url("https://update.example/update")
                .tag(mTag)
                .addParams("app", "SSXinLanDeLiveApp")
                .addParams("plat", "1")
                .build()
                .executeString(new RequestListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        if(getListener() != null){
                            Gson gson = new Gson();
                            try {
                                UpdateInfo updateInfo = gson.fromJson(response, UpdateInfo.class);
                                Integer result = updateInfo.getResult();
                                // The null check comes before the comparison, so a reply without a
                                // result field goes to onCheckError with a null code instead of
                                // failing on unboxing; e.g. result 2 leads to onCheckError(2,
                                // "更新失败", null).
                                if(result != null && result == 0){
                                    getListener().onCheckSuccess(updateInfo);
                                }else {
                                    getListener().onCheckError(result, "更新失败", null);
                                }
                            }catch (Exception e){
                                // A reply that does not parse fails the check as well.
                                getListener().onCheckError(null, "更新失败", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        if(getListener() != null){
                            // Passes -1 as the code and leaves the message null; the VolleyError
                            // holds the details of what went wrong.
                            getListener().onCheckError(-1, null, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
