/*
 * Adds a paged, tagged kit box list per cast room to the inherited check requests.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 收录盒直播列表 Model接口
 */

public interface KitBoxLiveListModel extends CheckKitBoxModel {

    void getKitBoxList(String castRoomNum, int page, int size, Object tag);
}
