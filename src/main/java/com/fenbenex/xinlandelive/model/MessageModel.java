/*
 * Contract for paged messages by an int category, and for deleting one message by id; both calls
 * are tagged.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 消息相关Model接口
 */
public interface MessageModel {

    void getMessage(int category, int page, int size, Object tag);

    void delete(String messageId, Object tag);
}
