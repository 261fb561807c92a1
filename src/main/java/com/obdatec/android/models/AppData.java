/*
 * Database row, table app_data, holding a key string with an active flag and creation time. It
 * exposes a getter for key and setters for key, isActive and created.
 */
package com.obdatec.android.models;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Date;

/**
 * 本机应用数据: 连接服务器时使用的 key.
 */
@Table(name = "app_data")
public class AppData extends BaseModel {

    /**
     * Primary key column; no accessor is provided.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "key")
    private String key;

    /**
     * Write-only here: there is a setter but no getter.
     */
    @Column(name = "is_active")
    private boolean isActive;

    @Column(name = "created")
    private Date created;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setCreated(Date created) {
        this.created = created;
    }
}
