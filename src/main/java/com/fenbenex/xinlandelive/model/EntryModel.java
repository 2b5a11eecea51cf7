/*
 * Startup-page contract: besides the inherited version check, it uploads favorites and loads
 * config, gifts, ask codes and user info.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 启动页面 Model接口
 */

public interface EntryModel extends CheckVersionModel {

    void uploadFavorite(String followString);

    void getAndroidConfig();

    void getGiftList();

    void getAskStockCodeList();

    void readUserInfo();

}
