/*
 * Feeds a list view from a list of TeacherTeamBean, one row per entry, showing each entry's
 * nickname above its sign. Rows are inflated once and then recycled: the widgets are found on
 * inflation, kept in a ViewHolderfmore tag, and refilled on every getView call.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.news.TeacherTeamBean;

import java.util.ArrayList;

public class MoreTeacherTeamAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so entries the caller adds show after notifyDataSetChanged.
     */
    ArrayList<TeacherTeamBean> teacherTeamBeans;

    public MoreTeacherTeamAdapter(Context context, ArrayList<TeacherTeamBean> teacherTeamBeans) {
        this.context = context;
        this.teacherTeamBeans = teacherTeamBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teacherTeamBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return teacherTeamBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not stable when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given its holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_host, null);
            ViewHolderfmore vh = new ViewHolderfmore();
            convertView.setPadding(10, 20, 10, 20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview1);
            vh.tvTime = (TextView)convertView.findViewById(R.id.host_list_textview2);
            convertView.setTag(vh);
        }
        ViewHolderfmore vh = (ViewHolderfmore) convertView.getTag();
        vh.tvCont.setText(teacherTeamBeans.get(position).getNickname());
        vh.tvTime.setText(teacherTeamBeans.get(position).getSign());
        return convertView;
    }
}
