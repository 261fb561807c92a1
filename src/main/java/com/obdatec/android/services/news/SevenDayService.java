/*
 * Parses a JSON response whose entries sit three levels down at data.data.liveList into
 * ChildEntity items, one per entry. Each entry supplies content, publishtime and nid, passed in
 * that order.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.controllers.fragments.news.ChildEntity;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenDayService extends BaseService {
    public SevenDayService(Context ctx) {
        super(ctx);
    }
    public ArrayList<ChildEntity> getnewsListBeans(String result){
        ArrayList<ChildEntity> beanInfo = new ArrayList<ChildEntity>();
        try {
            JSONObject livedata = new JSONObject(result);
            // data appears twice: the outer data object must itself contain a data object,
            // otherwise the JSONException leaves the list empty.
            JSONObject data1 = livedata.getJSONObject("data");
            JSONObject data2 = data1.getJSONObject("data");
            JSONArray livelist = data2.getJSONArray("liveList");
            // A failure on element n returns elements 0 to n-1 after printing the stack trace.
            for (int j = 0; j < livelist.length(); j++) {
                JSONObject jobj = livelist.getJSONObject(j);
                String content = jobj.getString("content");
                String publishtime = jobj.getString("publishtime");
                String id = jobj.getString("nid");
                ChildEntity bean = new ChildEntity(content,publishtime,id);
                beanInfo.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
