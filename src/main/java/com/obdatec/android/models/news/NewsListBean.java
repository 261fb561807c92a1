/*
 * Holds one news list row as five strings (content, title, news time, content URL, thumbnail),
 * assigned only in the constructor and exposed through getters.
 */
package com.obdatec.android.models.news;

public class NewsListBean {
    private String content;
    private String title;
    private String newstime;
    /**
     * Stored as given; nothing here checks that it is a valid URL or that it matches content.
     */
    private String contenturl;
    private String thumbnail;

    /**
     * Content comes first in this signature, unlike the title-first order in JianyiBean, and every
     * argument is a String.
     */
    public NewsListBean(String content, String title, String newstime, String contenturl, String thumbnail) {
        super();
        this.content = content;
        this.title = title;
        this.newstime = newstime;
        this.contenturl = contenturl;
        this.thumbnail = thumbnail;
    }

    public void setContent() {
    }

    public String getContent() {
        return content;
    }

    public void setTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setNewstime() {
    }

    public String getNewstime() {
        return newstime;
    }

    public void setContenturl() {
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setThumbnail() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

}
