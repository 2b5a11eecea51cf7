/*
 * Loads a cast room's blog list page by page and likes a blog, reporting both to the weakly held
 * listener. The class is built without a tag, so each method takes its tag per call and sets it on
 * the request. The list request turns a page number into a skip offset. Both requests send the IP,
 * source and session parameters, and each callback first checks that the listener still exists.
 */
package com.fenbenex.xinlandelive.model.impl;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.bean.BlogSetGood;
import com.fenbenex.xinlandelive.model.AbsModel;
import com.fenbenex.xinlandelive.model.listener.OnGetArticleListener;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestBuilder;
import com.fenbenex.xinlandelive.net.sstar.SStarRequestListener;
import com.fenbenex.xinlandelive.utils.UrlHelper;

import java.util.List;

/**
 * 文章模块model的实现类
 */

public class ArticleModelImpl extends AbsModel<OnGetArticleListener> {
    /**
     * Uses the one-argument AbsModel constructor, so mTag stays null and is never used here.
     */
    public ArticleModelImpl(OnGetArticleListener listener) {
        super(listener);
    }

    /**
     * Page is turned into an offset: skip = page * size. For example, page 2 with size 10 sends
     * skip 20 and size 10, and page 0 starts at the first item, so page counting is zero-based.
     */
    public void getArticleList(String castRoomNum, int page, int size, Object tag) {
        new SStarRequestBuilder<List<Blog>>()
                .url(UrlHelper.getApiUrl("castroom/blog/list"))
                .tag(tag)
                .type(new TypeToken<BaseBean<List<Blog>>>() {
                }.getType())
                .addParams("cast_room_num", castRoomNum)
                .addParams("skip", String.valueOf(page * size))
                .addParams("size", String.valueOf(size))
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .build()
                .execute(new SStarRequestListener<List<Blog>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<Blog>> bean) {
                        if (getListener() != null) {
                            // The data is passed on as it is, so the listener may get a null or
                            // empty list and must handle both; list failures go to onError.
                            getListener().onGetListSuccess(bean.getData());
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

    /**
     * Same like request as on the detail page, but the tag comes from the argument. Start, success
     * with the BlogSetGood type, and failure each go to their own listener callback.
     */
    public void setGood(int blogId, Object tag) {
        new SStarRequestBuilder<BlogSetGood>()
                .url(UrlHelper.getApiUrl("castroom/blog/setgood"))
                .post()
                .tag(tag)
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
}
