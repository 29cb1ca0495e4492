/*
 * Lets a signed-in user change their password. The three fields are read when the submit button is
 * tapped, checked locally, and sent by resetPwd. The new value must differ from the old one and
 * match its repeat. On a "msg" of "0", the stored preferences are cleared and login opens; any
 * other value is shown to the user.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.resetpwd_iv_back)
    ImageView resetpwdIvBack;
    @BindView(R.id.resetpwd_oldpassword)
    EditText resetpwdOldpassword;
    @BindView(R.id.resetpwd_newpassword)
    EditText resetpwdNewpassword;
    @BindView(R.id.resetpwd_renewpassword)
    EditText resetpwdRenewpassword;
    @BindView(R.id.resetpwd_btn_reset)
    TextView resetpwdBtnReset;
    /**
     * Read from the fields at each submit tap, so resetPwd always sends the values typed at that
     * tap.
     */
    private String oldPassword;
    private String newPassword;
    private String renewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.resetpwd_iv_back, R.id.resetpwd_btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resetpwd_iv_back:
                finish();
                break;
            case R.id.resetpwd_btn_reset:
                //点击提交修改
                oldPassword = resetpwdOldpassword.getText().toString();
                newPassword = resetpwdNewpassword.getText().toString();
                renewPassword = resetpwdRenewpassword.getText().toString();
                // The checks run in order, so an unchanged password is refused even if the repeat
                // differs; for example, old "a", new "a" and repeat "b" gives the no-change
                // message. Empty new fields pass when the old field is not empty.
                if (oldPassword.equals(newPassword)) {
                    Toast.makeText(this, "新密码与原密码一致，无需修改", Toast.LENGTH_SHORT).show();
                } else if (newPassword.equals(renewPassword)) {
                    resetPwd();
                } else {
                    Toast.makeText(this, "新密码两次输入不一致，请检查", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void resetPwd() {
        // Uses the application context for the request manager. A null response object shows
        // nothing, and no loading indicator is shown.
        RequestManager.getInstance(getApplicationContext()).resetPassword(oldPassword, newPassword, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject object) {
                if (object != null) {
                    String resultcode = object.optString("msg");
                    // Any "msg" other than "0" is shown as it is. All preferences are cleared before
                    // opening login so that the old session is not reused.
                    if (resultcode.equals("0")) {
                        Toast.makeText(ResetPwdActivity.this, "修改密码成功，请返回登录页面重新登录", Toast.LENGTH_SHORT).show();
                        SharedPreferenceUtil.clearAll(ResetPwdActivity.this);
                        Intent loginIntent = new Intent(ResetPwdActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    } else {
                        Toast.makeText(ResetPwdActivity.this, resultcode, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(ResetPwdActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // Opens login without finishing, so this screen stays on the back stack.
                Toast.makeText(ResetPwdActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(ResetPwdActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }
}
