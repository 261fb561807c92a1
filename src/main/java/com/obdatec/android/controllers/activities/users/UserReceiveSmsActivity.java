/*
 * Handles the SMS-code step of phone registration. It takes the number from the "phoneNumber"
 * extra, starts a 60-second countdown that keeps the resend label disabled, and waits for the
 * code. Next is enabled only while the code field has text. nextStep() sends the number and code
 * to "User.verify_reg_code" and on success opens UserInfoActivity with the same number. The resend
 * label restarts the countdown and calls "User.verify_reg_mob" again. Both calls read data.rs and
 * treat 1 as success, falling back to data.info otherwise.
 */
package com.obdatec.android.controllers.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class UserReceiveSmsActivity extends BaseActivity {
    private ImageView login_back;
    private TextView regist_by_phone_add_resend;
    private TimeCount time;
    private Button nextstep;
    private Button editviewcler;
    private EditText yanzhencode;

    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone_add_sms);
        init();
        event();
    }

    private void init() {

        // The extras and the "phoneNumber" key are required. The number is reused by both requests
        // and forwarded to UserInfoActivity.
        phoneNumber = getIntent().getExtras().getString("phoneNumber");

        ((Button)findViewById(R.id.regist_button)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.titleText)).setText("请填入验证码");

        login_back = (ImageView) findViewById(R.id.backImage);
        regist_by_phone_add_resend = (TextView) findViewById(R.id.v_regist_by_phone_add_info_TextView_resend);
        // Counts 60000 ms in 1000 ms steps and starts here, so the resend label stays disabled
        // during the first minute on this screen. onTick shows the whole seconds left; for
        // example, 42500 ms remaining gives "42s".
        time = new TimeCount(60*1000,1000);
        time.start();
        nextstep = (Button) findViewById(R.id.v_regist_by_phone_Button_next);
        // Next starts disabled because the code field is empty; only the watcher enables it.
        nextstep.setEnabled(false);
        editviewcler = (Button) findViewById(R.id.v_regist_by_phone_add_info_Button_VerifyCodeClear);
        yanzhencode = (EditText) findViewById(R.id.v_regist_by_phone_add_info_EditText_captcha);

    }

    private void event() {

        login_back.setOnClickListener(listener);
        regist_by_phone_add_resend.setOnClickListener(listener);
        nextstep.setOnClickListener(listener);
        editviewcler.setOnClickListener(listener);
        yanzhencode.addTextChangedListener(watcher);

    }


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImage:
                    finish();
                    break;

                case R.id.v_regist_by_phone_Button_next:
                    nextStep();
                    break;

                case R.id.v_regist_by_phone_add_info_TextView_resend:
                    // Restarts the full 60 seconds before the request is sent, whatever the
                    // request's result turns out to be.
                    time.start(); //重新启动
                    Map<String, Object> paraMap = new HashMap<String, Object>();
                    paraMap.put("mob",phoneNumber);

                    ServerRequester servReq = new ServerRequester();
                    servReq.get("User.verify_reg_mob", paraMap, JSONObject.class, new Callback.CommonCallback<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            JSONObject dataObj = null;
                            try {
                                dataObj = result.getJSONObject("data");
                                String info;

                                // rs 1 maps to "success"; otherwise the server's info string is
                                // used, so info of exactly "success" with another rs also counts
                                // as success. A missing "data", "rs" or (when rs is not 1) "info"
                                // throws JSONException, which is only printed, so no toast
                                // appears.
                                if (dataObj.getInt("rs") == 1) {
                                    info = "success";
                                } else {
                                    info = dataObj.getString("info");
                                }

                                if ("success".equals(info)) {
                                    Toast.makeText(UserReceiveSmsActivity.this, "重新发送成功",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserReceiveSmsActivity.this, "重新发送失败，请重试",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                    break;

                case R.id.v_regist_by_phone_add_info_Button_VerifyCodeClear:

                    yanzhencode.setText("");
                    break;

                default:
                    break;
            }
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the clear button and Next in step with the field. Empty hides the clear
            // button, disables Next and gives it the btn_regist_next style; any text shows the
            // clear button and enables Next with the login_button2 style.
            if(TextUtils.isEmpty(s.toString())){
                editviewcler.setVisibility(View.GONE);
                nextstep.setEnabled(false);
                nextstep.setBackgroundResource(R.drawable.btn_regist_next);
                nextstep.setTextColor(getResources().getColor(R.color.login_next_color_focus));
            }else{
                editviewcler.setVisibility(View.VISIBLE);
                nextstep.setEnabled(true);
                nextstep.setBackgroundResource(R.drawable.login_button2);
                nextstep.setTextColor(getResources().getColor(R.color.white));

            }
        }
    };

    private void nextStep(){
        // An empty code shows a long toast and sends no request.
        if(!TextUtils.isEmpty(yanzhencode.getText().toString())){
            //网络操作
            Map<String,Object> paraMap = new HashMap<>();
            paraMap.put("mob",phoneNumber);
            paraMap.put("code",yanzhencode.getText().toString());

            ServerRequester servRequester = new ServerRequester();
            servRequester.get("User.verify_reg_code", paraMap, JSONObject.class, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    JSONObject dataObj = null;
                    try {
                        dataObj = result.getJSONObject("data");
                        String info;

                        // Uses the same rs/info mapping as the resend call. On failure the
                        // server's info text itself is toasted; for example, rs 0 with any info
                        // string shows that string.
                        int rs = dataObj.getInt("rs");
                        System.out.println(rs);
                        if(rs ==  1){
                            info = "success";
                        }else {
                            info = dataObj.getString("info");
                            System.out.println(info);
                        }
                        if ("success".equals(info)) {
                            Toast.makeText(UserReceiveSmsActivity.this, "提交验证码成功",Toast.LENGTH_SHORT).show();
                            // This screen is not finished, so it stays on the back stack beneath
                            // UserInfoActivity.
                            Intent intent = new Intent(UserReceiveSmsActivity.this,UserInfoActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("phoneNumber", phoneNumber);
                            intent.putExtras(bundle1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(UserReceiveSmsActivity.this, info, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else{
            Toast.makeText(UserReceiveSmsActivity.this, "验证码不能为空",Toast.LENGTH_LONG).show();
        }

    }


    /**
     * An inner, non-static timer, so its callbacks can reach the enclosing activity's resend label
     * and resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label is re-enabled and given the active style so a new
            // code can be requested.
            regist_by_phone_add_resend.setText("重新验证");
            regist_by_phone_add_resend.setTextColor(getResources().getColor(R.color.white));
            regist_by_phone_add_resend.setBackgroundResource(R.drawable.login_button2);
            regist_by_phone_add_resend.setClickable(true);
            regist_by_phone_add_resend.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick reapplies the disabled state and style. It then shows millisUntilFinished
            // / 1000 with integer division, so 59999 ms reads "59s".
            regist_by_phone_add_resend.setClickable(false);
            regist_by_phone_add_resend.setEnabled(false);
            regist_by_phone_add_resend.setBackgroundResource(R.drawable.btn_regist_next);
            regist_by_phone_add_resend.setTextColor(getResources().getColor(R.color.resend_text_color_time));

            regist_by_phone_add_resend.setText(millisUntilFinished / 1000+"s");

        }
    }
}
