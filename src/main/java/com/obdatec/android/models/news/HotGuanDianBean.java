/*
 * Pairs a comment with an avatar string, both assigned only in the constructor.
 */
package com.obdatec.android.models.news;

public class HotGuanDianBean {
    private String comment;
    private String avatar;

    /**
     * Parameter order is comment then avatar, so two swapped Strings still compile.
     */
    public HotGuanDianBean(String comment, String avatar) {
        this.avatar = avatar;
        this.comment = comment;
    }

    public void setComment() {
    }

    public String getComment() {
        return comment;
    }

    public void setAvatar() {
    }

    public String getAvatar() {
        return avatar;
    }
}
