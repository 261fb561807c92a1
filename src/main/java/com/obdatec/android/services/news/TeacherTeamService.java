/*
 * Parses three JSON response shapes: a list of TeacherTeamBean from data.list, a list of
 * TeacherTeamContentBean from data.list, and a comment string from data.comment. Each method
 * catches JSONException, prints its trace and returns what was built before the failure.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherTeamService extends BaseService {
    public TeacherTeamService(Context ctx) {
        super(ctx);
    }
    /**
     * Unlike FirstPagerService, which keeps at most four, every element of data.list becomes a
     * bean here; each must hold avatar, nickname, sign and uid.
     */
    public ArrayList<TeacherTeamBean> getTeacherTeamListBeans(String result) {
        ArrayList<TeacherTeamBean> teacherTeamBeans = new ArrayList<TeacherTeamBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                JSONObject jobj = list.getJSONObject(j);
                String avatar = jobj.getString("avatar");
                String nickname = jobj.getString("nickname");
                String sign = jobj.getString("sign");
                String uid = jobj.getString("uid");
                TeacherTeamBean teacherTeamBean = new TeacherTeamBean(avatar, nickname, sign, uid);
                teacherTeamBeans.add(teacherTeamBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacherTeamBeans;
    }
    /**
     * Returns an empty list when data.list is empty or the string is not valid JSON.
     */
    public ArrayList<TeacherTeamContentBean> getcontent(String result){
        ArrayList<TeacherTeamContentBean> teacherTeamContentBeans = new ArrayList<TeacherTeamContentBean>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int i = 0;i<list.length();i++){
                JSONObject jobj = list.getJSONObject(i);
                String author = jobj.getString("author");
                String id = jobj.getString("id");
                String title = jobj.getString("title");
                String time = jobj.getString("createtime");
                String avatar = jobj.getString("avatar");
                // createtime is read as time, and the constructor takes author, id, title, time,
                // avatar, the same order WeekHourService uses.
                TeacherTeamContentBean teacherTeamContentBean = new TeacherTeamContentBean(author,id,title,time,avatar);
                teacherTeamContentBeans.add(teacherTeamContentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacherTeamContentBeans;
    }
    
    /**
     * Kept between calls: getcomment overwrites it only when data.comment is read, so a failed
     * parse returns the previous comment, or null if there was none.
     */
    String comment;
    public String getcomment(String result){
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.getJSONObject("data");
            comment = data.getString("comment");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comment;
    }
}
