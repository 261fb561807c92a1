/*
 * Adapts a list of TeacherTeamContentBean into two-line rows holding a title and a timestamp,
 * recycling rows through a ViewHolderListcontent tag. getView reparses each item's time from
 * yyyy-MM-dd HH:mm:ss text and shows it without the year, as MM-dd HH:mm:ss.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.TeacherTeamContentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TeacherTeamContentAdapter extends BaseAdapter {
    ArrayList<TeacherTeamContentBean> teacherTeamContentBeans;
    private Context context;
    private LayoutInflater inflater;

    public TeacherTeamContentAdapter(Context context, ArrayList<TeacherTeamContentBean> teacherTeamContentBeans) {
        this.context = context;
        this.teacherTeamContentBeans = teacherTeamContentBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teacherTeamContentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return teacherTeamContentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teacher_hosttwo, null);
            ViewHolderListcontent vh = new ViewHolderListcontent();
            convertView.setPadding(10, 20, 10, 20);
            // The ids cross over: tvCont takes host_list_textview2 and shows the time, while
            // tvTitle takes host_list_textview1.
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview2);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.host_list_textview1);
            convertView.setTag(vh);
        }
        ViewHolderListcontent vh = (ViewHolderListcontent) convertView.getTag();
        // The reformat drops only the year and the separator after it. A time that does not parse
        // is printed and skipped, so the time view keeps the text of whatever item the recycled
        // row showed last.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = ss.parse(teacherTeamContentBeans.get(position).getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            String str = sdf.format(date);
            vh.tvCont.setText(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The title is set after the try, so it is filled even when the time fails to parse.
        vh.tvTitle.setText(teacherTeamContentBeans.get(position).getTitle());
        return convertView;
    }
}
