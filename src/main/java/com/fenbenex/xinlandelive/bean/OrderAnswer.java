package com.fenbenex.xinlandelive.bean;

/**
 * Whether the user answered the risk card of an order.
 */
public class OrderAnswer {
    private boolean hasAnsweredCard;

    public boolean isHasAnsweredCard() {
        return hasAnsweredCard;
    }
}
