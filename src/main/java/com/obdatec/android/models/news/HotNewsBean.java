/*
 * Carries one news entry's int id, title, creation time, thumbnail and author; fields are assigned
 * only in the constructor, so each getter returns the value passed there.
 */
package com.obdatec.android.models.news;

public class HotNewsBean {
    /**
     * id is an int here, while the similar id in JianyiBean is a String.
     */
    private int id;
    private String title;
    /**
     * Stored as the caller's string, not parsed, so its format is whatever the source supplies.
     */
    private String createtime;
    private String thumbnail;
    private String author;


    public HotNewsBean(int id, String title, String createtime, String thumbnail, String author) {

        this.id = id;
        this.title = title;
        this.createtime = createtime;
        this.thumbnail = thumbnail;
        this.author = author;
    }

    public void setId() {
    }

    public int getId() {
        return id;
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

    public void setThumbnail() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setAuthor() {
    }

    public String getAuthor() {
        return author;
    }

}
