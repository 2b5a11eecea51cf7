/*
 * Fetches the content of a kit box or of a pnote page by page, and checks whether an order has
 * been answered. Results go to an OnGetKitBoxContentListener. The class extends
 * KitBoxDetailModelImpl with that listener type, so the same instance also offers the inherited
 * getKitBoxInfo and getPNoteInfo, which report through the same listener. Both list methods report
 * through onGetContentSuccess and onGetContentError, so a listener receives kit box and pnote
 * content the same way. Every method here takes its own request tag.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.KitBoxContent;
import com.fenbenex.xinlandelive.bean.OrderAnswer;
import com.fenbenex.xinlandelive.model.KitBoxContentModel;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxContentListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * OnGetKitBoxContentListener has to satisfy the bound on KitBoxDetailModelImpl's type parameter.
 * That is what lets the inherited info requests call onGetKitBoxSuccess and onGetPNoteSuccess on
 * the same listener.
 */
public class KitBoxContentModelImpl extends KitBoxDetailModelImpl<OnGetKitBoxContentListener> implements KitBoxContentModel {
    public KitBoxContentModelImpl(OnGetKitBoxContentListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void getContentList(long kitBoxId, int page, int pageSize, Object tag) {
        // This request is tagged with the caller's tag, not with the field mTag.
        // The tag passed to the constructor is not used here.
        SStarRequestBuilder<List<KitBoxContent>> builder = new SStarRequestBuilder<>();
        // Paging is zero-based, with skip = page * pageSize; for example, page 1 at size 10 sends
        // skip 10 and size 10.
        builder.url(UrlHelper.getApiUrl("castroom/kit_box_content_list")).tag(tag).type(new TypeToken<BaseBean<List<KitBoxContent>>>() {
        }.getType()).addParams("kit_box_id", String.valueOf(kitBoxId)).addParams("skip", String.valueOf(page * pageSize)).addParams("size", String.valueOf(pageSize)).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<List<KitBoxContent>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<KitBoxContent>> listBaseBean) {
                if (getListener() != null) {
                    getListener().onGetContentSuccess(listBaseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetContentError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void getPNoteContentList(long pNoteId, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<KitBoxContent>> builder = new SStarRequestBuilder<>();
        // Same paging as getContentList, but keyed by pnote_id against the pnote addition list
        // endpoint. Its results reach onGetContentSuccess exactly as kit box content does.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/addition/list")).tag(tag).type(new TypeToken<BaseBean<List<KitBoxContent>>>() {
        }.getType()).addParams("pnote_id", String.valueOf(pNoteId)).addParams("skip", String.valueOf(page * pageSize)).addParams("size", String.valueOf(pageSize)).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<List<KitBoxContent>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<KitBoxContent>> listBaseBean) {
                if (getListener() != null) {
                    getListener().onGetContentSuccess(listBaseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {
                if (getListener() != null) {
                    getListener().onGetContentError(code, message, error);
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void checkOrderAnswered(long orderId, Object tag) {
        SStarRequestBuilder<OrderAnswer> builder = new SStarRequestBuilder<>();
        // Uses getCrmApiUrl rather than getApiUrl and carries only order_id besides the shared IP,
        // source and session parameters.
        builder.url(UrlHelper.getCrmApiUrl("crm/check_order_answered")).tag(tag).type(new TypeToken<BaseBean<OrderAnswer>>() {
        }.getType()).addParams("order_id", String.valueOf(orderId)).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<OrderAnswer>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<OrderAnswer> orderAnswerBaseBean) {
                if (getListener() != null) {
                    // The OrderAnswer data is forwarded without being inspected, so deciding
                    // whether the order counts as answered is left to the listener.
                    getListener().onCheckSuccess(orderAnswerBaseBean.getData());
                }
            }

            @Override
            public void onFailure(Integer code, String message, VolleyError error) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
