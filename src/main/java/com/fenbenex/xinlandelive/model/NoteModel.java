package com.fenbenex.xinlandelive.model;

/**
 * 笔记列表 Model接口
 */

public interface NoteModel {

    /**
     * Takes both isAll and page; the tag is supplied per call.
     */
    void getNoteList(String castRoomNum, boolean isAll, int page, int size, Object tag);
}
