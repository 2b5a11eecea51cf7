/*
 * Collects the string keys under which screens put and read intent extras, so that both sides of
 * an intent use the same literal. An extra is found only by its exact key. It must be read with
 * the type it was written with, or the Bundle getter returns its default instead.
 */
package com.fenbenex.xinlandelive.constants;

/**
 * Keys for putting data in intent
 */
public class IntentName {

    /**
     * 功能栏目
     */
    public static final String CATEGORY = "category";

    public static final String DESC = "desc";

    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 链接
     */
    public static final String URL = "url";


    public static final String LAW = "law";

    public static final String AUTO_FINISH = "auto_finish";

    public static final String KEYWORD = "keyword";

    /**
     * Image url of header
     */
    public static final String HEADURL = "head_url";

    public static final String NAME = "name";

    public static final String STOCKCODE = "stock_code";
    public static final String ISVIP = "is_vip";
    /**
     * The stored key is "mag_category", which differs from the field name, so readers must go
     * through this constant rather than retype the literal.
     */
    public static final String MSG_CATEGORY = "mag_category";
    public static final String KITBOXCATEGORY = "kit_box_category";
    public static final String PK_TYPE = "pk_type";

    public static final String KITBOXID = "kit_box_id";
    public static final String KITBOXTIME = "kit_box_time";

    /**
     * Same string as SpEditorKey.CAST_ROOM_NUM, but that one names a SharedPreferences entry, and
     * the two stores are separate.
     */
    public static final String CASTROOMNUM = "cast_room_num";
    public static final String VCODE = "vcode";
    public static final String MOBILE = "mobile";

    public static final String PRICE = "price";
    public static final String COUPONPRICE = "coupon_price";
    public static final String COUPONID = "coupon_id";

    public static final String BLOG_ID = "blog_id";


    public static final String IS_GIFT = "is_gift";

    public static final String EMOTION = "emotion";

    /**
     * "payway" and PAY_TYPE's "pay_type" are separate keys: putting a value under one and reading
     * the other finds nothing.
     */
    public static final String PAYWAY = "payway";

    public static final String TYPE="type";

    public static final String COIN="coin";

    /**
     * Same string as SpEditorKey.NICK_NAME, but here it keys an intent extra, not a preference.
     */
    public static final String NICKNAME="nick_name";

    public static final String PAGE="page";

    public static final String COUNT="count";

  public static final String  COUPONFLAG="coupon_flag";

  public static final String ANNOUNCEMENT="announcement";

  public static final String PAY_PRICE="pay_price";

  public static final String PAY_TYPE="pay_type";

  public static final String IS_REWARD="is_reward";

  public static final String PAY_ID="pay_id";

  public static final String ORDER_ID="order_id";

  public static final String PAY_PARAMS="pay_params";

  public static final String IS_PNOTE="is_pnote";

    public static final String KITBOXNAME="kit_box_name";

    public static final String SECURITIES_QUALIFICATION_NUMBER="securities_qualification_number";

    /**
     * Separate from PAGE: "page_current" and "page" are two different extras.
     */
    public static final String PAGE_CURRENT="page_current";

    public static final String BRIEF="brief";
}
