/*
 * Parses two JSON response shapes: a data array of news items into NewsListBean objects, and a
 * data object into its content string. List beans get title, cls, newstime and nid, with a null
 * thumbnail.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostService extends BaseService {
    public HostService(Context ctx) {
        super(ctx);
    }
    /**
     * A JSONException prints its stack trace, and the beans parsed before it are returned,
     * possibly none.
     */
    public ArrayList<NewsListBean> getnewsListBeans(String result){
        ArrayList<NewsListBean> beanInfo=new ArrayList<NewsListBean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray data = obj.getJSONArray("data");
            for (int j = 0; j < data.length(); j++) {
                JSONObject jobj = data.getJSONObject(j);
                String content = jobj.getString("title");
                String title = jobj.getString("cls");
                String newstime = jobj.getString("newstime");
                String contenturl = jobj.getString("nid");
                NewsListBean newsListBean = new NewsListBean(content, title, newstime, contenturl,null);
                beanInfo.add(newsListBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
    /**
     * Holds the last content parsed and getcontent returns it, so a failed parse yields the value
     * from the previous successful call, or null before any.
     */
    String newscontent;
    public String getcontent(String result){
        try {
          JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            newscontent = data.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newscontent;
    }
}
