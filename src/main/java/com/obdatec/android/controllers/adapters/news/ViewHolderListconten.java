/*
 * Caches the content and title text views of one list row.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderListconten {
    TextView tvCont,tvTitle;
}
