/*
 * Callbacks for a room's article list, with success and onError. Liking an article has start,
 * error, and a success that carries a type string.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.bean.Blog;
import java.util.List;

/**
 * The article list of a room and its likes.
 */
public interface OnGetArticleListener extends IListener {
    void onGetListSuccess(List<Blog> list);
    void onError(Integer ret, String m, VolleyError error);
    void onSetGoodStart();
    void onSetGoodSuccess(String type);
    void onSetGoodError(Integer ret, String m, VolleyError error);
}
