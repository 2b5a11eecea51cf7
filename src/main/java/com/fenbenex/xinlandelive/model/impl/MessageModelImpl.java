/*
 * Loads a user's messages by category one page at a time and deletes messages in batches,
 * reporting to an OnGetMessageListener. Unlike most models here, the tag is not fixed at
 * construction: each call takes its own tag and attaches it to that request. The class extends
 * CheckKitBoxModelImpl, whose constructor receives only the listener. Both requests add session
 * parameters, and every callback reaches the listener through getListener() with a null check.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Message;
import com.fenbenex.xinlandelive.model.MessageModel;
import com.fenbenex.xinlandelive.model.listener.OnGetMessageListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

public class MessageModelImpl extends CheckKitBoxModelImpl<OnGetMessageListener> implements MessageModel {

    public MessageModelImpl(OnGetMessageListener listener) {
        super(listener);
    }

    /**
     * page is turned into an offset with skip = page*size, so pages count from zero; for example,
     * page 0 with size 20 sends skip 0 and page 2 with size 20 sends skip 40.
     */
    @Override
    public void getMessage(int category, int page, int size, final Object tag) {
        new SStarRequestBuilder<List<Message>>()
                .url(UrlHelper.getApiUrl("user/msg_list_category"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Message>>>() {
                }.getType())
                .addParams("category", String.valueOf(category))
                .addParams("skip", String.valueOf(page*size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Message>>() {

                    @Override
                    public void onSuccess(BaseBean<List<Message>> bean) {
                        if (getListener() != null) {
                            // The list is forwarded as received, with no null or empty check, so
                            // the caller decides when paging has run out.
                            getListener().onGetSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onGetError(code, message, error);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * msgIds is sent as a single msgid parameter string; joining several ids is left to the
     * caller.
     */
    @Override
    public void delete(String msgIds, Object tag) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/batch_delete_msg"))
                .post()
                .tag(tag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("msgid", msgIds)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onDeleteStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            getListener().onDeleteSuccess();
                        }
                    }

                    // A failed delete is reported through onDeleteEnd, the only delete callback
                    // that carries code, message and error. A successful delete gets
                    // onDeleteSuccess and no end call.
                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onDeleteEnd(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

}
