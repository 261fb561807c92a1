/*
 * Runs the login screen. login() checks the mobile number and password fields, then posts
 * "User.login" through ServerRequester with the number, the password and the ukey of any locally
 * stored User for that number. onSuccess stores data.rs in the rs field. When rs is 1 it also
 * posts an UpdateEvent carrying the whole response, which onEventBackgroundThread hands to
 * event.process(). onFinished reads rs to pick a toast, lets sleep() close the progress dialog
 * after two seconds, and on success returns result code 220 with login_active set to true. A
 * shared TextWatcher shows each field's clear button only while that field has text.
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
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.user.UpdateEvent;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.users.UserService;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class UserLoginActivity extends BaseActivity {
    private static final Logger log = Logger.getLogger(UserLoginActivity.class);
    private ImageView imageBack;
    private Button registButton;
    private EditText EditUsername;
    private EditText EditPassword;
    private View mUserNameClearBtn;
    private View mPasswordClearBtn;
    private Button btnlogin;
    Bundle bundle;
    String passWord;
    private ProgressDialog mDialog;
    /**
     * Result code from the last parsed response. -1 means no code has been parsed, which
     * onFinished reports as a network fault; 1 means success; any other value is a rejected login.
     * It is written only in onSuccess.
     */
    int rs = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initVariables();
        initView();
        loadDatas();
        // initDialog must run before any login click, because login() shows mDialog and sleep()
        // dismisses it.
        initDialog();
        event();

    }

    private void initVariables() {
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.backImage);// 返回
        registButton = (Button) findViewById(R.id.regist_button);// 注册
        EditUsername = (EditText) findViewById(R.id.v_login_username_et);// 登录界面用户名
        EditPassword = (EditText) findViewById(R.id.v_login_password_et);// 登录界面密码
        mUserNameClearBtn = findViewById(R.id.v_login_username_clearBtn);// 用户名右边取消按钮
        mPasswordClearBtn = findViewById(R.id.v_login_password_clearBtn);// 密码框右边取消按钮
        btnlogin = (Button) findViewById(R.id.v_login_login_btn);// 登陆按钮
        ((TextView)findViewById(R.id.titleText)).setText("登录");
    }

    private void loadDatas() {


    }

    private void initDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setTitle("正在登入");
        mDialog.setMessage("请稍后...");
    }

    private void event() {

        imageBack.setOnClickListener(listener);
        registButton.setOnClickListener(listener);
        EditUsername.setOnClickListener(listener);
        EditPassword.setOnClickListener(listener);
        // One watcher serves both fields; afterTextChanged tells them apart by comparing the
        // Editable it receives with each field's own Editable.
        EditUsername.addTextChangedListener(watcher);
        EditPassword.addTextChangedListener(watcher);
        mUserNameClearBtn.setOnClickListener(listener);
        mPasswordClearBtn.setOnClickListener(listener);
        btnlogin.setOnClickListener(listener);

    }

    /**
     * Dispatches on the clicked view's id. Back closes the screen without setting a result, and
     * each clear button empties its field, which the watcher then sees and hides that button.
     * Login runs login(), and register opens UserRegistActivity on top of this screen. Clicks on
     * the two text fields reach the default branch and do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.backImage:
                    finish();
                    break;
                case R.id.v_login_username_clearBtn:
                    EditUsername.setText("");
                    break;
                case R.id.v_login_password_clearBtn:
                    EditPassword.setText("");
                    break;
                case R.id.v_login_login_btn:
                    login();
                    break;
                case R.id.regist_button:
                    intent = new Intent(UserLoginActivity.this,UserRegistActivity.class);
                    startActivity(intent);
                    break;
                default:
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

            // Uses identity comparison, so each branch runs only for its own field's Editable. Any
            // text shows the clear button, and an empty field hides it.
            if (s == EditUsername.getEditableText()) {
                if (TextUtils.isEmpty(s.toString())) {
                    mUserNameClearBtn.setVisibility(View.GONE);
                } else {
                    mUserNameClearBtn.setVisibility(View.VISIBLE);
                }
            } else if (s == EditPassword.getEditableText()) {
                if (TextUtils.isEmpty(s.toString())) {
                    mPasswordClearBtn.setVisibility(View.GONE);
                } else {
                    mPasswordClearBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    private void login() {
        bundle = getIntent().getExtras();
        String userName = EditUsername.getText().toString();
        passWord = EditPassword.getText().toString();
        // The checks run in order and the first failure wins: empty name, then a name containing a
        // space, then empty password. Each shows a toast, focuses the offending field and returns
        // before the dialog opens. For example "ab c" with an empty password stops at the space
        // check. Only the name is checked for spaces.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            EditUsername.requestFocus();
            return;
        } else if (userName.contains(" ")) {
            Toast.makeText(this, "用户名不能包含空格", Toast.LENGTH_SHORT).show();
            EditUsername.requestFocus();
            return;
        } else if (TextUtils.isEmpty(passWord)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            EditPassword.requestFocus();
            return;
        }
        mDialog.show();
        UserService userServ = new UserService(this);
        // The ukey comes from the locally stored User for this number; when none is found, the key
        // is sent as null.
        User usr = userServ.getByMob(userName);
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("mob", userName);
        paraMap.put("pwd", passWord);
        paraMap.put("ukey", (usr == null ? null : usr.getUkey()));
        ServerRequester servReq = new ServerRequester();
        servReq.post("User.login", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    // The body arrives as a String and must have the form {"data":{"rs":n}}. A
                    // missing "data" or "rs" throws JSONException, which is only printed, and rs
                    // is left unchanged.
                    jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    rs = dataObject.getInt("rs");
                    if (1 == rs) {
                        LogUtil.d(UserLoginActivity.this, "登陆成功，并且发送消息，通知数据库更新");
                        // The event carries the whole response object, not just "data".
                        EventProxy.post(new UpdateEvent(getApplicationContext(), jsonObject));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Appends the exception's message to the connection-failure text; the outcome
                // toast is still chosen in onFinished from rs.
                Toast.makeText(UserLoginActivity.this, "服务器连接失败" + ex.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Picks the outcome from rs: 1 is success, -1 (nothing parsed) is a network fault,
                // and any other value, such as 0, is a failed login. Every branch calls sleep(),
                // so the dialog closes two seconds later whichever case applies.
                if (rs != -1) {
                    switch (rs) {
                        case 1:
                            sleep();
                            Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // A separate thread waits 2000 ms so the success toast can be seen. It
                            // then sets result code 220 with login_active true and finishes, so a
                            // caller that started this screen for a result receives both.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        Intent intent = new Intent();
                                        intent.putExtra("login_active", true);
                                        setResult(220, intent);
                                        finish();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            break;
                        default:
                            sleep();
                            Toast.makeText(UserLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    sleep();
                    Toast.makeText(UserLoginActivity.this, "网络故障，请稍后重试!", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * 事件订阅，执行登陆成功回调
     */
    public void onEventBackgroundThread(UpdateEvent event) {

        // The event carries the full login response built in onSuccess; all the work is delegated
        // to its process().
        event.process();
    }

    /**
     * Returns at once. The dialog is dismissed from a new thread after a 2000 ms wait, and an
     * interrupt during that wait skips the dismiss.
     */
    private void sleep() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    mDialog.dismiss();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
