package com.fenbenex.xinlandelive.model;

/**
 * 互动Model接口
 */

public interface InteractionModel {

    /**
     * Pages by skip offset rather than page number; the tag comes per call.
     */
    void getInteractionList(String castRoomNum, boolean refresh, int type, int skip, Object tag);
}
