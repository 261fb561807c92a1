/*
 * Shows the personal page: a login row whose label shows the active user's name or a 立即登录 prompt,
 * a reminder row with a red dot while any stored notification is unread, and a settings row.
 * onCreateView inflates the layout and wires the three rows to one shared click listener. onResume
 * and onActivityResult both read the active user from UserService and set the label and the row's
 * clickability the same way. A uid of 0 is treated like no user, so the row stays clickable and
 * opens the login screen for a result.
 */
package com.obdatec.android.controllers.fragments.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.users.SettingActivity;
import com.obdatec.android.controllers.activities.users.UserLoginActivity;
import com.obdatec.android.controllers.activities.users.UserMessagerActivity;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.datas.pushes.NotificationRepository;
import com.obdatec.android.models.pushes.Notification;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.users.UserService;
import com.obdatec.android.utils.LogUtil;

import java.util.Date;
import java.util.List;

/**
 * 个人页面
 * 
 */
public class MeFragment extends BaseFragment {

	/**
	 * Inflated root; initView and onResume find child views in it, so it must be set before either
	 * runs.
	 */
	private View					view;																// 整个布局
	/**
	 * Red dot, looked up again on every onResume.
	 */
	private ImageView				imageView;
	LinearLayout					layout;
	/**
	 * Replaced with a new instance on every onResume.
	 */
	NotificationRepository			notificationRepository;

	/**
	 * 登陆跳转
	 */
	private LinearLayout			ll_login;
	/**
	 * Label inside the login row, holding either the username or the login prompt.
	 */
	private TextView				lijilogin_text;


	/**
	 * 设置跳转
	 */
	LinearLayout					ll_setting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		this.view = View.inflate(getContext(), R.layout.fragment_me, null);
		initVariables();
		// Runs after the layout is inflated because it searches view for the rows.
		initView();
		loadDatas();

		return view;
	}

	/**
	 * 初始化变量
	 */
	private void initVariables() {}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		// All three rows share one listener, which dispatches on the clicked view's id.
		this.ll_login.setOnClickListener(this.listener);

		lijilogin_text = (TextView) view.findViewById(R.id.lijilogin_text);

		this.layout = (LinearLayout) view.findViewById(R.id.tixing_layout);
		this.layout.setOnClickListener(this.listener);

		// 设置界面
		this.ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
		this.ll_setting.setOnClickListener(this.listener);
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned intent with login_active=true refreshes the label; a null intent or a
		// false or missing extra leaves it as it was.
		if (data != null) {
			boolean isLogin = data.getBooleanExtra("login_active", false);
			if (isLogin) {
				UserService service = new UserService(getContext());
				User activeUser = service.getActiveUser();
				if (null != activeUser) {
					// A uid of 0 counts as not logged in: the prompt is shown and the row stays
					// clickable.
					if (activeUser.getUid() == 0) {
						LogUtil.d(this, "null != activeUser   activeUser.getUid() ==0 start activity for result" + activeUser.getUsername() + new Date());
						lijilogin_text.setText("立即登录");
						ll_login.setClickable(true);
					} else {
						LogUtil.d(this, "null != activeUser   activeUser.getUid() !=0 start activity for result" + activeUser.getUsername() + new Date());
						lijilogin_text.setText(activeUser.getUsername());
						// For a real user the row stops taking clicks, so the login screen cannot
						// be reopened from here.
						ll_login.setClickable(false);
					}
				} else {
					LogUtil.d(this, "null = activeUser");
					lijilogin_text.setText("立即登录");
					ll_login.setClickable(true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refreshes the label and the red dot each time the fragment becomes visible, so changes to
	 * the stored user or notifications show on return.
	 */
	@Override
	public void onResume() {

		UserService service = new UserService(getContext());
		User activeUser = service.getActiveUser();

		// 判断是否显示个人信息
		if (activeUser != null) {
			if (activeUser.getUid() == 0) {
				LogUtil.d(this, "null != activeUser   activeUser.getUid() ==0  onResume" + activeUser.getUsername() + " " + new Date());
				lijilogin_text.setText("立即登录");

				ll_login.setClickable(true);
			} else {
				LogUtil.d(this, "null != activeUser   activeUser.getUid() ！=0  onResume" + activeUser.getUsername() + " " + new Date());
				lijilogin_text.setText(activeUser.getUsername());
				ll_login.setClickable(false);
			}
		} else {
			LogUtil.d(this, "null = activeUser   onResume");
			lijilogin_text.setText("立即登录");

			ll_login.setClickable(true);
		}

		// 判断是否显示小红点
		notificationRepository = new NotificationRepository();
		List<Notification> list = notificationRepository.findAll(Notification.class);
		imageView = (ImageView) view.findViewById(R.id.point);
		// Hidden first, then shown if any entry has hasRead false; a null or empty list leaves it
		// hidden. With three notifications and one unread, the dot ends up visible.
		imageView.setVisibility(View.GONE);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				boolean hasRead = list.get(i).isHasRead();
				if (hasRead == false) {
					imageView.setVisibility(View.VISIBLE);

				}
			}
		}

		// The base class is resumed only after the views are updated.
		super.onResume();
	}

	// 设置监听的内部类
	private View.OnClickListener	listener	= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.ll_login:
					Intent intent1 = new Intent(getActivity(), UserLoginActivity.class);
					// Request code 220 is not checked in onActivityResult, so any result carrying
					// login_active=true triggers the refresh.
					startActivityForResult(intent1, 220);
					break;



				// 跳转到提醒消息页面
				case R.id.tixing_layout:
					Intent intent2 = new Intent(getActivity(), UserMessagerActivity.class);
					// Started without a result; onResume refreshes the dot when this fragment
					// returns.
					MeFragment.this.startActivity(intent2);
					break;
				case R.id.ll_setting:
					Intent intent3 = new Intent(getActivity(), SettingActivity.class);
					MeFragment.this.startActivity(intent3);
					break;
				default:
					break;
			}
		}
	};

}
