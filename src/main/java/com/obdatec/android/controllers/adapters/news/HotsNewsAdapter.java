/*
 * Lists hot news items with a title, a creation time and a thumbnail, using the item_list_host
 * layout plus its hots_item_image view. Rows are recycled through a holder in the view tag. When a
 * thumbnail is present, the xUtils image loader loads it asynchronously; otherwise a bundled icon
 * is shown.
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

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotsNewsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotNewsBean> hotNewsBeans;
    private LayoutInflater inflater;
    /**
     * Package-private and recreated for each row that has a thumbnail, so it holds only the last
     * image view bound.
     */
    ArrayList<ImageView> images;

    public HotsNewsAdapter(Context context,ArrayList<HotNewsBean> hotNewsBeans){
        this.context=context;
        this.hotNewsBeans=hotNewsBeans;
        inflater=LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.item_list_host, null);

            ViewHolderhot vh = new ViewHolderhot();
            convertView.setPadding(10,20,10,20);
            vh.tvCont = (TextView) convertView.findViewById(R.id.host_list_textview1);
            vh.tvTime= (TextView) convertView.findViewById(R.id.host_list_textview2);
            vh.tvImage = (ImageView) convertView.findViewById(R.id.hots_item_image);
            convertView.setTag(vh);
        }
        ViewHolderhot vh = (ViewHolderhot) convertView.getTag();
        vh.tvCont.setText(hotNewsBeans.get(position).getTitle());
        // The creation time is shown exactly as stored, with no parsing or reformatting.
        vh.tvTime.setText(hotNewsBeans.get(position).getCreatetime());

        // A null or empty thumbnail gets the fallback icon. The else branch matters because a
        // recycled row would otherwise keep the previous item's image.
        if(hotNewsBeans.get(position).getThumbnail()!=null&&hotNewsBeans.get(position).getThumbnail().length()!=0){

            images=new ArrayList<>();
            // Sets the size to 55 by 65 dp converted to pixels, stretches the image to the view
            // with FIT_XY and turns GIF handling off via setIgnoreGif.
            ImageOptions imageOptions= new ImageOptions.Builder()
                    .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                    .setSize(DensityUtil.dip2px(55), DensityUtil.dip2px(65))
                    .setIgnoreGif(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();

            // The options object is rebuilt for every row before binding the thumbnail address to
            // the view.
            x.image().bind(vh.tvImage, hotNewsBeans.get(position).getThumbnail(), imageOptions);

            images.add(vh.tvImage);
        }else{
            vh.tvImage.setImageResource(R.drawable.tubiao3);
        }
        return convertView;
    }

}
