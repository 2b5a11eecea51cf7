/*
 * Holds the flag values, documented as carried in intents, grouped into nested classes by the
 * setting they describe. The same constant name can carry different values in different groups.
 * KITBOX, for example, is 0 in PKType, 1 in Message and 4 in Page. Each reference must therefore
 * be qualified by its nested class, and a value from one group must not be compared against
 * another group.
 */
package com.fenbenex.xinlandelive.constants;

/**
 * Flag in intent
 */
public final class Flag {

    /**
     * 标记知识盒的板块
     */
    public static final class KitBoxCategory {
        public static final int ZHIBIAO = 0;
        public static final int ZHANFA = 1;
        public static final int CELUE = 2;
        public static final int ZIXUAN = 3;
    }

    public static final class KitBox {
        public static final int SALE_WITH_ORIGIN_PRICE=2;
    }

    /**
     * 对话框输入的类型
     */
    public static final class MainInputType {
        public static final int NOTE = 0;
        public static final int INTERACTION = 1;
    }

    public static final class Page {
        public static final int KITBOX = 4;
    }

    public static final class RankType {
        public static final int DAY = 1;
        public static final int WEEK = 2;
        public static final int OTHERS = 3;
    }

    public static final class PKType {
        public static final int KITBOX = 0;
        public static final int PNOTE = 1;
    }

    /**
     * PNOTE here is 2, while PKType.PNOTE is 1, so the two are not interchangeable.
     */
    public static final class PayType {
        public static final int GIFT = 0;
        public static final int REWARD = 1;
        public static final int PNOTE=2;
    }

    /**
     * The values are not symmetric around zero: SMALL is -2, MIDDLE is 2 and LARGE is 4, and no
     * constant here is 0.
     */
    public static final class TextSize {
        public static final int SMALL = -2;
        public static final int MIDDLE = 2;
        public static final int LARGE = 4;
    }

    //0为百度广告，1为巨量引擎
    public static final class AdSdk {
        public static final int BAIDU = 0;
        public static final int TOUTIAO = 1;
    }

    public static final class Coupon {
        public static final int MYCOUPON=0;
        public static final int CHOOSECOUPON=1;
    }

    /**
     * Numbering starts at 1, unlike KitBoxCategory, PKType or Coupon, which start at 0.
     */
    public static final class Message {
        public static final int KITBOX = 1;
        public static final int COUPON=2;
        public static final int SYSTEM=3;
    }

    /**
     * The payment ways are the strings "21" and "22", not integers, so they must be compared with
     * equals rather than ==.
     */
    public static final class PayWay{
        public static final String WXPAY="21";
        public static final String ALIPAY="22";
    }

    public static final class BlogGood {
        public static final String INCR = "Incr";
        public static final String DECR = "Decr";
    }

    /**
     * BLOG is "999", outside the "1" to "4" run used by the other recommendation kinds; these are
     * strings, so compare them with equals.
     */
    public static final class CmsRecommend {
        public static final String RECOMMEND = "1";
        public static final String HOT = "2";
        public static final String NEW = "3";
        public static final String BEST = "4";
        public static final String BLOG = "999";
    }

    public static final class LoginRegisterPage {
        public static final int REGISTER = 0;
        public static final int LOGIN = 1;
    }

    /**
     * String codes from "1" to "3" that select the purpose of the verification code; compare them
     * with equals.
     */
    public static final class VCode{
        public static final String BIND="1";
        public static final String FORGETPASSWORD="2";
        public static final String REBIND="3";
    }

    public static final class AdvCategory {
        public static final String HOME = "222";
    }

    public static final class CJZQ {
        public static final String CJZQ_SDK = "cjzq_sdk";
        public static final String EXT0 = "0";
        public static final String EXT1 = "1";
    }

    public static final class Event {
        public static final String LOGIN_SUCCESS = "login_success";
    }

    public static final class AdvId {
        public static final String PUBLISH_ID = "44";
        public static final String FULL_CID = "636";
    }
}
