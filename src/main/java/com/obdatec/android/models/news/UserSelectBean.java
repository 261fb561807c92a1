/*
 * Database row, table userselect, for a news column the user has subscribed to, identified by cid
 * and named by name.
 */
package com.obdatec.android.models.news;

import com.obdatec.android.models.BaseModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户订阅的资讯栏目
 */
@Table(name = "userselect")
public class UserSelectBean extends BaseModel {

    /**
     * 自增主键，两个参数的构造方法不设置它
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * 栏目编号
     */
    @Column(name = "cid")
    private String cid;
    /**
     * 栏目名称
     */
    @Column(name = "name")
    private String name;

    /**
     * No-argument constructor; leaves cid and name null.
     */
    public UserSelectBean() {

    }

    public UserSelectBean(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
