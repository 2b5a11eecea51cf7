package com.fenbenex.xinlandelive.bean;

/**
 * The answer of a like: type "Incr" when liked.
 */
public class BlogSetGood {
    private String type;

    public String getType() {
        return type;
    }
}
