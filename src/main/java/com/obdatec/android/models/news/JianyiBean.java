/*
 * Carries one entry's title, creation time, string id, author and avatar; fields are assigned only
 * in the constructor and read through getters.
 */
package com.obdatec.android.models.news;

public class JianyiBean {
    private String title;
    private String createtime;
    private String id;
    private String author;
    private String avatar;

    /**
     * Title and createtime come before id here, unlike HotNewsBean; all five are String, so
     * arguments passed in the wrong order compile without error.
     */
    public JianyiBean(String title, String createtime, String id, String author, String avatar) {
        this.title = title;
        this.createtime = createtime;
        this.id = id;
        this.author = author;
        this.avatar = avatar;
    }

    public void setTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setCreatetime() {
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setAvatar() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAuthor() {
    }

    public String getAuthor() {
        return author;
    }

    public void setId() {
    }

    public String getId() {
        return id;
    }
}
