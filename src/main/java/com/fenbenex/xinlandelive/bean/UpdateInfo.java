/*
 * Carries the update check through plain getters; every field is a boxed Integer or a String, so
 * any of them can be null.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The update check; result 0 is success, version_config is a JSON VersionConfig.
 */
public class UpdateInfo {
    private Integer result;
    private Integer version;
    /**
     * Kept as a raw JSON string, so callers parse it into a VersionConfig themselves.
     */
    private String version_config;
    private String app_url;
    private String update_note;

    public Integer getResult() {
        return result;
    }

    public Integer getVersion() {
        return version;
    }

    public String getVersion_config() {
        return version_config;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getUpdate_note() {
        return update_note;
    }
}
