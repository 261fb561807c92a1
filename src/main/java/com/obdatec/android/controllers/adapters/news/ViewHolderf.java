/*
 * Caches content and time text views plus a text view named tvImage.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderf {
    TextView tvCont;
    TextView tvTime,tvImage;

}
