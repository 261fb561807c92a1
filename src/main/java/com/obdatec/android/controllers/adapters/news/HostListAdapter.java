/*
 * Lists news items in the item_list_host layout, each row showing the item's content and its
 * timestamp as yyyy-MM-dd HH:mm. The first getView for a row inflates it and stores the looked-up
 * text views in its tag; later calls reuse them.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.NewsListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HostListAdapter extends BaseAdapter {
    private Context context;
    private List<NewsListBean> newsListBeans;
    private LayoutInflater inflater;
    private SimpleDateFormat sdf;

    public HostListAdapter(Context context, ArrayList<NewsListBean> Beaninfo) {
        this.context = context;
        this.newsListBeans = Beaninfo;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return newsListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return newsListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_host, null);
            ViewHolderh vh = new ViewHolderh();
            convertView.setPadding(10,20,10,20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview1);
            vh.tvImage= (TextView) convertView.findViewById(R.id.host_list_textview2);
            // Only two holder fields are filled here; tvTime stays unset and is not read in this
            // adapter.
            convertView.setTag(vh);
        }
        ViewHolderh vh = (ViewHolderh) convertView.getTag();
        vh.tvCont.setText(newsListBeans.get(position).getContent());
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Newstime must be epoch milliseconds in decimal. SimpleDateFormat formats the boxed Long
        // as that instant in the device's default time zone.
        long time=Long.parseLong(newsListBeans.get(position).getNewstime());
        vh.tvImage.setText(sdf.format(time));

        return convertView;
    }

}
