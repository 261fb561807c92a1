/*
 * Binds push Notification items to rows that show an icon, a category label, a time and the alert
 * text. Each row also has a right-hand part of width mRightWidth, whose clicks go to an
 * IOnItemRightClickListener together with the row position. For each row, getView parses the
 * item's extra JSON, picks the icon and category from cls, marks unread items and reformats ct for
 * display.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.models.pushes.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageAdapter extends BaseAdapter {
    static final Logger log = Logger.getLogger(UserMessageAdapter.class);
    /**
     * Shared by all getView calls and reset on each bind, so they only describe the row bound
     * last.
     */
    String cls;
    String ct;
    SimpleDateFormat sdf;
    String url;
    private Context context;
    private List<Notification> Beaninfo;
    private LayoutInflater inflater;
    /**
     * Width in pixels of every row's right part.
     */
    private int mRightWidth = 0;
    private IOnItemRightClickListener mListener = null;
    public UserMessageAdapter(Context context, ArrayList<Notification> Beaninfo, int mRightWidth,IOnItemRightClickListener l){
        this.context=context;
        this.Beaninfo = Beaninfo;
        this.inflater = LayoutInflater.from(context);
        this.mRightWidth=mRightWidth;
        this.mListener=l;
    }
    @Override
    public int getCount() {
        return Beaninfo.size();
    }

    @Override
    public Object getItem(int position) {
        return Beaninfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.acitivity_message_item,null);
            ViewHolderd vh = new ViewHolderd();
            vh.tvCont = (TextView) convertView.findViewById(R.id.news_list_textview1);
            vh.tvText2 = (TextView)convertView.findViewById(R.id.news_list_textview2);
            vh.tvTime = (TextView)convertView.findViewById(R.id.news_list_textview3);
            vh.tvImage = (ImageView)convertView.findViewById(R.id.message_image);
            vh.item_right = convertView.findViewById(R.id.item_right);
            vh.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
            convertView.setTag(vh);
        }
        ViewHolderd vh = (ViewHolderd) convertView.getTag();

        // The width is reapplied on each bind, and the new listener captures this row's final
        // position, so a recycled row never reports its old one. A null listener makes the click
        // do nothing.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        vh.item_right.setLayoutParams(lp2);
        vh.item_right_txt.setText("删除");
        vh.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onRightClick(v, position);
                }
            }
        });

        // Resetting first keeps the previous row's values when extra is not valid JSON; all three
        // then stay null.
        cls = url = ct = null;
        try {
            // extra is JSON holding the keys cls, url and ct; a key this row lacks stays null.
            JSONObject d = new JSONObject(Beaninfo.get(position).getExtra());
            cls = d.optString("cls", null);
            url = d.optString("url", null);
            ct = d.optString("ct", null);
        }catch (JSONException e) {
            log.error(e.getMessage());
        }
        final Boolean hasread = Beaninfo.get(position).isHasRead();
        // Without cls the icon, texts and time are not touched, so a recycled row keeps its old
        // content. Any cls besides sys, opt and mkt falls back to the mkt icon and label.
        if(cls !=null){
           if(cls.equals("sys")){
               vh.tvImage.setImageResource(R.drawable.tubiao3);
               vh.tvText2.setText("系统消息");
           }else if(cls.equals("opt")){
               vh.tvImage.setImageResource(R.drawable.tubiao1);
               vh.tvText2.setText("操作建议");
           }else if (cls.equals("mkt")){
               vh.tvImage.setImageResource(R.drawable.tubiao4);
               vh.tvText2.setText("热点推送");
           }else {
               vh.tvImage.setImageResource(R.drawable.tubiao4);
               vh.tvText2.setText("热点推送");
           }
            // The label is set just above on each bind, so the unread suffix never doubles.
            if(!hasread){
                vh.tvText2.setText(vh.tvText2.getText()+"(未读)");
            }
            // A ct that fails to parse shows the current time, and a missing ct clears the view.
            // Only the year is dropped from the yyyy-MM-dd HH:mm:ss form.
            if(ct != null) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dt;
                try {
                    dt = sdf.parse(ct);
                }catch(ParseException e) {
                    dt = new Date();//出毛病了,先显示当前时间吧
                }

                sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                vh.tvTime.setText(sdf.format(dt));
            } else {
                vh.tvTime.setText("");
            }
            vh.tvCont.setText(Beaninfo.get(position).getAlert());
        }

        return convertView;
    }
    /**
     * Gets a click on a row's right part with the row position.
     */
    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }
}
