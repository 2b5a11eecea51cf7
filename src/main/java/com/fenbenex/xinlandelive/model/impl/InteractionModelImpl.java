/*
 * Loads one page of a cast room's chat list. The resulting Interaction list, or the failure code,
 * message and VolleyError, goes to the OnGetInteractionListener from getListener(). The
 * constructor takes no tag, so each call supplies its own request tag.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Interaction;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.InteractionModel;
import com.fenbenex.xinlandelive.model.listener.OnGetInteractionListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class InteractionModelImpl extends AbsModel<OnGetInteractionListener> implements InteractionModel {

    public InteractionModelImpl(OnGetInteractionListener listener) {
        super(listener);
    }

    @Override
    public void getInteractionList(String castNo, boolean needSession, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<Interaction>> builder = new SStarRequestBuilder<>();
        // Session parameters are added only when needSession is true, ahead of the rest of the
        // chain; every other parameter is added either way.
        if (needSession) {
            builder.addParamsSession();
        }
        // Paging is zero-based through skip = page * pageSize. For example, page 0 with size 20
        // sends skip 0, and page 3 sends skip 60. The product is int arithmetic, so page and
        // pageSize must keep it within int range.
        builder.url(UrlHelper.getApiUrl("castroom/chat_list")).tag(tag).type(new TypeToken<BaseBean<List<Interaction>>>() {
        }.getType()).addParams("cast_room_num", castNo).addParams("skip", String.valueOf(page * pageSize)).addParams("size", String.valueOf(pageSize)).addParamsIP().addParamsSource().build().execute(new SStarRequestListener<List<Interaction>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<Interaction>> baseBean) {
                if (getListener() != null) {
                    getListener().onGetSuccess(baseBean.getData());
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
}
