/*
 * Holds one team member's avatar, nickname, sign and uid as strings assigned only in the
 * constructor and read through getters.
 */
package com.obdatec.android.models.news;

public class TeacherTeamBean {
    private String avatar;
    private String nickname;
    private String sign;
    /**
     * uid is a String, so comparing two uids needs equals rather than ==.
     */
    private String uid;

    public TeacherTeamBean(String avatar, String nickname, String sign, String uid) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.sign = sign;
        this.uid = uid;
    }

    /**
     * avatar has a getter but no same-named setter, unlike the other three fields.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setNickname() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setSign() {
    }

    public String getSign() {
        return sign;
    }

    public void setUid() {
    }

    public String getUid() {
        return uid;
    }
}
