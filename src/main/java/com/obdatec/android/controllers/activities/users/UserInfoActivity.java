/*
 * Final registration step: the user types a password twice, it is checked locally, and then the
 * phone number from the launching intent and the password are posted to "User.register". Two text
 * watchers enable the Next button only while both fields have text, and show each field's clear
 * button while it has text. The request callbacks share state through the rs, info and nickname
 * fields: onSuccess fills them and onFinished reads them to pick a toast or open the login screen.
 * A progress dialog is shown before the request, and sleep() dismisses it two seconds later.
 */
package com.obdatec.android.controllers.activities.users;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/*
 * 手机验证注册界面
 */
public class UserInfoActivity extends BaseActivity {

	/**
	 * Server message text, which onFinished compares against known strings.
	 */
	String info;
	/**
	 * Server result code, 1 for success. It stays 0 if parsing fails or the request errors, so
	 * onFinished then takes the 0 branch with whatever info holds.
	 */
	int rs;
	String passWordtwo;
	String nickname;

	private ImageView login_back;
	private Button by_phone_Button_next;// 立即注册下一步按钮
	private EditText phone_add_info_EditText;
	private Button phone_add_info_Button_Clear;// 密码清除按钮
	private EditText phone_add_info_two;
	private Button phone_add_info_Button_two;// 再次输入密码清除按钮
	
	private ProgressDialog mProgressDialog;// 登录加载等待

