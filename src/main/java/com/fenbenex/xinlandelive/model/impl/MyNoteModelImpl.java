/*
 * Loads one page of the user's note list, choosing between two endpoints by tab, and reports the
 * parsed List<Note> to the OnGetMyNoteListener held by AbsModel. getNote builds and executes a
 * single request whose listener forwards onSuccess to onGetSuccess and onFailure to onGetError,
 * skipping either when getListener() returns null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Note;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.MyNoteModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMyNoteListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MyNoteModelImpl extends AbsModel<OnGetMyNoteListener> implements MyNoteModel {

    public MyNoteModelImpl(OnGetMyNoteListener listener) {
        super(listener);
    }

    @Override
    public void getNote(int tabIndex, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<Note>> builder = new SStarRequestBuilder<>();
        String url;
        // Tab 0 goes to the reply list and any other value to the ask list. Both answers are
        // parsed as List<Note> and delivered through the same onGetSuccess, so the listener cannot
        // tell from the callback which tab answered.
        if(tabIndex == 0){
            url = UrlHelper.getApiUrl("user/scrip_reply_list");
        }else{
            url = UrlHelper.getApiUrl("user/scrip_ask_list");
        }
        // Paging is zero-based: page 3 with pageSize 10 sends skip=30 and size=10. No status
        // parameter is sent here, unlike the kit-box lists.
        builder.url(url)
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Note>>>(){}.getType())
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Note>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<Note>> baseBean) {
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
}
