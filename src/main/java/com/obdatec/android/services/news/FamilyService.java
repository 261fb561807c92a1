/*
 * Turns a JSON response string into a list of NewsListBean items, one per element of its top-level
 * data array. Each element must carry title, cls, newstime, nid and thumbnail strings.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyService extends BaseService {
    public FamilyService(Context ctx) {
        super(ctx);
    }

    /**
     * On a JSONException the stack trace is printed and the list built so far is returned, so a
     * bad third element yields the first two beans and a malformed string yields an empty list.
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
                String thumbnail = jobj.getString("thumbnail");
                NewsListBean newsListBean = new NewsListBean(content, title, newstime, contenturl,thumbnail);
                beanInfo.add(newsListBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
