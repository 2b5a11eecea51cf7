/*
 * Fetches a list of CastRoom entries for a category from an endpoint the caller chooses, and
 * reports it to an OnGetListListener<CastRoom>. The class implements no model interface, so
 * callers use it directly. The tag from the constructor is attached as mTag, success goes to
 * onGetListSuccess, and failure goes to onError.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.CastRoom;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.listener.OnGetListListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class RankOthersModelImpl extends AbsModel<OnGetListListener<CastRoom>> {

    public RankOthersModelImpl(OnGetListListener<CastRoom> listener, Object tag) {
        super(listener, tag);
    }

    /**
     * url is a relative path joined by UrlHelper.getApiUrl, so one method serves several lists.
     * category is sent as its decimal string, and no session parameters are added.
     */
    public void getRankList(int category, String url) {
        SStarRequestBuilder<List<CastRoom>> builder = new SStarRequestBuilder<>();
        // Only an exact match on "cms/recommend" adds version=2, so a path with a trailing slash
        // or different case gets no version parameter. The check has to run before the chain,
        // which is why the builder is kept in a local.
        if ("cms/recommend".equals(url)) {
            builder.addParams("version", "2");
        }
        builder.url(UrlHelper.getApiUrl(url))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<CastRoom>>>() {
                }.getType())
                .addParams("category", String.valueOf(category))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<CastRoom>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<CastRoom>> baseBean) {
                        if (getListener() != null) {
                            getListener().onGetListSuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onError(code, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

}
