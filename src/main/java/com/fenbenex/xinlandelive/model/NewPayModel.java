/*
 * Extends the account request with three payments: buying pNotes by a String id, sending a gift to
 * a receiver, and rewarding a receiver an int amount.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 支付 Model接口
 */

public interface NewPayModel extends AccountModel {

    void buyPNote(String pNotesId, int payType, int type);

    void sendGift(String castRoomNum, String receiverUid, int type);

    void reward(String castRoomNum, String receiverUid, int amount);

}
