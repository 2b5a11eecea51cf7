package com.fenbenex.xinlandelive.model;

/**
 * 主播排行 Model接口
 */

public interface LiverRankModel {

    void getVipRoom();

    /**
     * Takes the category of the room list as a String.
     */
    void getCastRoomList(String category);
}
