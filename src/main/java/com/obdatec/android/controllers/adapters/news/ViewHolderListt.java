/*
 * Caches a WeekHourAdapter row's author, title and time texts and its round avatar.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

import com.obdatec.android.views.RoundImageView;

class ViewHolderListt {
    TextView tvCont,tvTitle,tvTime;
    RoundImageView tvImage;
}
