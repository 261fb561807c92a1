/*
 * Loads an image URL into an ImageView with Picasso, optionally resizing it to a given width and
 * height first.
 */
package com.obdatec.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImgUtil {

    public static void bindImg(Context context, ImageView imgView, String url){
        Picasso.with(context).load(url).into(imgView);
    }

    public static void bindImg(Context context, ImageView imgView, String url, int width, int height){
        Picasso.with(context).load(url).resize(width, height).into(imgView);
    }

}
