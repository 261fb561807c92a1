/*
 * Shows a caller-built list of ImageViews as pager pages, adding each view to the pager when its
 * page is created and removing it when the page is dropped.
 */
package com.obdatec.android.controllers.adapters.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 首页轮播图：每页是调用方传入的一个 ImageView
 */
public class FirstViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ImageView> images;

    public FirstViewPagerAdapter(Context context, ArrayList<ImageView> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list shows zero pages instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(position);
        // Adds the same ImageView instance every time; destroyItem removes it first, since a view
        // can only be attached to one parent at a time.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
