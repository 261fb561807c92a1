/*
 * Shows a list of HotNewsBean as rows with a title, a month-day date and a thumbnail, recycling
 * views through a ViewHolderss tag. getView reparses each item's createtime from yyyy-MM-dd
 * HH:mm:ss text into an MM-dd label. It then loads the thumbnail at 80 by 56 through ImgUtil, or
 * sets the fixed first_pa drawable when the item has none.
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
import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.utils.ImgUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StockSchoolAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private  ArrayList<HotNewsBean> hotNewsBeans;
    private ArrayList<ImageView> images;
    public StockSchoolAdapter(Context context, ArrayList<HotNewsBean> hotNewsBeans){
        this.context=context;
        this.hotNewsBeans=hotNewsBeans;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return hotNewsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return hotNewsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_host,null);
            ViewHolderss vh = new ViewHolderss();
            // Padding is set in code only on first inflation; recycled rows keep it.
            convertView.setPadding(5, 10, 10, 0);
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview1);
            vh.tvTime = (TextView)convertView.findViewById(R.id.host_list_textview2);
            vh.tvImage =(ImageView) convertView.findViewById(R.id.hots_item_image);
            convertView.setTag(vh);
        }
        ViewHolderss vh = (ViewHolderss) convertView.getTag();
        vh.tvCont.setText(hotNewsBeans.get(position).getTitle());
        // Only the month and day of the parsed value are kept, so the year and time of day are
        // dropped. Text not in this form throws ParseException, which is only printed, leaving the
        // time view with whatever a recycled row last showed.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = ss.parse(hotNewsBeans.get(position).getCreatetime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String str = sdf.format(date);
            vh.tvTime.setText(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The null check comes first so length() never runs on null; either case shows the fixed
        // drawable.
        if (hotNewsBeans.get(position).getThumbnail()==null ||
                hotNewsBeans.get(position).getThumbnail().length()==0) {
            vh.tvImage.setImageResource(R.drawable.first_pa);
        }else{
            images = new ArrayList<>();
            ImgUtil.bindImg(context, vh.tvImage, hotNewsBeans.get(position).getThumbnail(), 80, 56);
            images.add(vh.tvImage);
        }
        return convertView;
    }
}
