package com.fenbenex.xinlandelive.model;

/**
 * 笔记列表 Model接口
 */

public interface NoteModel {

    /**
     * Takes both refresh and page; the tag is supplied per call.
     */
    void getNoteList(String castRoomNum, boolean refresh, int page, int size, Object tag);
}
