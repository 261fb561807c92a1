/*
 * Caches a row's content text and two more text views, tvTime and tvImage.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolders{
    TextView tvCont;
    TextView tvTime,tvImage;
}
