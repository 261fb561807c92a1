/*
 * Carries one content entry's author, id, title, time and avatar strings; they are assigned only
 * in the constructor and returned by the getters.
 */
package com.obdatec.android.models.news;

public class TeacherTeamContentBean {
    private String author;
    /**
     * id is a String here, as in JianyiBean, not an int as in HotNewsBean.
     */
    private String id;
    private String title;
    private String time;
    private String avatar;

    /**
     * Author comes first and time names the timestamp; all five are String, so swapped arguments
     * compile silently.
     */
    public TeacherTeamContentBean(String author, String id, String title, String time, String avatar) {
        super();
        this.author = author;
        this.id = id;
        this.title = title;
        this.time = time;
        this.avatar = avatar;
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

    public void setTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setTime() {
    }

    public String getTime() {
        return time;
    }

    public void setAvatar() {
    }

    public String getAvatar() {
        return avatar;
    }

}
