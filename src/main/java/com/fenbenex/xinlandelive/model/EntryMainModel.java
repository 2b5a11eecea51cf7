package com.fenbenex.xinlandelive.model;

/**
 * 首页 Model接口
 */

public interface EntryMainModel {

    void getCastLiveCount();

    /**
     * Takes a castroom number, unlike the other loaders here.
     */
    void getRecommendedCastRoom(String castroomNum);

    void getAdvertisement();

    void getAdvXml();

    void getBlogRecommendList();
}
