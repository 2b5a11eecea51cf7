/*
 * Contract with one no-argument request that loads the live room list.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 直播间列表 Model接口
 */

public interface LiveRoomListModel {

    void getLiveRoomList();
}
