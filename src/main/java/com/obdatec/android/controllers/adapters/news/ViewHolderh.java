/*
 * Holds three text views for one row: content, time and tvImage.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderh {
    TextView tvCont;
    TextView tvTime,tvImage;
}
