/*
 * Parses JSON response strings into a list of JianyiBean items and into a nested content string.
 * The list comes from a top-level data array whose elements hold title, createtime, id, avatar and
 * nickname; the content comes from data.opt.content.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.JianyiBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JianyiService extends BaseService {
    public JianyiService(Context ctx) {
        super(ctx);
    }

    public ArrayList<JianyiBean> getjianyiBeans(String result){

        ArrayList<JianyiBean> jianyiBeans = new ArrayList<JianyiBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray list = obj.getJSONArray("data");
            System.out.println(list.length());
            for (int j = 0;j<list.length(); j++){
                JSONObject  jobj = list.getJSONObject(j);
                String title = jobj.getString("title");
                String createtime = jobj.getString("createtime");
                String id = jobj.getString("id");
                String avatar = jobj.getString("avatar");
                String author = jobj.getString("nickname");
                // nickname is read into author and passed fourth, ahead of avatar, in the
                // constructor order title, createtime, id, author, avatar.
                JianyiBean bean = new JianyiBean(title,createtime,id,author,avatar);
                jianyiBeans.add(bean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jianyiBeans;
    }


    /**
     * Keeps the last content parsed; getContent assigns it only after data and opt are found, so a
     * failed parse returns the previous value, or null before any.
     */
    String content;
    public String getContent(String result){

        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONObject opt = data.getJSONObject("opt");
            content = opt.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

}
