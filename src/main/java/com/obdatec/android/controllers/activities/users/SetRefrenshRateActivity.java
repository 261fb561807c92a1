/*
 * Lets the user choose how often quotes refresh, with one choice for Wi-Fi and one for other
 * connections, and keeps both in shared preferences. Each radio group's listener saves the checked
 * button id and maps it to a refresh interval in milliseconds under a separate key. onResume reads
 * the saved ids back and checks them in the groups. RadioGroup only notifies its listener when the
 * checked id actually changes, so restoring a choice can rewrite the same values. onCreate binds
 * both groups before onResume, which needs them.
 */
package com.obdatec.android.controllers.activities.users;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.utils.SharePrefUtil;

public class SetRefrenshRateActivity extends BaseActivity {

	private RadioGroup noWifiRadioGroup;
	private RadioGroup wifiRadioGroup;

	private ImageView back;

	/**
	 * Starts as the no-refresh option, the same fallback onResume uses when nothing has been
	 * saved.
	 */
	private int noWifiCheckedId = R.id.noWifinotRefresh;

	/**
	 * Starts as the 5-second option, the same fallback onResume uses for the Wi-Fi group.
	 */
	private int wifiCheckedId = R.id.wifi5s;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fragment_refresh_rate_setting);
		// Listeners are attached here, so any later check() call, including those in onResume,
		// reaches them.
		initView();
		loadDatas();
	}


	private void initView() {
		this.back = (ImageView) this.findViewById(R.id.backImage);
		back.setOnClickListener(new BackOnClickListener());

		TextView titleTv = (TextView) this.findViewById(R.id.titleText);
		titleTv.setTextColor(this.getResources().getColor(R.color.white));
		titleTv.setText("行情刷新频率");
		this.findViewById(R.id.searchImage).setVisibility(View.GONE);
		noWifiRadioGroup = (RadioGroup) this.findViewById(R.id.noWifiRadioGroup);
		wifiRadioGroup = (RadioGroup) this.findViewById(R.id.wifiRadioGroup);

		noWifiRadioGroup.setOnCheckedChangeListener(new noWifiRadioCheckChangeListener());
		wifiRadioGroup.setOnCheckedChangeListener(new WifiRadioCheckChangeListener());
	}

	private void loadDatas() {
		
	}

	private class WifiRadioCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The button id goes under "WifiCheckedId" to restore the selection, and the interval
			// goes under "wifiRefreshTime". For example, wifi10s stores 10000, and 0 means no
			// refresh. An id not listed below saves only the checked id and leaves the old
			// interval in place.
			wifiCheckedId = checkedId;
			SharePrefUtil.saveInt(SetRefrenshRateActivity.this, "WifiCheckedId", checkedId);
			switch (checkedId) {
			case R.id.wifinotRefresh:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "wifiRefreshTime",0L);

				break;
			case R.id.wifi5s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "wifiRefreshTime",5000L);
				break;
			case R.id.wifi10s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "wifiRefreshTime",10000L);
				break;
			default:
				break;
			}
		}
		
	}

	private class noWifiRadioCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Same pattern for the non-Wi-Fi group, stored under "noWifiCheckedId" and
			// "noWifiRefreshTime", with intervals of 0, 3000, 15000, 30000 or 60000 ms.
			noWifiCheckedId = checkedId;
			SharePrefUtil.saveInt(SetRefrenshRateActivity.this, "noWifiCheckedId", checkedId);;
			switch (checkedId) {
			case R.id.noWifinotRefresh:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "noWifiRefreshTime",0L);;
				break;

			case R.id.noWifi3s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "noWifiRefreshTime",3000L);;
				break;
			case R.id.noWifi15s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "noWifiRefreshTime",15000L);;
				break;
			case R.id.noWifi30s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "noWifiRefreshTime",30000L);;
				break;
			case R.id.noWifi60s:
				SharePrefUtil.saveLong(SetRefrenshRateActivity.this, "noWifiRefreshTime",60000L);;
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 点击返回按钮
	 */
	private class BackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SetRefrenshRateActivity.this.finish();
		}

	}

	@Override
	protected void onResume() {
		// On a first visit nothing is saved, so the screen shows no refresh without Wi-Fi and 5 s
		// with Wi-Fi.
		int noWifiCheckedId = SharePrefUtil.getInt(SetRefrenshRateActivity.this, "noWifiCheckedId", R.id.noWifinotRefresh);;
		noWifiRadioGroup.check(noWifiCheckedId);

		int wifiCheckedId = SharePrefUtil.getInt(SetRefrenshRateActivity.this, "WifiCheckedId", R.id.wifi5s);;
		wifiRadioGroup.check(wifiCheckedId);
		super.onResume();
	}
}
