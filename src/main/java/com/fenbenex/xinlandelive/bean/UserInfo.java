/*
 * Holds one user's profile, verification flags and session id as plain fields, each set and
 * returned unchanged with no validation. Date values such as the creation time, the last login
 * time and the birthday are kept as Strings, so any parsing happens in the caller. Status and type
 * are Integer codes whose meanings are not defined here. The flag fields are Boolean wrappers, so
 * each can be null, and the class offers two ways to read is_employee with different null
 * handling.
 */
package com.fenbenex.xinlandelive.bean;

public class UserInfo {
    private String nick_name;
    /**
     * Stored separately from nick_name; the class keeps both values and never copies one into the
     * other.
     */
    private String nick_name_db;
    private String phone;
    private String email;
    private String birthday;
    private String post_address;
    private String qq;
    private String job;
    /**
     * 炒股年龄
     */
    private String stock_age;
    private String invest_style;
    /**
     * The three header image values are stored independently, so setting one leaves the others
     * unchanged.
     */
    private String header_img_50;
    private String header_img_98;
    private String header_img;
    private String dt_create_time;
    private String medal_type;
    private String cast_room_num;
    private String gender;
    private String dt_last_login_time;
    private String user_name;
    private Integer user_status;
    private Integer user_type;
    /**
     * Boolean wrappers rather than boolean, so an unset flag reads null, not false.
     */
    private Boolean is_liver;
    private Boolean is_phone_verified;
    private Boolean is_email_verified;
    private Boolean is_employee;
    /**
     * Session id kept alongside the profile fields; only its own getter and setter touch it.
     */
    private String sessionid;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * Returns the stored wrapper as is, so the result can be null; using it directly in an if
     * condition unboxes it and throws NullPointerException when unset. The same applies to
     * is_phone_verified() and is_email_verified().
     */
    public Boolean is_liver() {
        return is_liver;
    }

    public void setIs_liver(Boolean is_liver) {
        this.is_liver = is_liver;
    }

    public Boolean is_phone_verified() {
        return is_phone_verified;
    }

    public void setIs_phone_verified(Boolean is_phone_verified) {
        this.is_phone_verified = is_phone_verified;
    }

    public Boolean is_email_verified() {
        return is_email_verified;
    }

    public void setIs_email_verified(Boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    /**
     * An Integer code that reads null until set; comparing two Integer values with == compares
     * references, so equals or unboxing is needed for a value comparison.
     */
    public Integer getUser_type() {
        return user_type;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public Integer getUser_status() {
        return user_status;
    }

    public void setUser_status(Integer user_status) {
        this.user_status = user_status;
    }

    /**
     * Returns the raw wrapper, which may be null; is_employee() at the end of the class reads the
     * same field but maps null to false.
     */
    public Boolean getIs_employee() {
        return is_employee;
    }

    public void setIs_employee(Boolean is_employee) {
        this.is_employee = is_employee;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDt_last_login_time() {
        return dt_last_login_time;
    }

    public void setDt_last_login_time(String dt_last_login_time) {
        this.dt_last_login_time = dt_last_login_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name_db() {
        return nick_name_db;
    }

    public void setNick_name_db(String nick_name_db) {
        this.nick_name_db = nick_name_db;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPost_address() {
        return post_address;
    }

    public void setPost_address(String post_address) {
        this.post_address = post_address;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getStock_age() {
        return stock_age;
    }

    public void setStock_age(String stock_age) {
        this.stock_age = stock_age;
    }

    public String getInvest_style() {
        return invest_style;
    }

    public void setInvest_style(String invest_style) {
        this.invest_style = invest_style;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getHeader_img_50() {
        return header_img_50;
    }

    public void setHeader_img_50(String header_img_50) {
        this.header_img_50 = header_img_50;
    }

    public String getHeader_img_98() {
        return header_img_98;
    }

    public void setHeader_img_98(String header_img_98) {
        this.header_img_98 = header_img_98;
    }

    public String getDt_create_time() {
        return dt_create_time;
    }

    public void setDt_create_time(String dt_create_time) {
        this.dt_create_time = dt_create_time;
    }

    public String getMedal_type() {
        return medal_type;
    }

    public void setMedal_type(String medal_type) {
        this.medal_type = medal_type;
    }

    public String getCast_room_num() {
        return cast_room_num;
    }

    public void setCast_room_num(String cast_room_num) {
        this.cast_room_num = cast_room_num;
    }

    /**
     * Collapses the three states of the wrapper to a primitive: null gives false, Boolean.FALSE
     * gives false and only Boolean.TRUE gives true, so callers can use it in conditions without a
     * null check.
     */
    public boolean is_employee() {
        return is_employee != null && is_employee;

    }

}
