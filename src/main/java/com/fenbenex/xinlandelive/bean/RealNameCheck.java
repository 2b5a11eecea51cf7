/*
 * Holds the result of the real-name check with the name and ID card number, read through plain
 * getters.
 */
package com.fenbenex.xinlandelive.bean;

/**
 * The user's real-name check.
 */
public class RealNameCheck {
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean is_right;
    private String real_name;
    private String id_card;

    public boolean isIs_right() {
        return is_right;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }
}
