/*
 * Lists ZixunTitleBean names, each with a check box, recycling rows through a ViewHolderdd tag.
 * Every getView clears the box and attaches a fresh listener bound to that position. When the box
 * becomes checked, the listener appends the entry at that position to the titles list again,
 * refreshes the list and shows a short toast; unchecking does nothing.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.models.news.ZixunTitleBean;

import java.util.ArrayList;

public class SelectUserAdapter extends BaseAdapter{
    private Context context;
    /**
     * Shared with the caller and grown by the check listener, so getCount rises by one on each
     * check.
     */
    private ArrayList<ZixunTitleBean> titles;
    private LayoutInflater inflater;
    public SelectUserAdapter(Context context, ArrayList<ZixunTitleBean> titles){
        this.context =context;
        this.titles=titles;
        this.inflater= LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null ) {

            convertView = inflater.inflate(R.layout.activity_user_selcect_item,null);
            ViewHolderdd vh = new ViewHolderdd();
            convertView.setPadding(15, 10, 10, 15);
            vh.tvCont = (TextView) convertView.findViewById(R.id.user_select_item);
            vh.tvCheck=(CheckBox)convertView.findViewById(R.id.user_select_check);
            convertView.setTag(vh);
        }

        ViewHolderdd vh = (ViewHolderdd) convertView.getTag();
        vh.tvCont.setText(titles.get(position).getName());
        // A reused row starts unchecked; the listener of the row it showed before ignores this.
        vh.tvCheck.setChecked(false);
        // The listener captures the final position, so replacing it on each bind keeps a recycled
        // box from acting for the row it showed before.
        vh.tvCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    titles.add(titles.get(position));
                    notifyDataSetChanged();
                    // isChecked is always true inside this branch, so the first message is the one
                    // shown.
                    Toast.makeText(context,isChecked?"选中已订阅 ":"notxuanzjong",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;

    }

}
