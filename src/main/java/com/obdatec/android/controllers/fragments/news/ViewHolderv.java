/*
 * Groups two package-private TextView references, tvTime and tvCont, for code in this package to
 * hold together.
 */
package com.obdatec.android.controllers.fragments.news;

import android.widget.TextView;

class ViewHolderv {
        TextView tvTime;
        TextView tvCont;
        }
