/*
 * Loads one page of the pnote list for a cast room. The PNoteListBean list, or the failure code,
 * message and VolleyError, goes to the OnGetKitBoxLiveListListener from getListener(). The class
 * extends CheckKitBoxModelImpl with that listener type. Its constructor takes no tag, so each
 * getKitBoxList call brings its own.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.PNoteListBean;
import com.fenbenex.xinlandelive.model.KitBoxLiveListModel;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxLiveListListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class KitBoxLiveListModelImpl extends CheckKitBoxModelImpl<OnGetKitBoxLiveListListener> implements KitBoxLiveListModel {
    public KitBoxLiveListModelImpl(OnGetKitBoxLiveListListener listener) {
        super(listener);
    }

    @Override
    public void getKitBoxList(String castRoomNum, int page, int pageSize, Object tag) {
        // Paging is zero-based through skip = page * pageSize. For example, page 2 at size 15
        // sends skip 30 and size 15, and page 0 always starts at skip 0.
        SStarRequestBuilder<List<PNoteListBean>> builder = new SStarRequestBuilder<>();
        // The request carries cast_room_num, the page as skip and size, plus the shared IP, source
        // and session parameters, and it is tagged with the tag argument of this call.
        builder.url(UrlHelper.getApiUrl("castroom/pnote/list")).tag(tag).type(new TypeToken<BaseBean<List<PNoteListBean>>>() {
        }.getType()).addParams("cast_room_num", castRoomNum).addParams("skip", String.valueOf(page * pageSize)).addParams("size", String.valueOf(pageSize)).addParamsIP().addParamsSource().addParamsSession().build().execute(new SStarRequestListener<List<PNoteListBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseBean<List<PNoteListBean>> listBaseBean) {
                // Nothing is kept between calls: each page's list is handed over as received, and
                // combining pages is left to the listener.
                if (getListener() != null) {
                    getListener().onGetSuccess(listBaseBean.getData());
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
