/*
 * Two check requests, one by pNoteId and one by kit box id, each taking a tag.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 收录盒校验相关Model接口
 */

public interface CheckKitBoxModel {

    void check(Long pNoteId, Object tag);

    void checkKitbox(Long kitBoxId, Object tag);
}
