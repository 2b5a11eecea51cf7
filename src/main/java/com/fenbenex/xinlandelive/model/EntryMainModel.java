package com.fenbenex.xinlandelive.model;

/**
 * 首页 Model接口
 */

public interface EntryMainModel {

    void getCastLiveCount();

    /**
     * Takes a category number, unlike the other loaders here.
     */
    void getRecommendedCastRoom(String category);

    void getAdvertisement();

    void getAdvXml();

    void getBlogRecommendList();
}
