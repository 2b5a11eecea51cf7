package com.fenbenex.xinlandelive.model;

/**
 * 我的笔记 Model接口
 */

public interface MyNoteModel {

    /**
     * Paged by page and pageSize; tabIndex and tag pass through per call.
     */
    void getNote(int tabIndex, int page, int pageSize, Object tag);
}
