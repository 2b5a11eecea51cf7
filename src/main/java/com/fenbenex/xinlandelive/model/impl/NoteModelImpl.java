/*
 * Loads one page of the notes for a cast room and reports the List<LiveNote> to the
 * OnGetNoteListener held by AbsModel. getNoteList builds one request whose success and failure are
 * forwarded to onGetSuccess and onGetError when getListener() is non-null.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.LiveNote;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.NoteModel;
import com.fenbenex.xinlandelive.model.listener.OnGetNoteListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class NoteModelImpl extends AbsModel<OnGetNoteListener> implements NoteModel {

    public NoteModelImpl(OnGetNoteListener listener) {
        super(listener);
    }

    @Override
    public void getNoteList(String castRoomNum, boolean isAll, int page, int pageSize, Object tag) {
        SStarRequestBuilder<List<LiveNote>> builder = new SStarRequestBuilder<>();
        // The request carries addParamsSession() only when isAll is true. With isAll false it goes
        // out with just addParamsIP() and addParamsSource(). This conditional step is why the
        // builder is held in a local and the session call is made before the chain.
        if(isAll){
            builder.addParamsSession();
        }
        // The room number is sent unchanged as cast_room_num, and paging is zero-based: page 1
        // with pageSize 30 gives skip=30.
        builder.url(UrlHelper.getApiUrl("castroom/scrip_list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<LiveNote>>>(){}.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(page * pageSize))
                .addParams("size", String.valueOf(pageSize))
                .addParamsIP()
                .addParamsSource()
                .build()
                .execute(new SStarRequestListener<List<LiveNote>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<LiveNote>> baseBean) {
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
