/*
 * Read-only record of a kit box or product note, holding its title, author, room, category, file
 * id, content and service period.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A kit box or product note; the times are "date time".
 */
public class KitBoxDetail {
    private String title;
    private String kit_box_export_nickname;
    private String cast_room_name;
    /**
     * category is a primitive, so a missing value reads 0.
     */
    private int category;
    /**
     * file_id is boxed, so a missing file stays null rather than 0.
     */
    private Integer file_id;
    private String content;
    private String service_starttime;
    private String service_endtime;

    public String getTitle() {
        return title;
    }

    public String getKit_box_export_nickname() {
        return kit_box_export_nickname;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public int getCategory() {
        return category;
    }

    public Integer getFile_id() {
        return file_id;
    }

    public String getContent() {
        return content;
    }

    public String getService_starttime() {
        return service_starttime;
    }

    public String getService_endtime() {
        return service_endtime;
    }
}
