/*
 * Keeps one row's content, time and tvImage text views together.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderv{
    TextView tvCont;
    TextView tvTime,tvImage;
}
