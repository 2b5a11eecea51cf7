/*
 * Loads the base information of a kit box or of a pnote and passes it to a listener typed as
 * OnGetKitBoxInfoListener or a subtype. The class is generic in that listener type, so subclasses
 * such as KitBoxContentModelImpl can add their own requests and callbacks while inheriting these
 * two. Both requests use UrlHelper.getApiUrl, the inherited mTag, and the IP and source helpers;
 * neither adds session parameters. Both failures go to the single onGetError callback.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.KitBoxDetail;
import com.fenbenex.xinlandelive.bean.PNoteDetail;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.KitBoxDetailModel;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxInfoListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

public class KitBoxDetailModelImpl<T extends OnGetKitBoxInfoListener> extends AbsModel<T> implements KitBoxDetailModel {
    public KitBoxDetailModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getKitBoxInfo(Long kitBoxId) {
        SStarRequestBuilder<KitBoxDetail> builder = new SStarRequestBuilder<>();
        // kitBoxId is a boxed Long, so a null id is sent as the text "null" through
        // String.valueOf(Object) rather than failing here.
        builder.url(UrlHelper.getApiUrl("castroom/kit_box_baseinfo")).tag(mTag).type(new TypeToken<BaseBean<KitBoxDetail>>() {
        }.getType()).addParams("kit_box_id", String.valueOf(kitBoxId)).addParamsIP().addParamsSource().build().execute(new SStarRequestListener<KitBoxDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<KitBoxDetail> kitBoxDetailBaseBean) {
                if (getListener() != null) {
                    getListener().onGetKitBoxSuccess(kitBoxDetailBaseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getPNoteInfo(Long pNoteId) {
        SStarRequestBuilder<PNoteDetail> builder = new SStarRequestBuilder<>();
        // Same as getKitBoxInfo but keyed by pnote_id; a null pNoteId is sent as "null" in the
        // same way.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/info")).tag(mTag).type(new TypeToken<BaseBean<PNoteDetail>>() {
        }.getType()).addParams("pnote_id", String.valueOf(pNoteId)).addParamsIP().addParamsSource().build().execute(new SStarRequestListener<PNoteDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<PNoteDetail> pNoteDetailBaseBean) {
                if (getListener() != null) {
                    getListener().onGetPNoteSuccess(pNoteDetailBaseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                // Shares onGetError with getKitBoxInfo, so the error callback alone does not say
                // which lookup failed.
                if (getListener() != null) {
                    getListener().onGetError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }
}
