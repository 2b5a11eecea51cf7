package com.fenbenex.xinlandelive.bean;

/**
 * The app-wide unread count, posted on RxBus whenever PullService reads it.
 */
public class LocalMsgCount {
    private int count;

    public LocalMsgCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
