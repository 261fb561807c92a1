/*
 * Shows one remote picture: initView sets the activity_dial layout and has xUtils load an image
 * from a path on GlobalConstants.API_HOST into the IMAGS view; the other two hooks do nothing.
 */
package com.obdatec.android.controllers.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.obdatec.android.R;
import com.obdatec.android.global.GlobalConstants;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DialActivity extends BaseActivity1 {
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dial);
        final ImageView IMAGS = (ImageView) findViewById(R.id.IMAGS);
        System.out.println("else");

        // The image is sized to 40 dp square in pixels for this screen, stretched with FIT_XY and
        // allowed to play as a GIF.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        x.image().bind(IMAGS,GlobalConstants.API_HOST + "/chat/Uploads/Picture/2015-10-12/561b5682ee975.jpg",imageOptions);
    }

    @Override
    protected void loadDatas() {

    }

}
