/*
 * Parses a JSON response into at most four TeacherTeamBean items taken from data.list, in array
 * order. Each list element must supply avatar, nickname, sign and uid strings.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPagerService extends BaseService {
    public FirstPagerService(Context ctx) {
        super(ctx);
    }
    /**
     * Returns an empty or partial list rather than throwing: a JSONException prints its stack
     * trace, and the beans added before the failure are kept.
     */
    public ArrayList<TeacherTeamBean> getTeacherTeamListBeans(String result) {
        ArrayList<TeacherTeamBean> teacherTeamBeans = new ArrayList<TeacherTeamBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            // Caps the result at the first four entries: a list of 7 yields elements 0 to 3, while
            // a list of 3 falls to the else branch and yields all 3.
            if (list.length()>4){
                for (int j = 0; j < 4; j++) {
                    JSONObject jobj = list.getJSONObject(j);
                    String avatar = jobj.getString("avatar");
                    String nickname = jobj.getString("nickname");
                    String sign = jobj.getString("sign");
                    String uid = jobj.getString("uid");
                    // Constructor order is avatar, nickname, sign, uid, matching the keys read
                    // above.
                    TeacherTeamBean teacherTeamBean = new TeacherTeamBean(avatar, nickname, sign, uid);
                    teacherTeamBeans.add(teacherTeamBean);
                }
            } else {
                for (int j = 0; j < list.length(); j++) {
                    JSONObject jobj = list.getJSONObject(j);
                    String avatar = jobj.getString("avatar");
                    String nickname = jobj.getString("nickname");
                    String sign = jobj.getString("sign");
                    String uid = jobj.getString("uid");
                    TeacherTeamBean teacherTeamBean = new TeacherTeamBean(avatar, nickname, sign, uid);
                    teacherTeamBeans.add(teacherTeamBean);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return teacherTeamBeans;
    }
}
