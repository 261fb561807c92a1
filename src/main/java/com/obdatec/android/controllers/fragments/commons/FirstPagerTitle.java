/*
 * Title bar for the home page: it inflates the home title layout and opens the home search screen
 * when the search icon is tapped.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.FirstPagerSousuoActivity;
import com.obdatec.android.controllers.fragments.BaseFragment;

/**
 * 首页标题栏：标题和搜索图标，点搜索打开首页搜索页。
 */
public class FirstPagerTitle extends BaseFragment implements View.OnClickListener {
	private View view;
	private ImageView searchImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root keeps no container-specific layout params.
		view = View.inflate(getContext(), R.layout.home_title, null);
		searchImage = (ImageView) view.findViewById(R.id.home_title_search);
		searchImage.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Switches on view id so further clickable views in this bar can share this listener.
		switch (v.getId()) {
		case R.id.home_title_search:
			Intent intent = new Intent(getContext(), FirstPagerSousuoActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
