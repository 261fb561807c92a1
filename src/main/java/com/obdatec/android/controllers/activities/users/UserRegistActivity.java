/*
 * First registration step. The user types a phone number and ticks the terms checkbox, then the
 * number is checked locally and on the server before a verification code is requested. init()
 * looks up the views and event() wires them to one shared click listener and one text watcher. The
 * listener and the watcher both keep the next button enabled only while the field is non-empty and
 * the box is ticked. nextstep() validates the number, chains two server calls and, when both
 * succeed, opens the SMS code screen with the number.
 */
package com.obdatec.android.controllers.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 注册第一步，输入手机号
 */
public class UserRegistActivity extends BaseActivity {
    /**
     * View references set once in init() and read by the listener, the watcher and nextstep();
     * they stay null until init() has run.
     */
    private ImageView back_image;
    private EditText regist_by_phone_EditText;
    private Button regist_by_phone_Button_Clear;
    private Button button_next;

    private CheckBox checkBox;
    private TextView tiaokuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone);
        // init() must come first: event() calls setOnClickListener on fields that are null until
        // init() assigns them.
        init();
        event();

    }

    /**
     * 初始化"输入手机号"页面元素
     */
    private void init() {
        Button regist_button = (Button) findViewById(R.id.regist_button);
        // The title bar's register button is hidden on this step.
        regist_button.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("输入手机号码");

        back_image = (ImageView) findViewById(R.id.backImage);

        regist_by_phone_EditText = (EditText) findViewById(R.id.v_regist_by_phone_EditText_phone);

        regist_by_phone_Button_Clear = (Button) findViewById(R.id.v_regist_by_phone_Button_phoneClear);

        button_next = (Button) findViewById(R.id.v_regist_by_phone_Button_next);
        // Starts disabled because the field starts empty; the watcher and the checkbox handler are
        // what enable it later.
        button_next.setEnabled(false);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The checkbox gets its listener here and the other views get theirs in event(), but all
        // of them share the same listener object.
        checkBox.setOnClickListener(listener);

        tiaokuan = (TextView) findViewById(R.id.tiaokuan);
    }

    /**
     * 为"输入手机号"页面元素添加监听事件
     */
    private void event() {
        //返回
        back_image.setOnClickListener(listener);
        //清除文本框
        regist_by_phone_Button_Clear.setOnClickListener(listener);
        //下一步
        button_next.setOnClickListener(listener);
        //查看服务条款
        tiaokuan.setOnClickListener(listener);

        //文本监听事件
        regist_by_phone_EditText.addTextChangedListener(watcher);

    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view and dispatches on the view id; an id not
            // listed here does nothing.
            switch (v.getId()) {
                //返回
                case R.id.backImage:
                    UserRegistActivity.this.finish();
                    break;
                //清除文本框
                case R.id.v_regist_by_phone_Button_phoneClear:
                    // Clearing the text fires the watcher, which then hides this clear button and
                    // disables next.
                    regist_by_phone_EditText.setText("");
                    break;
                //下一步
                case R.id.v_regist_by_phone_Button_next:
                    nextstep();
                    break;
                // 同意条款
                case R.id.checkbox:
                    // The watcher only runs when the text changes, so ticking or unticking the box
                    // must redo the same check here. Text present with the box now ticked gives
                    // the enabled, white-text style; any other combination restores the disabled
                    // style.
                    String telephone = regist_by_phone_EditText.getText().toString();
                    if (!TextUtils.isEmpty(telephone) && checkBox.isChecked()) {

                        button_next.setEnabled(true);
                        button_next.setBackgroundResource(R.drawable.login_button2);
                        button_next.setTextColor(getResources().getColor(R.color.white));
                    } else {

                        button_next.setEnabled(false);
                        button_next.setBackgroundResource(R.drawable.btn_regist_next);
                        button_next.setTextColor(getResources().getColor(R.color.login_next_color_focus));
                    }

                    break;
                case R.id.tiaokuan:
                    Toast.makeText(UserRegistActivity.this, "服务条款", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * 手机号文本框监听事件
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the clear button and disables next whatever the checkbox state.
            if (TextUtils.isEmpty(s.toString())) {
                regist_by_phone_Button_Clear.setVisibility(View.GONE);
                button_next.setEnabled(false);

                button_next.setBackgroundResource(R.drawable.btn_regist_next);
                button_next.setTextColor(getResources().getColor(R.color.login_next_color_focus));
            } else {
                regist_by_phone_Button_Clear.setVisibility(View.VISIBLE);

                // 文本不为空 勾选同意按钮
                if (checkBox.isChecked()) {
                    button_next.setEnabled(true);
                    button_next.setBackgroundResource(R.drawable.login_button2);
                    button_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    button_next.setEnabled(false);
                    button_next.setBackgroundResource(R.drawable.btn_regist_next);
                    button_next.setTextColor(getResources().getColor(R.color.login_next_color_focus));
                }

            }

        }
    };

    /**
     * 验证手机号格式，判断手机号是否存在，发送验证码
     */
    private void nextstep() {
        String telephone = this.regist_by_phone_EditText.getText().toString();
        // Accepts 11 digits: a three-digit prefix (13x, 147, 15x except 154, or 18x except 181 and
        // 184) followed by eight more digits. For example, 13812345678 matches, while 14612345678
        // and the ten-digit 1381234567 do not.
        String REGEX_MOBILE = "^((13[0-9])|(147)|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(REGEX_MOBILE);
        Matcher m = p.matcher(telephone);
        boolean b = m.matches();
        // The checks run in this order so the user sees the most specific message. An empty field
        // or a space is reported before the general format failure, even though the regex alone
        // would reject both.
        if (TextUtils.isEmpty(telephone)) {
            Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
            regist_by_phone_EditText.requestFocus();
        } else if (telephone.contains(" ")) {
            Toast.makeText(this, "号码不能包含空格", Toast.LENGTH_SHORT).show();
            regist_by_phone_EditText.requestFocus();
        } else if (!b) {

            Toast.makeText(this, "注册号码不对！", Toast.LENGTH_SHORT).show();
            regist_by_phone_EditText.requestFocus();
        } else {
            //判断手机号是否已存在
            Map<String, Object> paraMap = new HashMap<>();
            // The first request asks the server whether this number is already registered.
            paraMap.put("mob", telephone);
            ServerRequester servReq = new ServerRequester();
            servReq.get("User.mob_exists", paraMap, String.class, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {

                        // The reply arrives as a String and is parsed by hand. A boolean data.rs
                        // of true means the number is taken, and the flow stops with a message.
                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONObject data = jsonObject1.getJSONObject("data");
                        boolean rs = data.getBoolean("rs");
                        if (rs) {
                            Toast.makeText(UserRegistActivity.this, "手机号已注册", Toast.LENGTH_SHORT).show();
                        } else {
                            //发送验证码
                            Map<String, Object> paraMap = new HashMap<>();
                            // The number is read from the field again here. The value sent is
                            // whatever the field holds when the first reply arrives, not the
                            // validated telephone variable.
                            paraMap.put("mob", UserRegistActivity.this.regist_by_phone_EditText.getText().toString());
                            ServerRequester servReq = new ServerRequester();
                            servReq.get("User.verify_reg_mob", paraMap, JSONObject.class, new Callback.CommonCallback<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    System.out.println(result);
                                    System.out.println("onSuccess");
                                    try {
                                        System.out.println("到这里啦");
                                        JSONObject data = result.getJSONObject("data");
                                        int rs = data.getInt("rs");
                                        System.out.println(rs);
                                        String info = null;
                                        // An integer rs of 1 counts as success. Otherwise the
                                        // server's info string decides, and only the exact text
                                        // "success" proceeds. Any other text shows the busy
                                        // message, and a missing info key throws into the catch
                                        // below.
                                        if (rs == 1) {
                                            info = "success";
                                        } else {
                                            info = data.getString("info");
                                        }
                                        if ("success".equals(info)) {
                                            Toast.makeText(UserRegistActivity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(UserRegistActivity.this, UserReceiveSmsActivity.class);
                                            // The next screen receives the number under the key
                                            // "phoneNumber". This activity is not finished, so
                                            // Back returns to it.
                                            intent.putExtra("phoneNumber", regist_by_phone_EditText.getText().toString());
                                            startActivity(intent);
                                        } else {

                                            Toast.makeText(UserRegistActivity.this, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only logged; no message is shown
                                        // and the user stays on this screen.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Errors and cancellations of the existence check are ignored, so the screen stays
                // as it is.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

}
