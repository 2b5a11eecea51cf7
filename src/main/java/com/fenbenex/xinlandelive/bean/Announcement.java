/*
 * Holds an announcement's id, content and publish date as strings, with a getter and a setter for
 * each, so it can be filled field by field.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The app-wide announcement, built by LiveModelImpl from cms/announcement.
 */
public class Announcement {
    private String announcement_id;
    private String content;
    /**
     * The date stays a raw string and is never parsed here.
     */
    private String publish_date;

    public String getAnnouncement_id() {
        return announcement_id;
    }

    public void setAnnouncement_id(String announcement_id) {
        this.announcement_id = announcement_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }
}
