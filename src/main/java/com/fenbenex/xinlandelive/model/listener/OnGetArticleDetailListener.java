/*
 * Callbacks for an article page, extending the kit box permission check. The article and its kit
 * box list arrive separately and share one onError. The like action has its own start, success and
 * error, and its success passes a type string.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.bean.KitBoxListBean;
import java.util.List;

/**
 * An article, its kit boxes and its like.
 */
public interface OnGetArticleDetailListener extends OnCheckKitBoxListener {
    void onGetArticleDetailSuccess(Blog blog);
    void onGetListSuccess(List<KitBoxListBean> list);
    void onError(Integer ret, String m, VolleyError error);
    void onSetGoodStart();
    void onSetGoodSuccess(String type);
    void onSetGoodError(Integer ret, String m, VolleyError error);
}
