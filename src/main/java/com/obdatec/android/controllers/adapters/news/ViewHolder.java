/*
 * Caches the image, content and time views of a NewsListAdapter row.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
    ImageView imageView;
    TextView tvCont;
    TextView tvtime;
}
