/*
 * Caches a SelectUserAdapter row's name text and check box.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolderdd {
    TextView tvCont;
    CheckBox tvCheck;
}
