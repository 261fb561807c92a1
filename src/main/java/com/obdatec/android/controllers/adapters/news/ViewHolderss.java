/*
 * Caches a StockSchoolAdapter row's title and date texts and its thumbnail image.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderss {
    TextView tvCont;
    TextView tvTime;
    ImageView  tvImage;
}
