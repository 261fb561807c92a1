/*
 * Title bar for the live page that only inflates its layout; its refresh button is wired up
 * elsewhere.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;

/**
 * 直播标题栏。刷新按钮 title_refresh 由 LiveBroadcastFrag 通过 Activity 查找并设置点击事件。
 */
public class LiveTiltleFrag extends BaseFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field for the fragment's lifetime.
		view = View.inflate(getContext(), R.layout.live_title, null);
		return view;
	}

}
