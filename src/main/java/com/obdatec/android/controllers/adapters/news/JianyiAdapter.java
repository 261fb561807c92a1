/*
 * Lists JianyiBean items with a title and a shortened creation time, using the teacher_hosttwo
 * layout and a holder kept in each row's tag. The time is parsed from yyyy-MM-dd HH:mm:ss text and
 * shown again as MM-dd HH:mm:ss, dropping the year.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.JianyiBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JianyiAdapter extends BaseAdapter {
    private Context context;
    ArrayList<JianyiBean> jianyiBeans;
    private LayoutInflater inflater;

    public JianyiAdapter(Context context, ArrayList<JianyiBean> jianyiBeans){
        this.context=context;
        this.jianyiBeans=jianyiBeans;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return jianyiBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return jianyiBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teacher_hosttwo, null);

            ViewHolderListconten vh = new ViewHolderListconten();
            convertView.setPadding(10,20,10,20);
            // The holder's tvCont is the second text view and shows the time, while tvTitle is the
            // first and shows the title.
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview2);
            vh.tvTitle= (TextView) convertView.findViewById(R.id.host_list_textview1);
            convertView.setTag(vh);
        }
        ViewHolderListconten vh = (ViewHolderListconten) convertView.getTag();
        // For a stored value in the form yyyy-MM-dd HH:mm:ss with a four-digit year, the output is
        // the same text minus its first five characters.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date= ss.parse(jianyiBeans.get(position).getCreatetime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            String str=sdf.format(date);
            vh.tvCont.setText(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The title is set outside the try, so it still updates when the time fails to parse.
        vh.tvTitle.setText(jianyiBeans.get(position).getTitle());
        return convertView;
    }
}
