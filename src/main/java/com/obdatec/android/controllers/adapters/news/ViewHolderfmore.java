/*
 * Caches a MoreTeacherTeamAdapter row's nickname and sign text views.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderfmore {
    TextView tvCont,tvTime;
}
