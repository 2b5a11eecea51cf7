package com.fenbenex.xinlandelive.model;

/**
 * 直播Model接口
 */

public interface LiveModel extends CheckKitBoxModel {

    void getAnnouncement();
    /**
     * Takes both an opinion id and skip for paging; the tag is supplied per call.
     */
    void getOpinionList(String castRoomNum, boolean sendSession, int previousId, long opinionId, int skip, int size, Object tag);
    void getNewestOpinionList(String castRoomNum, boolean sendSession, long newestOpinionId, Object tag);

}
