/*
 * Database row, table user, for an account record: phone number, keys, name, rank, role, two
 * numeric ids, an active flag and timestamps. Fields map one to one onto columns. Every field
 * except id and the two timestamps has both getter and setter, while created and updated are
 * write-only here.
 */
package com.obdatec.android.models.users;

import com.obdatec.android.models.BaseModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Date;

/**
 * 用户账户. 没有 mobile 的是游客账户; 同一时间只有一个激活的用户.
 */
@Table(name = "user")
public class User extends BaseModel {

    /**
     * Primary key column; no accessor is provided.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "mobile")
    private String mobile;

    /**
     * Stored in the ukey column, separate from authKey below.
     */
    @Column(name = "ukey")
    private String ukey;

    @Column(name = "auth_key")
    private String authKey;

    @Column(name = "username")
    private String username;

    @Column(name = "rank")
    private int rank;

    @Column(name = "role")
    private int role;

    /**
     * Two distinct long ids, uid and userId, each with its own column and accessors.
     */
    @Column(name = "uid")
    private long uid;

    @Column(name = "user_id")
    private long userId;

    /**
     * Only one user row is expected to carry true at a time.
     */
    @Column(name = "is_active")
    private boolean isActive;

    @Column(name = "created")
    private Date created;

    @Column(name = "updated")
    private Date updated;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset uid reads as 0.
     */
    public Long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
