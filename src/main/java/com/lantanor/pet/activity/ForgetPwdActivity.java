/*
 * Lets a user reset a forgotten password by phone number: one tap asks for an SMS code, and
 * another submits the phone number, the new password and that code. onViewClicked reads the inputs
 * and checks the phone number and password against the two patterns. It then calls getCode or
 * SetPwd, which send the request through RequestManager and show the server's "msg" value in a
 * toast. Asking for a code also starts the shared CountDownTimer, which locks the code button
 * until it finishes, and onDestroy cancels it. A successful reset hands the phone number back to
 * the caller with result code 2 and closes the screen.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.forgetpwd_iv_back)
    ImageView forgetpwdIvBack;
    @BindView(R.id.forgetpwd_phonenumber)
    EditText forgetpwdPhonenumber;
    @BindView(R.id.forgetpwd_getcode)
    TextView forgetpwdGetcode;
    @BindView(R.id.forgetpwd_password)
    EditText forgetpwdPassword;
    @BindView(R.id.forgetpwd_code)
    EditText forgetpwdCode;
    @BindView(R.id.forgetpwd_btn_reset)
    TextView forgetpwdBtnReset;

    /**
     * Accepts exactly 11 digits: a leading 1, a second digit paired with an allowed third digit
     * from the listed groups, then eight more digits. For example "13812345678" matches, but
     * "12812345678" fails because 2 is not an allowed second digit.
     */
    private String ALL_PHONE_NUMBER = "^1(3[0-9]|4[579]|5[0-35-9]|6[2567]|7[0135678]|8[0-9]|9[0-35-9])\\d{8}$";
    /**
     * Six to fifteen ASCII letters or digits and nothing else, so "abc12" (five characters) and
     * "abc_123" (underscore) both fail.
     */
    private String ALL_PWD = "^[0-9A-Za-z]{6,15}$";
    private String phoneNumber,newPassword,code,codee;
    /**
     * Passed unchanged to RequestManager.getCode together with the phone number.
     */
    private int type=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
    }
    /**
     * The pattern is compiled again on every call, and matches() needs the whole string to fit, so
     * a leading or trailing space makes it fail.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile(ALL_PHONE_NUMBER);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    public boolean isPwd(String password)
    {
        Pattern p=Pattern.compile(ALL_PWD);
        Matcher m=p.matcher(password);
        return m.matches();
    }
    @OnClick({R.id.forgetpwd_iv_back, R.id.forgetpwd_getcode, R.id.forgetpwd_btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgetpwd_iv_back:
                finish();
                break;
            case R.id.forgetpwd_getcode:
                phoneNumber = forgetpwdPhonenumber.getText().toString();
                if (isMobileNO(phoneNumber)) {
                    // The countdown starts before the request is sent, so the button stays locked
                    // even if the request later fails.
                    timer.start();
                    getCode();
                } else
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.forgetpwd_btn_reset:
                phoneNumber = forgetpwdPhonenumber.getText().toString();
                newPassword = forgetpwdPassword.getText().toString();
                code = forgetpwdCode.getText().toString();
                // The phone number is checked first and then the password; the verification code
                // is sent as typed, with no local check.
                if (isMobileNO(phoneNumber)) {
                    if (isPwd(newPassword))
                    {
                        SetPwd();
                    }
                    else
                        Toast.makeText(this,"请输入6到15位数字与字母组合",Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getCode() {
        phoneNumber = forgetpwdPhonenumber.getText().toString();
        RequestManager.getInstance(getApplicationContext()).getCode(phoneNumber, type, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // A status of "0" counts as success; any other msg text is shown to the user
                    // as it is, and a null response shows nothing.
                    if (msg.equals("0"))
                        Toast.makeText(ForgetPwdActivity.this, "请查看短信", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(ForgetPwdActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(ForgetPwdActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    private void SetPwd() {
        phoneNumber = forgetpwdPhonenumber.getText().toString();
        newPassword = forgetpwdPassword.getText().toString();
        code=forgetpwdCode.getText().toString();
        RequestManager.getInstance(getApplicationContext()).forgetPassword(phoneNumber, newPassword, code, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // On success the phone number goes back to the caller in the result Intent;
                    // setResult comes before finish() so the result is attached when the screen
                    // closes.
                    if (msg.equals("0")) {
                        Toast.makeText(ForgetPwdActivity.this, "设置密码成功，进入登录页面", Toast.LENGTH_SHORT).show();
                        Intent loginIntent=new Intent();
                        loginIntent.putExtra("phonenumber",phoneNumber);
                        setResult(2,loginIntent);
                        finish();
                    }
                    else
                        Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError() {
                Toast.makeText(ForgetPwdActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onReLogin() {
                Toast.makeText(ForgetPwdActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }
    /**
     * Runs 59999 ms with a 1000 ms interval: the first tick shows 59999/1000 = "59 s", and integer
     * division counts down each second until onFinish restores the label.
     */
    private CountDownTimer timer = new CountDownTimer(59999, 1000) {

        public void onTick(long millisUntilFinished) {
            forgetpwdGetcode.setText(millisUntilFinished/1000+" s");
            forgetpwdGetcode.setBackgroundResource(R.drawable.btn_grey);
            // The lock is set again on each tick, so taps during the countdown cannot request
            // another code.
            forgetpwdGetcode.setClickable(false);

        }

        public void onFinish() {
            forgetpwdGetcode.setText("获取验证码");
            forgetpwdGetcode.setBackgroundResource(R.drawable.backround_btn_login);
            forgetpwdGetcode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown must not go on touching this screen's views after it is gone.
        timer.cancel();
        super.onDestroy();
    }
}
