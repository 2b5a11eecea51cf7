/*
 * Contract to load detail for a kit box or for a pNote, each given by a Long id.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 收录盒详情 Model接口
 */

public interface KitBoxDetailModel {

    void getKitBoxInfo(Long kitBoxId);

    void getPNoteInfo(Long pNoteId);
}
