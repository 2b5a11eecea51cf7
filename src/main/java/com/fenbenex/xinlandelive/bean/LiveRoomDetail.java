/*
 * Read-only header record of a live room: feature flags, texts, host details, room identity and
 * counters. The four flags are primitives and read false when missing, while the two counters are
 * boxed and stay null.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The header data of a live room.
 */
public class LiveRoomDetail {
    private boolean is_pnote;
    private boolean is_gift;
    private boolean is_reward;
    private boolean is_live;
    private String introduction;
    private String announcement;
    private String nick_name;
    private String head_img;
    private String keyword;
    private String securities_qualification_number;
    private String cast_room_name;
    private String cast_room_num;
    private Integer current_people_count;
    /**
     * Boxed, so an absent previous id is null and distinct from 0.
     */
    private Integer previous_current_id;

    public boolean isIs_pnote() {
        return is_pnote;
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    public boolean isIs_reward() {
        return is_reward;
    }

    /**
     * This accessor is named is_live() rather than following the getter naming pattern, so code
     * looking for isIs_live or getIs_live will not find it.
     */
    public boolean is_live() {
        return is_live;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSecurities_qualification_number() {
        return securities_qualification_number;
    }

    public String getCast_room_name() {
        return cast_room_name;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public Integer getCurrent_people_count() {
        return current_people_count;
    }

    public Integer getPrevious_current_id() {
        return previous_current_id;
    }
}
