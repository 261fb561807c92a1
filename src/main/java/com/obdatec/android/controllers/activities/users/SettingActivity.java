/*
 * Settings screen with a logout row, a link to the refresh-rate screen, and a switch for hot-list
 * push notifications. One shared click listener dispatches on the view id for the logout row, the
 * refresh-rate row and the back image. The push checkbox is set from the push library's current
 * state before its listener is attached, so that setting it does not stop or resume push. onResume
 * shows the logout row only while a user with a non-zero uid is active.
 */
package com.obdatec.android.controllers.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.users.UserService;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends BaseActivity {

	private ImageView back;
	private LinearLayout logoutView;
	private RelativeLayout refreshRateSettingView;
	private CheckBox hotListPushCheckBox;

	/**
	 * Views whose ids are not listed are ignored. After logout the row stays visible until the
	 * next onResume recomputes its visibility.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.logoutView:
					UserService service = new UserService(SettingActivity.this);
					service.logout();
					Toast.makeText(SettingActivity.this, "当前用户已退出", Toast.LENGTH_SHORT).show();

					break;
				case R.id.refreshRateSettingView:

					Intent intent = new Intent(SettingActivity.this, SetRefrenshRateActivity.class);
					SettingActivity.this.startActivity(intent);
					break;

				case R.id.backImage:
					SettingActivity.this.finish();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fragment_setting);
		initVariables();
		initView();
		loadDatas();
	}

	/**
	 * 初始化相关变量
	 */
	private void initVariables() {

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		this.findViewById(R.id.title_refresh).setVisibility(View.GONE);
		logoutView = (LinearLayout) this.findViewById(R.id.logoutView);
		logoutView.setOnClickListener(listener);
		refreshRateSettingView = (RelativeLayout) this.findViewById(R.id.refreshRateSettingView);
		refreshRateSettingView.setOnClickListener(listener);

		this.back = (ImageView) this.findViewById(R.id.backImage);
		this.back.setOnClickListener(listener);
		TextView titleTv = (TextView) this.findViewById(R.id.titleText);
		titleTv.setTextColor(this.getResources().getColor(R.color.white));
		titleTv.setText("设置");

		this.findViewById(R.id.searchImage).setVisibility(View.GONE);
		hotListPushCheckBox = (CheckBox) this.findViewById(R.id.hotListPushCheckBox);
		// Unchecked when push is stopped and checked otherwise. This runs before the listener
		// below is attached, so the initial value triggers no stop or resume call.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			hotListPushCheckBox.setChecked(false);
		} else {
			hotListPushCheckBox.setChecked(true);
		}
		hotListPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle maps straight onto the library's resume or stop call, using the
				// application context.
				if (isChecked) {
					JPushInterface.resumePush(getApplicationContext());
				} else {
					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {

	}

	@Override
	protected void onResume() {
		// This is recomputed on every resume, so coming back from the login screen shows the
		// logout row.
		UserService service = new UserService(this);
		User activeUser = service.getActiveUser();
		// A uid of 0 counts as no logged-in user, the same as a null user.
		if (activeUser == null || activeUser.getUid().longValue() == 0L) {
			logoutView.setVisibility(View.GONE);
		} else {
			logoutView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
