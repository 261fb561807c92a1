/*
 * Title bar for the "me" page, inflating its layout and nothing more.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;

/**
 * "我的"标题栏
 */
public class MeTitleFrag extends BaseFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.user_title, null);
		return view;
	}

}
