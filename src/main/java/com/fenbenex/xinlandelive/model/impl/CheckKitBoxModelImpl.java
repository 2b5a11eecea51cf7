/*
 * Asks the server whether the session user may open an item, and reports the answer through one
 * shared set of OnCheckKitBoxListener callbacks. check asks castroom/pnote/has_permission about a
 * pnote, and checkKitbox asks user/check_subscription_kit_box about a kit box. Both deliver a
 * PNotePermission together with the id that was checked, so one onCheckSuccess handler serves
 * both. Each request is labelled with the tag given to that call rather than a stored tag. The
 * listener type parameter lets subclasses pass a narrower listener type.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.PNotePermission;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.CheckKitBoxModel;
import com.fenbenex.xinlandelive.model.listener.OnCheckKitBoxListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

/**
 * 开通一箱检查模型实现类
 */

public class CheckKitBoxModelImpl<T extends OnCheckKitBoxListener> extends AbsModel<T> implements CheckKitBoxModel {

    /**
     * Constructor without a tag; requests still carry the tag passed to check or checkKitbox.
     */
    public CheckKitBoxModelImpl(T listener) {
        super(listener);
    }

    public CheckKitBoxModelImpl(T listener, Object tag) {
        super(listener, tag);
    }

    /**
     * The id is final so the anonymous request listener can pass it back, e.g. check(42L, tag)
     * sends pnote_id=42 and later calls onCheckSuccess(data, 42). String.valueOf on a null Long
     * yields the text "null", which is then sent as the parameter.
     */
    @Override
    public void check(final Long id, Object tag) {
        new SStarRequestBuilder<PNotePermission>()
                .url(UrlHelper.getApiUrl("castroom/pnote/has_permission"))
                .tag(tag)
                .type(new TypeToken<BaseBean<PNotePermission>>() {
                }.getType())
                .addParams("pnote_id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<PNotePermission>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onCheckStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<PNotePermission> bean) {
                        // Passes the server's PNotePermission through unchanged, paired with the
                        // id that was checked.
                        if (getListener() != null) {
                            getListener().onCheckSuccess(bean.getData(), id);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        // Failures from both endpoints arrive at the same onCheckError, carrying
                        // the server code, message and VolleyError.
                        if (getListener() != null) {
                            getListener().onCheckError(errorNum, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });

    }

    /**
     * Parses this endpoint's reply as BaseBean<Object> because its data is not used; only whether
     * the request succeeds matters.
     */
    @Override
    public void checkKitbox(final Long id, Object tag) {
        new SStarRequestBuilder<>()
                .url(UrlHelper.getApiUrl("user/check_subscription_kit_box"))
                .tag(tag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("kit_box_id", String.valueOf(id))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Object>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onCheckStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> bean) {
                        if (getListener() != null) {
                            // A successful reply means the kit box is held, so a new
                            // PNotePermission with only the kit box flag set stands in for server
                            // data; its other fields keep their defaults. Listeners can therefore
                            // read both checks the same way.
                            PNotePermission permission = new PNotePermission();
                            permission.setKitBox(true);
                            getListener().onCheckSuccess(permission, id);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorNum, String errorMsg, VolleyError error) {
                        if (getListener() != null) {
                            getListener().onCheckError(errorNum, errorMsg, error);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
