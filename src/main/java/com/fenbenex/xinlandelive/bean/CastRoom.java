/*
 * Row record shared by the room and article lists. For article rows RankOthersAdapter reads title,
 * picture_src and blog_good, and for room rows it reads introduction, head_img and
 * current_people_count.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * A live room or article in the home, rank and favourite lists; type is the list row kind.
 */
public class CastRoom {
    /**
     * The only field with a setter; as a primitive it reads 0 when missing.
     */
    private int type;
    private String title;
    private String nick_name;
    private String introduction;
    private String cast_room_num;
    private String head_img;
    private String picture_src;
    /**
     * The counts and the like flag are boxed, so a missing value stays null, and unboxing a null
     * into a primitive throws NullPointerException.
     */
    private Integer current_people_count;
    private Integer current_scrip_count;
    private int blog_id;
    private Integer blog_good;
    private Boolean is_good;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getPicture_src() {
        return picture_src;
    }

    public Integer getCurrent_people_count() {
        return current_people_count;
    }

    public Integer getCurrent_scrip_count() {
        return current_scrip_count;
    }

    public int getBlog_id() {
        return blog_id;
    }

    public Integer getBlog_good() {
        return blog_good;
    }

    public Boolean getIs_good() {
        return is_good;
    }
}
