package com.zalvania.emoji;

/**
 * One emoji: its tag as written in text (see SmileManager) and its image. The tag "delete" marks
 * the panel's backspace cell.
 */
public class Smile {

    private String tag;
    private int resId;

    public Smile(String tag, int resId) {
        this.tag = tag;
        this.resId = resId;
    }

    public String getTag() {
        return tag;
    }

    public int getResId() {
        return resId;
    }
}
