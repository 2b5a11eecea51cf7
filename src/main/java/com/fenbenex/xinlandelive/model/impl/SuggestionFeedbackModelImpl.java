/*
 * Posts a suggestion text and a contact to the feedback endpoint and reports the outcome to the
 * listener held by AbsModel. commitSuggestion builds one POST request tagged with the model's tag,
 * and the reply is parsed as BaseBean<Object>. Success calls onCommitSuccess with no data, and
 * failure passes the code, message and Volley error through unchanged.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.SuggestionFeedbackModel;
import com.fenbenex.xinlandelive.model.listener.OnCommitSuggestionListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * Sends a suggestion and the contact to answer it.
 */
public class SuggestionFeedbackModelImpl extends AbsModel<OnCommitSuggestionListener> implements SuggestionFeedbackModel {

    public SuggestionFeedbackModelImpl(OnCommitSuggestionListener listener, Object tag) {
        super(listener, tag);
    }

    @Override
    public void commitSuggestion(String content, String contact) {
        // Besides content and contact, the builder adds IP, source and session parameters. The
        // reply's data is never read, so Object serves as its type.
        new SStarRequestBuilder<Object>()
                .url(UrlHelper.getApiUrl("user/mobile_feed_back"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("content", content)
                .addParams("contact", contact)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        // Nothing is reported while the request runs, because onStart and onEnd
                        // are empty. Each callback is skipped when getListener() returns null.
                        if (getListener() != null) {
                            getListener().onCommitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onCommitError(code, message, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
