/*
 * Simpler market title bar: two text tabs switch the content between the market list and the
 * favourite list, and an edit label opens the favourite-stock manager. Selection is shown only by
 * swapping backgrounds, and the edit label is visible only while the second tab is chosen.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.stocks.FavStockManagerActivity;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.controllers.fragments.stocks.HushenFragment;
import com.obdatec.android.controllers.fragments.stocks.subscriptions.ZiXuanFrag;

public class MarketTitleFrag1 extends BaseFragment implements View.OnClickListener {
	private View view;
	TextView tv_one,tv_two;
	TextView tv_edite;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No tab is marked here, so both tabs keep the layout's starting backgrounds and edit
		// visibility until the first click.
		view = View.inflate(getContext(), R.layout.frag_market_title, null);
		tv_one=(TextView) view.findViewById(R.id.tv_one);
		tv_two=(TextView) view.findViewById(R.id.tv_two);
		tv_edite=(TextView) view.findViewById(R.id.tv_edite);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_edite.setOnClickListener(this);
		return view;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one:
			tv_one.setBackgroundResource(R.drawable.shape_market_title_left);
			tv_two.setBackgroundResource(R.color.titile_bg);
			// INVISIBLE keeps the edit label's space in the bar, unlike GONE.
			tv_edite.setVisibility(View.INVISIBLE);
			// Both tabs pass an empty tag to initFragment.
			initFragment(new HushenFragment(), "");
			break;
		case R.id.tv_two:
			tv_two.setBackgroundResource(R.drawable.shape_market_title_right);
			tv_one.setBackgroundResource(R.color.titile_bg);
			tv_edite.setVisibility(View.VISIBLE);
			initFragment(new ZiXuanFrag(), "");
			break;
		case R.id.tv_edite:
			Intent intent = new Intent(getContext(), FavStockManagerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
