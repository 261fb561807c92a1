/*
 * In-memory news column entry pairing a column id with its display name.
 */
package com.obdatec.android.models.news;

/**
 * 资讯栏目：cid 是栏目编号（请求 News.news_list 时作为 cls 发送），name 是栏目名称。
 */
public class ZixunTitleBean {
    private String cid;
    private String name;

    public ZixunTitleBean(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name, so anything that renders this bean through toString shows the column name.
     */
    @Override
    public String toString() {
        return name;
    }
}
