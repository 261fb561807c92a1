/*
 * Shows the home page's teacher team, one teacher per row. Each row gets the teacher's nickname,
 * signature and avatar image. Rows are reused through a holder in the view tag. The avatar is
 * loaded by ImgUtil.bindImg from the teacher's avatar value with 130 and 130 passed as the size
 * arguments.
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
import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.views.RoundImageView;

import java.util.ArrayList;

/**
 * 首页讲师团队
 */
public class FristListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TeacherTeamBean> teamBeans;
    private LayoutInflater inflater;
    /**
     * Replaced with a new list on every getView call, so it holds at most the one image view bound
     * last.
     */
    private ArrayList<ImageView> images;

    public FristListAdapter(Context context,ArrayList<TeacherTeamBean> teamBeans){
        this.context=context;
        this.teamBeans=teamBeans;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return teamBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return teamBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.first_pager_list_item, null);

            ViewHolderList vh = new ViewHolderList();
            // The left padding is 1 pixel, not the 10 used by the other list adapters; all four
            // values are pixels.
            convertView.setPadding(1,20,10,20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.textviewhuat3);
            vh.tvTitle= (TextView) convertView.findViewById(R.id.textviewhuat4);
            // The avatar view is a RoundImageView, stored in the holder's tvImage slot.
            vh.tvImage= (RoundImageView) convertView.findViewById(R.id.first_tt);


            convertView.setTag(vh);
        }
        ViewHolderList vh = (ViewHolderList) convertView.getTag();
        // The nickname goes to the first text view and the signature to the second, both shown as
        // the bean returns them.
        vh.tvCont.setText(teamBeans.get(position).getNickname());
        vh.tvTitle.setText(teamBeans.get(position).getSign());
        images=new ArrayList<>();
        ImgUtil.bindImg(context,vh.tvImage,teamBeans.get(position).getAvatar(),130,130);

        images.add(vh.tvImage);
        return convertView;
    }
}
