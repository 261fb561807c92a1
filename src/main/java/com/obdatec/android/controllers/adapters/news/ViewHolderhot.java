package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

import com.obdatec.android.views.RoundImageView;

/**
 * Holds one row's content and time texts and a round image.
 */
class ViewHolderhot {
    TextView tvCont;
    RoundImageView tvImage;
    TextView tvTime;
}
