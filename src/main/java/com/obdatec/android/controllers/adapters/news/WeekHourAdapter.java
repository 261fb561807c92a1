/*
 * Fills rows from a list of TeacherTeamContentBean with the author, title, a time and a round
 * avatar, recycling views through a ViewHolderListt tag. Each getView reformats the item's time
 * from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm:ss. It then loads the avatar through ImgUtil at 130 by
 * 130 on every bind, with no fallback image for an empty avatar.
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
import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.views.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WeekHourAdapter extends BaseAdapter {
    private ArrayList<TeacherTeamContentBean> teacherTeamContentBeans;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageView> images;

    public WeekHourAdapter(Context context, ArrayList<TeacherTeamContentBean> teacherTeamContentBeans) {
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
            convertView = inflater.inflate(R.layout.week_hour_item, null);
            ViewHolderListt vh = new ViewHolderListt();
            // Padding is set once, when the row is first inflated.
            convertView.setPadding(1, 20, 10, 20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.textviewhuat3);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.textviewhuat4);
            vh.tvImage = (RoundImageView) convertView.findViewById(R.id.first_tt);
            vh.tvTime = (TextView) convertView.findViewById(R.id.time_ll);
            convertView.setTag(vh);
        }
        ViewHolderListt vh = (ViewHolderListt) convertView.getTag();
        vh.tvCont.setText(teacherTeamContentBeans.get(position).getAuthor());
        vh.tvTitle.setText(teacherTeamContentBeans.get(position).getTitle());
        // A time that fails to parse is printed and skipped, leaving the time view with the text
        // of the item the recycled row showed before. Author and title are already set by then, so
        // they still update.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            vh.tvTime.setText(sdf.format(ss.parse(teacherTeamContentBeans.get(position).getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        images = new ArrayList<ImageView>();
        // The avatar is bound without the null or empty check that the thumbnail adapters use, so
        // whatever ImgUtil.bindImg does with such a value applies.
        ImgUtil.bindImg(context, vh.tvImage, teacherTeamContentBeans.get(position).getAvatar(), 130, 130);
        images.add(vh.tvImage);
        return convertView;
    }
}
