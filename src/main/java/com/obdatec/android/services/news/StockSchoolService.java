/*
 * Parses JSON responses into HotNewsBean lists from data.list and into a content string from
 * data.model.content. List entries supply id, createtime, title and thumbnail, and the author
 * argument is passed as null. Both methods catch JSONException and return the partial result.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockSchoolService extends BaseService {
    public StockSchoolService(Context ctx) {
        super(ctx);
    }
    public ArrayList<HotNewsBean> getHotNewsBeans(String result) {
        ArrayList<HotNewsBean> hotNewsBeans = new ArrayList<HotNewsBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int i = 0;i<list.length();i++ ) {
                JSONObject jsonObject = list.getJSONObject(i);
                // id goes through getInt, so it must be readable as an int; otherwise parsing
                // stops and the earlier beans are kept.
                int id = jsonObject.getInt("id");
                String createtime = jsonObject.getString("createtime");
                String title = jsonObject.getString("title");
                String thumbnail = jsonObject.getString("thumbnail");
                HotNewsBean hotNewsBean = new HotNewsBean(id, title, createtime, thumbnail,null);
                hotNewsBeans.add(hotNewsBean);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return hotNewsBeans;
    }

    /**
     * Retained across calls and assigned only when data.model.content is found, so a failed parse
     * returns the prior content, or null before any success.
     */
    String content;
    public String getcontent(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONObject model = data.getJSONObject("model");
            content = model.getString("content");

        }catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

}
