package com.fenbenex.xinlandelive.model;

/**
 * 我的收录盒 Model接口
 */

public interface MyKitBoxModel {

    void getKitBox(int page, int size, int type, Object tag);

    void getPNote(int page, int size, int type, Object tag);

    /**
     * getContract takes type as a String, unlike the int type of the others.
     */
    void getContract(String type, Object tag);
}
