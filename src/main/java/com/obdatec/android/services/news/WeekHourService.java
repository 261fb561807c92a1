/*
 * Parses a JSON response into TeacherTeamContentBean items, one per element of data.list, reading
 * author, avatar, createtime, id and title from each. A JSONException is printed and the beans
 * already added are returned.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekHourService extends BaseService {
    public WeekHourService(Context ctx) {
        super(ctx);
    }
    public ArrayList<TeacherTeamContentBean> getnewsListBeans(String result){
        ArrayList<TeacherTeamContentBean> beanInfo=new ArrayList<TeacherTeamContentBean>();
        try {
            JSONObject obj = new JSONObject(result);
            // data must be an object holding list; if either is missing, the result is an empty
            // list.
            JSONObject data = obj.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                JSONObject jobj = list.getJSONObject(j);
                String author = jobj.getString("author");
                String avatar = jobj.getString("avatar");
                String time = jobj.getString("createtime");
                String id = jobj.getString("id");
                String title = jobj.getString("title");
                // The keys are read in a different order from the constructor's author, id, title,
                // time, avatar order, so the arguments here are reordered to match it.
                TeacherTeamContentBean teacherTeamContentBean = new TeacherTeamContentBean(author,id,title,time,avatar);
                beanInfo.add(teacherTeamContentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
