package com.fenbenex.xinlandelive.bean;

/**
 * Whether the user signed in to a room today.
 */
public class HasSign {
    private boolean has_sign;

    public boolean isHas_sign() {
        return has_sign;
    }
}
