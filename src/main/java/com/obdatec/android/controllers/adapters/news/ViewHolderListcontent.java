/*
 * Caches a TeacherTeamContentAdapter row's views: tvCont holds the time, tvTitle the title.
 */
package com.obdatec.android.controllers.adapters.news;

import android.widget.TextView;

class ViewHolderListcontent {
    TextView tvCont,tvTitle;
}
