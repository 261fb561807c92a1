/*
 * Holds one news item as text: title, newstime and nid are always passed in, while tagname and url
 * are set only by the five-argument constructor. The class implements Serializable, so whole items
 * can go through Java object serialization.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * changing its members alters it.
 */
public class StockNewsBean extends BaseModel implements Serializable {
    private String title;
    private String newstime;
    private String nid;
    private String tagname;
    private String url;


    /**
     * Short form leaves tagname and url null, and since neither has a setter, they stay null for
     * the life of the object.
     */
    public StockNewsBean(String title, String newstime, String nid) {
        this.title = title;
        this.newstime = newstime;
        this.nid = nid;
    }

    public StockNewsBean(String title, String newstime, String nid, String tagname, String url) {
        this.title = title;
        this.newstime = newstime;
        this.nid = nid;
        this.tagname = tagname;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getNid() {
        return nid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getUrl() {
        return url;
    }

    public String getTagname() {
        return tagname;
    }

    @Override
    public String toString() {
        return "StockNewsBean{" +
                "title='" + title + '\'' +
                ", newstime='" + newstime + '\'' +
                ", nid='" + nid + '\'' +
                ", tagname='" + tagname + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
