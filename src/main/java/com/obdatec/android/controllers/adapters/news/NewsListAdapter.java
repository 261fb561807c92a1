/*
 * Binds a list of NewsListBean to rows that show the content text, the news time as month-day, and
 * a thumbnail. Each getView recycles the row through a ViewHolder tag and turns the newstime
 * string, read as epoch milliseconds, into an MM-dd label. It then loads the thumbnail via ImgUtil
 * at 80 by 56, or falls back to a fixed drawable when there is none.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.utils.ImgUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private ArrayList<ImageView> images;
    private LayoutInflater inflater;
    private List<NewsListBean> newsListBeans;
    private SimpleDateFormat sdf;
    private Context context;
    public  NewsListAdapter(Context context, ArrayList<NewsListBean> newsListBeans){
        this.context=context;
        this.newsListBeans=newsListBeans;
        this.inflater= LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.item_list_news,null);
            ViewHolder vh = new ViewHolder();
            convertView.setPadding(0, 10, 10, 0);
            vh.tvCont = (TextView) convertView.findViewById(R.id.new_list_textview1);
            vh.tvtime = (TextView)convertView.findViewById(R.id.news_list_textview2);
            vh.imageView= (ImageView)convertView.findViewById(R.id.news_image);
            convertView.setTag(vh);
        }
        ViewHolder  vh = (ViewHolder) convertView.getTag();
        vh.tvCont.setText(newsListBeans.get(position).getContent());
        // The pattern ends in a space, so the label carries that space. The newstime string must
        // be a plain decimal count of milliseconds; any other text makes Long.parseLong throw
        // NumberFormatException out of getView.
        sdf=new SimpleDateFormat("MM-dd ");
        //时间戳是Long类型，所以先转成Long
        long time = Long.parseLong(newsListBeans.get(position).getNewstime());
        vh.tvtime.setText(sdf.format(time));
        images = new ArrayList<ImageView>();
        // A null or empty thumbnail shows the fixed first_pa drawable; setting it matters because
        // a recycled row may still hold another item's image.
        if (newsListBeans.get(position).getThumbnail()==null ||
                newsListBeans.get(position).getThumbnail().length()==0) {
            vh.imageView.setImageResource(R.drawable.first_pa);
        }else{
            ImgUtil.bindImg(context,vh.imageView,newsListBeans.get(position).getThumbnail(),80, 56);
            images.add(vh.imageView);
        }
        return convertView;
    }
}
