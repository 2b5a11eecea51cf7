package com.fenbenex.xinlandelive.model;

/**
 * 主播排行 Model接口
 */

public interface LiverRankModel {

    void getVipRoom();

    /**
     * Takes the room list as a single String, not a collection.
     */
    void getCastRoomList(String castRoomList);
}
