/*
 * Contract to load a list of asks and to submit one to a cast room.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 提问相关model的业务接口
 */
public interface AskStockModel {

    void getAskList();

    void ask(String castRoomNum, String content, String relationStockInfo);

}
