package com.fenbenex.xinlandelive.model;

/**
 * 我的收录盒 Model接口
 */

public interface MyKitBoxModel {

    void getKitBox(int tabIndex, int page, int pageSize, Object tag);

    void getPNote(int tabIndex, int page, int pageSize, Object tag);

    /**
     * getContract takes a contract number as a String, unlike the int tab index of the others.
     */
    void getContract(String contractNo, Object tag);
}
