/*
 * Describes one stored push notification as a row of the xUtils table notification, with each
 * annotated field mapped to a column. The ten-argument constructor fills every field except id, so
 * id is left to the database layer as the table's id column. The no-argument constructor lets that
 * layer create empty instances to fill when it reads rows. Getters return the stored values, and
 * setHasRead changes the read flag after construction.
 */
package com.obdatec.android.models.pushes;

import com.obdatec.android.models.BaseModel;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 消息通知model
 */
@Table(name = "notification")
public class Notification extends BaseModel{
    public Notification() {

    }
    public void setCt() {
    }

    public String getCt() {
        return ct;
    }

    /**
     * Declared apart from the other columns but mapped the same way; the constructor's last
     * argument fills it.
     */
    @Column(name = "ct")
    private String ct;


    public Notification(String msg_id, String alert, String title,
                        String extra, String pushid,
                        int notifiid, Date creatime, int uid, boolean hasRead,
                        String ct) {
        this.msg_id = msg_id;
        this.alert = alert;
        this.title = title;
        this.extra = extra;
        this.pushid = pushid;
        this.notifiid = notifiid;
        this.creatime = creatime;
        this.uid = uid;
        this.hasRead = hasRead;
        this.ct = ct;
    }
    /**
     * Marked isId, so it is the table's primary key; no constructor or setter here assigns it.
     */
    @Column(name = "id" ,isId=true)
    private int id;
    @Column(name = "msg_id")
    private String msg_id;
    @Column(name = "alert")
    private String alert;
    @Column(name = "title")
    private String title;
    @Column(name = "extra")
    private String extra;
    @Column(name = "pushid")
    private String pushid;
    @Column(name = "notifiid")
    private int notifiid;
    /**
     * The field name and the column name differ, so database queries must use creattime.
     */
    @Column(name = "creattime")
    private Date creatime;
    @Column(name = "uid")
    private int uid;
    @Column(name = "hasRead")
    private boolean hasRead;

    public void setMsg_id() {
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setAlert() {
    }

    public String getAlert() {
        return alert;
    }

    public void setTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setExtra() {
    }

    public String getExtra() {
        return extra;
    }

    public void setPushid() {
    }

    public String getPushid() {
        return pushid;
    }

    public void setNotifiid() {
    }

    public int getNotifiid() {
        return notifiid;
    }

    public void setCreatime() {
    }

    public Date getCreatime() {
        return creatime;
    }

    public void setUid() {
    }

    public int getUid() {
        return uid;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
