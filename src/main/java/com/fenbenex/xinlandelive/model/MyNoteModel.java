package com.fenbenex.xinlandelive.model;

/**
 * 我的笔记 Model接口
 */

public interface MyNoteModel {

    /**
     * Paged by page and size; type and tag pass through per call.
     */
    void getNote(int page, int size, int type, Object tag);
}
