/*
 * Binds a list of news items to rows. Each row shows the item's content, its timestamp formatted
 * as yyyy-MM-dd HH:mm, and a fixed label. Rows are inflated once and reused through a holder
 * stored in the view tag, so child views are only looked up for new rows.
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

public class FamilyListAdapter extends BaseAdapter {
    private Context context;
    private List<NewsListBean> newsListBeans;
    private LayoutInflater inflater;
    private SimpleDateFormat sdf;

    public FamilyListAdapter(Context context, ArrayList<NewsListBean> Beaninfo) {
        this.context = context;
        this.newsListBeans = Beaninfo;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, which is kept by reference, not
        // copied.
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
            // Inflating with a null parent ignores the row layout's root layout parameters. The
            // pixel padding set next is applied once per new row.
            convertView = inflater.inflate(R.layout.item_list_family, null);
            ViewHolderh vh = new ViewHolderh();
            convertView.setPadding(10,20,10,20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.family_list_textview1);
            vh.tvImage= (TextView) convertView.findViewById(R.id.family_list_textview2);
            vh.tvTime=(TextView)convertView.findViewById(R.id.family_list_textview3);
            convertView.setTag(vh);
        }
        ViewHolderh vh = (ViewHolderh) convertView.getTag();
        vh.tvCont.setText(newsListBeans.get(position).getContent());
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // getNewstime must hold epoch milliseconds as decimal digits. A non-numeric or null value
        // makes Long.parseLong throw NumberFormatException.
        long time=Long.parseLong(newsListBeans.get(position).getNewstime());
        vh.tvImage.setText(sdf.format(time));
        // The third text view always shows the same fixed label, whatever the item.
        vh.tvTime.setText("证券时报");
        return convertView;
    }

}