	/**
	 * One listener for the back image, the Next button and both clear buttons. Clearing a field
	 * also hides its clear button, and the watchers then disable Next.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 结束页面
			case R.id.backImage:
				UserInfoActivity.this.finish();
				break;
			case R.id.v_regist_by_phone_Button_next:
				successload();
				break;
			case R.id.v_regist_by_phone_add_info_Button_pwClear:
				phone_add_info_EditText.setText("");
				phone_add_info_Button_Clear.setVisibility(View.GONE);
				break;
			case R.id.v_regist_by_phone_add_info_Button_nickClear:
				phone_add_info_two.setText("");
				phone_add_info_Button_two.setVisibility(View.GONE);
				break;
			}
		}

	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while this field has text.
			if (TextUtils.isEmpty(s.toString())) {
				phone_add_info_Button_Clear.setVisibility(View.GONE);
			} else {
				phone_add_info_Button_Clear.setVisibility(View.VISIBLE);
			}
			// Next is enabled only when both fields are non-empty. For example, with "abc" here
			// and an empty confirmation, Next is disabled and uses the grey style. Because
			// watcher2 runs the same check from the other field, editing either field re-evaluates
			// the button.
			String twoPassword = phone_add_info_two.getText().toString();
			if (TextUtils.isEmpty(s.toString())
					|| TextUtils.isEmpty(twoPassword)) {
				by_phone_Button_next.setEnabled(false);
				by_phone_Button_next
						.setBackgroundResource(R.drawable.btn_regist_next);
				by_phone_Button_next.setTextColor(getResources().getColor(
						R.color.login_next_color_focus));
			} else {
				by_phone_Button_next.setEnabled(true);
				by_phone_Button_next
						.setBackgroundResource(R.drawable.login_button2);
				by_phone_Button_next.setTextColor(getResources().getColor(
						R.color.white));
			}

		}
	};
	/**
	 * Mirror of watcher for the confirmation field, with the roles of the two fields swapped.
	 */
	private TextWatcher watcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s.toString())) {
				phone_add_info_Button_two.setVisibility(View.GONE);
			} else {
				phone_add_info_Button_two.setVisibility(View.VISIBLE);
			}
			String onePassword = phone_add_info_EditText.getText().toString();
			if (TextUtils.isEmpty(s.toString())
					|| TextUtils.isEmpty(onePassword)) {
				by_phone_Button_next.setEnabled(false);
				by_phone_Button_next
						.setBackgroundResource(R.drawable.btn_regist_next);
				by_phone_Button_next.setTextColor(getResources().getColor(
						R.color.login_next_color_focus));
			} else {
				by_phone_Button_next.setEnabled(true);
				by_phone_Button_next
						.setBackgroundResource(R.drawable.login_button2);
				by_phone_Button_next.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_by_phone_add_info);

		// init must run before event, because event attaches listeners to the views that init
		// looks up. The dialog is built before any click can reach successload.
		init();
		initProgressDialog();
		event();
	}

	private void init() {
		((Button) findViewById(R.id.regist_button)).setVisibility(View.INVISIBLE);
		TextView titleTv = (TextView) this.findViewById(R.id.titleText);
		titleTv.setText("设置登录密码");
		login_back = (ImageView) findViewById(R.id.backImage);
		phone_add_info_EditText = (EditText) findViewById(R.id.v_regist_by_phone_add_info_EditText_pw);
		phone_add_info_Button_Clear = (Button) findViewById(R.id.v_regist_by_phone_add_info_Button_pwClear);

		phone_add_info_two = (EditText) findViewById(R.id.v_regist_by_phone_add_info_EditText_nick);
		phone_add_info_Button_two = (Button) findViewById(R.id.v_regist_by_phone_add_info_Button_nickClear);

		by_phone_Button_next = (Button) findViewById(R.id.v_regist_by_phone_Button_next);
	}

	private void event() {

		login_back.setOnClickListener(listener);
		phone_add_info_Button_Clear.setOnClickListener(listener);
		phone_add_info_Button_two.setOnClickListener(listener);
		by_phone_Button_next.setOnClickListener(listener);
		phone_add_info_EditText.addTextChangedListener(watcher);
		phone_add_info_two.addTextChangedListener(watcher2);
	}

	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("正在连接服务器");
		mProgressDialog.setMessage("请稍后...");
	}

	/**
	 * Checks run in order: first field empty, second empty, space in the first, space in the
	 * second, then mismatch. The first failure shows a toast, focuses the offending field and
	 * stops. For example, "ab 12" typed in both fields fails at the space check on the first
	 * field.
	 */
	private void successload() {
		String phoneNumber;

		String passWordfirst = phone_add_info_EditText.getText().toString();
		passWordtwo = phone_add_info_two.getText().toString();
		boolean twoHasSpace = UserInfoActivity.this.passWordtwo.contains(" ");
		boolean firstHasSpace = passWordfirst.contains(" ");

		if (TextUtils.isEmpty(passWordfirst)) {
			Toast.makeText(UserInfoActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			phone_add_info_EditText.requestFocus();
		} else if (TextUtils.isEmpty(passWordtwo)) {
			Toast.makeText(UserInfoActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			phone_add_info_two.requestFocus();
		} else if (firstHasSpace) {
			Toast.makeText(UserInfoActivity.this, "密码不能包含空格！", Toast.LENGTH_SHORT).show();
			phone_add_info_EditText.requestFocus();
		} else if (twoHasSpace) {
			Toast.makeText(UserInfoActivity.this, "密码不能包含空格！", Toast.LENGTH_SHORT).show();
			phone_add_info_two.requestFocus();
		} else if (!passWordfirst.equals(passWordtwo)) {
			Toast.makeText(UserInfoActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			phone_add_info_two.requestFocus();
		} else {
			this.mProgressDialog.show();
			// 接受页面之间传递的值！！！
			Bundle bundle = this.getIntent().getExtras();
			phoneNumber = bundle.getString("phoneNumber");

			Map<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("mob", phoneNumber);// 手机号
			paraMap.put("pwd", passWordfirst);// 密码

			// XUtils框架请求参数
			ServerRequester servReq = new ServerRequester();
			// In xUtils, onFinished runs after onSuccess, onError or onCancelled. That is why the
			// outcome is decided there, from the fields set in onSuccess.
			servReq.post("User.register", paraMap,
					String.class, new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							JSONObject jo;
							try {
								// Expects a body shaped like
								// {"data":{"rs":...,"info":"...","nickname":"..."}}. On a
								// JSONException the fields keep their earlier values.
								jo = new JSONObject(result).getJSONObject("data");
								UserInfoActivity.this.rs = jo.getInt("rs");
								UserInfoActivity.this.info = jo
										.getString("info");
								UserInfoActivity.this.nickname = jo
										.getString("nickname");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sleep();
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							sleep();
							Toast.makeText(UserInfoActivity.this,
									"服务器连接失败" + ex.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							Toast.makeText(UserInfoActivity.this, "什么情况",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinished() {
							// rs 1 shows a success toast and opens the login screen. rs 0 shows a
							// toast only when info exactly matches one of the known texts. Any
							// other rs shows nothing.
							switch (rs) {
							case 0:
								sleep();
								if ("true".equals(info)) {
									Toast.makeText(UserInfoActivity.this,
											"网络故障！", Toast.LENGTH_SHORT)
											.show();
								} else if ("密码为6位字母和数字".equals(info)) {
									Toast.makeText(UserInfoActivity.this,
											"密码必须为6位字母或数字",
											Toast.LENGTH_SHORT).show();
								} else if ("手机号已被注册".equals(info)) {
									Toast.makeText(UserInfoActivity.this,
											"手机号已被注册！", Toast.LENGTH_SHORT)
											.show();
								}
								break;
							case 1:
								sleep();
								Toast.makeText(UserInfoActivity.this, "注册成功",
										Toast.LENGTH_SHORT).show();
								Intent i = new Intent(UserInfoActivity.this,
										UserLoginActivity.class);
								startActivity(i);
								break;
							}												
						}
					});

		}

	}

	// 等待2秒后关闭加载框
	private void sleep() {
		// Each call starts its own thread, which waits 2000 ms and then dismisses the dialog.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					mProgressDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog when the activity is destroyed, so it is not left attached to a
		// window that is gone.
		mProgressDialog.dismiss();
	}
}
