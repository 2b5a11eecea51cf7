/*
 * One send request that posts content to a cast room with an int type.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 输入区 Model接口
 */

public interface MainInputModel {

    void send(String castRoomNum, String content, int type);
}
