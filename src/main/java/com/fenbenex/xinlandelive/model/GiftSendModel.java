/*
 * Extends the account request with sending a gift, given by Integer id, to a cast room.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 礼物赠送 Model接口
 */

public interface GiftSendModel extends AccountModel {

    void sendGift(String castRoomNum, Integer giftId);
}
