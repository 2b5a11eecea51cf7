/*
 * Backs the article detail page. It extends CheckKitBoxModelImpl, so it inherits the kit box check
 * requests, and adds three requests of its own: a kit box preview for a cast room, a blog like,
 * and the blog detail. Each request uses the tag given at construction and sends the IP, source
 * and session parameters. Results reach the weakly held listener only if it still exists. The
 * preview reports nothing but a non-empty success, while the like also reports its start and its
 * failure.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.bean.BlogSetGood;
import com.fenbenex.xinlandelive.bean.KitBoxListBean;
import com.fenbenex.xinlandelive.model.listener.OnGetArticleDetailListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.PhoneUtils;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * 文章详情页对应model的实现类
 */
public class ArticleDetailModelImpl extends CheckKitBoxModelImpl<OnGetArticleDetailListener> {

    /**
     * The tag passed here goes into mTag and is attached to all three requests built below.
     */
    public ArticleDetailModelImpl(OnGetArticleDetailListener listener, Object tag) {
        super(listener, tag);
    }

    /**
     * Fetches the first three kit boxes of a cast room (skip 0, size 3). The listener is told only
     * when the list is non-null and non-empty. Empty data, failures and onEnd produce no callback,
     * so the caller gets no signal in those cases.
     */
    public void getKitBoxList(String castRoomNum) {
        new SStarRequestBuilder<List<KitBoxListBean>>()
                .url(UrlHelper.getApiUrl("castroom/kit_box_list"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<KitBoxListBean>>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", "0").addParams("size", "3")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<KitBoxListBean>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<KitBoxListBean>> bean) {
                        if (getListener() != null && bean.getData() != null && bean.getData().size() > 0) {
                            getListener().onGetListSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Sends the like for a blog as a POST. onSetGoodStart fires when the request starts, success
     * passes the type field of the returned BlogSetGood, and failure goes to onSetGoodError; onEnd
     * does nothing.
     */
    public void setGood(int blogId) {
        new SStarRequestBuilder<BlogSetGood>()
                .url(UrlHelper.getApiUrl("castroom/blog/setgood"))
                .post()
                .tag(mTag)
                .type(new TypeToken<BaseBean<BlogSetGood>>() {
                }.getType())
                .addParams("blog_id", String.valueOf(blogId))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<BlogSetGood>() {
                    @Override
                    public void onStart() {
                        if (getListener() != null) {
                            getListener().onSetGoodStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<BlogSetGood> bean) {
                        if (getListener() != null) {
                            getListener().onSetGoodSuccess(bean.getData().getType());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onSetGoodError(errorCode, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Loads one blog by id. The identify parameter is the session id when the user is logged in,
     * and otherwise a device id from PhoneUtils, so the request always carries an identifier.
     */
    public void getArticleDetail(int blogId) {
        // The builder is kept in a variable rather than chained from new because the identify
        // value must be chosen by login state before the common chain runs.
        SStarRequestBuilder<Blog> builder = new SStarRequestBuilder<>();
        if (LiveApplication.getInstance().isLogin())
            builder.addParams("identify", LiveApplication.getInstance().getUserInfo().getSessionid());
        else
            builder.addParams("identify", PhoneUtils.getUniqueDeviceId());

        // The same builder continues with the URL and shared parameters; failures go to the
        // general onError, not to a detail-specific callback, and onStart and onEnd do nothing.
        builder.url(UrlHelper.getApiUrl("castroom/blog/info"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<Blog>>() {
                }.getType())
                .addParams("blog_id", String.valueOf(blogId))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<Blog>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<Blog> bean) {
                        if (getListener() != null) {
                            getListener().onGetArticleDetailSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg, VolleyError volleyError) {
                        if (getListener() != null) {
                            getListener().onError(errorCode, msg, volleyError);
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

}
