package com.obdatec.android.services.news;

import android.content.Context;

import com.obdatec.android.services.BaseService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPagerImageService extends BaseService {
    public FirstPagerImageService(Context ctx) {
        super(ctx);
    }

    /**
     * Reads the banner image urls from the top-level "data" array of strings. Never null: on a
     * failure the list holds the urls read so far, possibly none.
     */
    public ArrayList<String> getUrls(String result) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            JSONArray data = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                urls.add(data.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }
}
