/*
 * Contract with one no-argument version check; EntryModel and LogoutModel inherit it.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 升级相关 Model接口
 */

public interface CheckVersionModel {

    void checkVersion();

}
