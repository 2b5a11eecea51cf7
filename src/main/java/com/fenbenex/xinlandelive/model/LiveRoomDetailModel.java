/*
 * Per-cast-room contract: load the room detail, query, add or delete it as a favorite, and query
 * or perform a sign; every call takes only the room number.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 直播间信息 Model接口
 */

public interface LiveRoomDetailModel {

    void getLiveRoomDetail(String castRoomNum);

    void isLiveRoomFavorite(String castRoomNum);

    void addFavorite(String castRoomNum);

    void deleteFavorite(String castRoomNum);

    void hasSign(String castRoomNum);

    void sign(String castRoomNum);
}
