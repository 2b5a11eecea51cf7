/*
 * Adds paged loading of kit box or pNote content, plus an answered-order check, to the inherited
 * detail requests; each of these takes a tag.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 收录盒列表 Model接口
 */

public interface KitBoxContentModel extends KitBoxDetailModel {

    void getContentList(long kitBoxId, int page, int size, Object tag);

    void getPNoteContentList(long pNoteId, int page, int size, Object tag);

    void checkOrderAnswered(long id, Object tag);

}
