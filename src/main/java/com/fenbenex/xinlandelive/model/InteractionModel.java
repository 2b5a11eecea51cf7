package com.fenbenex.xinlandelive.model;

/**
 * 互动Model接口
 */

public interface InteractionModel {

    /**
     * Pages by page number and page size; the tag comes per call.
     */
    void getInteractionList(String castRoomNum, boolean needSession, int page, int pageSize, Object tag);
}
