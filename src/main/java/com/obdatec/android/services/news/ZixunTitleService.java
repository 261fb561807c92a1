/*
 * Parses a JSON response into ZixunTitleBean items from data.clist, pairing each entry's cid with
 * its name. A JSONException prints its trace and leaves the list with whatever entries were added
 * before it.
 */
package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.models.news.ZixunTitleBean;
import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunTitleService extends BaseService {
    public ZixunTitleService(Context ctx) {
        super(ctx);
    }
    public ArrayList<ZixunTitleBean> gettitlesBeans(String result) {
        ArrayList<ZixunTitleBean> titles = new ArrayList<ZixunTitleBean>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.getJSONObject("data");
            JSONArray clist = data.getJSONArray("clist");
            for(int j=0;j<clist.length();j++){
                JSONObject jobj = clist.getJSONObject(j);
                String cid = jobj.getString("cid");
                // name is stored as the title argument, passed second after cid.
                String title = jobj.getString("name");
                ZixunTitleBean zixunTitleBean=new ZixunTitleBean(cid,title);
                titles.add(zixunTitleBean);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Prints the list to standard output through its toString before returning, including when
        // parsing failed.
        System.out.println(titles);
        return titles;
    }
}
