package com.obdatec.android.controllers.adapters.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's content and time texts and an image.
 */
class ViewHolderhot {
    TextView tvCont;
    ImageView tvImage;
    TextView tvTime;
}
