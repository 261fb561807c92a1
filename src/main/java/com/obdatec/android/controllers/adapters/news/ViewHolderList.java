/*
 * Caches two text views and a round image for one list row.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

import com.obdatec.android.views.RoundImageView;

class ViewHolderList {
    TextView tvCont,tvTitle;
    RoundImageView tvImage;
}
