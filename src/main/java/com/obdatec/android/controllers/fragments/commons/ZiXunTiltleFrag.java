/*
 * News page title bar with four text tabs: week hour, classes, timeline and seven day. A tap marks
 * its tab as the only selected one and swaps a newly built page fragment into the content area
 * under the shared "zixun" tag. Selection state lives only in the four TextViews' selected flags.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.controllers.fragments.news.SevenDayActivity;
import com.obdatec.android.controllers.fragments.news.SlidingTabFragment;
import com.obdatec.android.controllers.fragments.news.TimeLineFragment;
import com.obdatec.android.controllers.fragments.news.WeekHourFragment;

/**
 * 资讯页标题栏：四个标签，点哪个就把对应的页面换进 fl_content。
 * 放进 fl_content 的页面都带 "zixun" 标签，MainActivity 切走时按这个标签暂停它。
 */
public class ZiXunTiltleFrag extends BaseFragment implements View.OnClickListener {
	private View view;
	/**
	 * Package-private so the four tabs can be reached from this package; select reads them by
	 * identity.
	 */
	TextView tvWeekHour, tvClasses, tvTimeLine, tvSevenDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.news_title, null);
		tvWeekHour = (TextView) view.findViewById(R.id.news_title_weekhour);
		tvClasses = (TextView) view.findViewById(R.id.news_title_classes);
		tvTimeLine = (TextView) view.findViewById(R.id.news_title_timeline);
		tvSevenDay = (TextView) view.findViewById(R.id.news_title_sevenday);
		// MainActivity 一开始放进去的是 WeekHourFragment，所以第一个标签默认选中
		tvWeekHour.setSelected(true);
		tvWeekHour.setOnClickListener(this);
		tvClasses.setOnClickListener(this);
		tvTimeLine.setOnClickListener(this);
		tvSevenDay.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_title_weekhour:
			select(tvWeekHour);
			// A new fragment is built on every tap, even when its tab is already selected, so the
			// page restarts instead of being reused.
			initFragment(new WeekHourFragment(), "zixun");
			break;

		case R.id.news_title_classes:
			select(tvClasses);
			initFragment(new SlidingTabFragment(), "zixun");
			break;

		case R.id.news_title_timeline:
			select(tvTimeLine);
			initFragment(new TimeLineFragment(), "zixun");
			break;

		case R.id.news_title_sevenday:
			select(tvSevenDay);
			initFragment(new SevenDayActivity(), "zixun");
			break;

		default:
			break;
		}
	}

	/**
	 * Sets exactly one tab selected: tapping timeline gives false, false, true, false in field
	 * order.
	 */
	private void select(TextView selected) {
		tvWeekHour.setSelected(selected == tvWeekHour);
		tvClasses.setSelected(selected == tvClasses);
		tvTimeLine.setSelected(selected == tvTimeLine);
		tvSevenDay.setSelected(selected == tvSevenDay);
	}
}
