/*
 * Builds a market title bar with two tabs and two action icons, and swaps the content below it
 * between the market list and the favourite-stock list. onCreateView inflates the bar and sends
 * every click to onClick, which keeps one tab selected and toggles the edit and refresh icons. The
 * edit icon is shown only when MyStockRepository holds QueryStockBean records; this is checked on
 * switching tabs and again in onResume. The refresh icon posts a RefrenshEvent and spins, and a
 * delivered RefreshAnimaEvent carrying "start" spins it too.
 */
package com.obdatec.android.controllers.fragments.commons;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.stocks.FavStockManagerActivity;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.controllers.fragments.stocks.HushenFragment;
import com.obdatec.android.controllers.fragments.stocks.subscriptions.ZiXuanFrag;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.RefrenshEvent;
import com.obdatec.android.events.stock.RefreshAnimaEvent;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.utils.LogUtil;

import org.xutils.ex.DbException;

public class MarketTitleFrag extends BaseFragment implements View.OnClickListener {
	private View view;
	TextView title_left2;
	ImageView title_right2;
	TextView hqhangqing, hqstock;
	private MyStockRepository myStockRep;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.market_title_frag, null);
		// The repository is created here, so onResume depends on onCreateView having run first.
		myStockRep = new MyStockRepository();
		hqhangqing = (TextView) view.findViewById(R.id.hqhangqing);
		hqstock = (TextView) view.findViewById(R.id.hqstock);
		title_left2 = (TextView) view.findViewById(R.id.title_left2);
		title_right2 = (ImageView) view.findViewById(R.id.title_right2);
		// Only the market tab starts selected, and onResume acts only when hqstock is selected, so
		// the first resume leaves the icons as the layout sets them.
		hqhangqing.setSelected(true);
		hqhangqing.setOnClickListener(this);
		hqstock.setOnClickListener(this);
		title_left2.setOnClickListener(this);
		title_right2.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hqhangqing:
			hqhangqing.setSelected(true);
			hqstock.setSelected(false);
			// Both tabs pass the same tag, "fragment_market", along with the new content fragment
			// to initFragment.
			initFragment(new HushenFragment(), "fragment_market");
			// On the market tab, refresh is shown and edit is always hidden.
			title_left2.setVisibility(View.GONE);
			title_right2.setVisibility(View.VISIBLE);
			break;

		case R.id.hqstock:
			hqhangqing.setSelected(false);
			hqstock.setSelected(true);
			initFragment(new ZiXuanFrag(), "fragment_market");
			try {
				// Edit is offered only when at least one QueryStockBean is stored, so a count of 0
				// hides it. A DbException leaves the visibility unchanged, and the refresh icon is
				// not touched on this tab switch.
				if (myStockRep.getSelector(QueryStockBean.class).count() > 0) {
					title_left2.setVisibility(View.VISIBLE);
				} else {
					title_left2.setVisibility(View.GONE);
				}

			} catch (DbException e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.title_left2:
			Intent intent = new Intent(getContext(), FavStockManagerActivity.class);
			startActivity(intent);
			break;

		case R.id.title_right2:
			// The event is posted first and the icon then spins locally, without waiting for any
			// reply to the event.
			EventProxy.post(new RefrenshEvent("Refresh"));
			startRefreshAnima(title_right2);
			break;

		default:
			break;
		}
	}

	// 刷新自选股
	public void onEventMainThread(RefreshAnimaEvent event) {
		// A null message is ignored. "start" spins the refresh icon, while "stop" only logs, so a
		// running spin ends only when its own animation finishes.
		String msg = event.getMsg();
		if (msg != null) {
			// 开始刷新
			if ("start".equals(msg)) {
				startRefreshAnima(title_right2);
				LogUtil.d(this, "onEventMainThread  start refreshAnima   ");
			} else if ("stop".equals(msg)) {
				LogUtil.d(this, "onEventMainThread  stop refreshAnima   ");
			}
		}
	}

	/**
	 * Loads a fresh rotate animation for each call and starts it on the given icon. The listener
	 * swaps the icon's background to refresh_loading when the animation starts and back to
	 * actionbar_refresh_normal when it ends.
	 */
	private void startRefreshAnima(final ImageView imageView) {
		// 加载动画
		final Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.refresh_rotate_progressbar);
		imageView.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@SuppressLint("NewApi")
			public void onAnimationStart(Animation animation) {
				imageView.setBackgroundResource(R.drawable.refresh_loading);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			@SuppressLint("NewApi")
			public void onAnimationEnd(Animation animation) {

				imageView
						.setBackgroundResource(R.drawable.actionbar_refresh_normal);

			}
		});
	}

	@Override
	public void onResume() {

		try {
			// The count is read before the selection check. When the favourites tab is selected,
			// both icons follow it: a count of 3 shows edit and refresh, and a count of 0 hides
			// both. On the market tab nothing changes.
			long count = myStockRep.getSelector(QueryStockBean.class).count();
			if (hqstock.isSelected()) {
				if (count > 0) {
					title_left2.setVisibility(View.VISIBLE);
					title_right2.setVisibility(View.VISIBLE);
				} else {
					title_left2.setVisibility(View.GONE);
					title_right2.setVisibility(View.GONE);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// super.onResume runs after the visibility update, including when a DbException was
		// printed.
		super.onResume();
	}

}
