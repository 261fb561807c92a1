/*
 * One announcement with title, date and url as given; getters exist for title and date only.
 */
package com.obdatec.android.models.stocks;

import com.obdatec.android.models.BaseModel;

/**
 * 公告：标题、日期和链接，都是原始字符串。
 */
public class StockNoticeBean extends BaseModel {
    private String title;
    private String date;
    private String url;

    public StockNoticeBean(String title, String date, String url) {
        this.title = title;
        this.date = date;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
