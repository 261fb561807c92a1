/*
 * Pairs a content string with a publish time string, both set only in the constructor and returned
 * unchanged by the getters.
 */
package com.obdatec.android.models.news;

public class SevenDayBean {

    private String content;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String publishtime;


    public SevenDayBean(String content, String publishtime) {
        this.content = content;
        this.publishtime = publishtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent() {
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime() {
    }

}
