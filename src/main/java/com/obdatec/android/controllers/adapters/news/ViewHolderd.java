/*
 * Caches a UserMessageAdapter row's views, including the right part and its label.
 */
package com.obdatec.android.controllers.adapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderd {
    TextView tvCont,tvText2,tvTime;
    ImageView tvImage;
    View item_right;
    TextView item_right_txt;
}
