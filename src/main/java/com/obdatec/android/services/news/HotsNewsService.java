/*
 * Parses JSON response strings into a list of HotNewsBean items and a single HotGuanDianBean.
 * getHotNewsBeans reads a top-level data array, and getcontent reads comment and avatar from a
 * data object. Both catch JSONException, print it and return what they have.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.HotGuanDianBean;
import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotsNewsService extends BaseService {
    public HotsNewsService(Context ctx) {
        super(ctx);
    }
    public ArrayList<HotNewsBean> getHotNewsBeans(String result) {
        ArrayList<HotNewsBean> hotNewsBeans = new ArrayList<HotNewsBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray data = obj.getJSONArray("data");
            for (int j = 0; j <data.length() ; j++){
                JSONObject jobj = data.getJSONObject(j);
                // id must be readable as an int, or the parse stops here and the earlier beans are
                // returned.
                int id = jobj.getInt("id");
                String title = jobj.getString("title");
                String createtime = jobj.getString("createtime");
                String thumbnail = jobj.getString("thumbnail");
                String author = jobj.getString("author");
                HotNewsBean hotNewsBean = new HotNewsBean(id,title,createtime,thumbnail,author);
                hotNewsBeans.add(hotNewsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hotNewsBeans;
    }

    /**
     * hotGuanDianBean is replaced only when both comment and avatar are read, so a failed parse
     * returns the previous call's bean, or null before any success.
     */
    HotGuanDianBean hotGuanDianBean;
    String content;
    String avatar;
    public  HotGuanDianBean getcontent(String result){
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            content = data.getString("comment");
            avatar = data.getString("avatar");
            hotGuanDianBean = new HotGuanDianBean(content,avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotGuanDianBean;
    }
}
