package com.fenbenex.xinlandelive.model;

/**
 * 直播Model接口
 */

public interface LiveModel extends CheckKitBoxModel {

    void getAnnouncement();
    /**
     * Takes both page and skip for paging; the tag is supplied per call.
     */
    void getOpinionList(String castRoomNum, boolean refresh, int type, long page, int skip, int size, Object tag);
    void getNewestOpinionList(String castRoomNum, boolean refresh, long opinionId, Object tag);

}
