/*
 * Contract to list followed cast rooms, delete one, and reorder them from one joined string.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 我的关注 Model接口
 */

public interface FavoriteModel {

    void getFavoriteList();

    void deleteFavorite(String castroomNum);

    void sort(String castroomNumJoin);
}
