/*
 * Lets the user enter or edit authentication text and send it to the server. onCreate reads
 * earlier text and a status from the launching intent and prefills the edit box only when that
 * status is 1. Tapping submit copies the box into authContent and calls authSubmit, whose callback
 * reports the outcome through toasts. A "msg" of "0" returns status 2 to the caller and closes the
 * screen; a re-login reply opens LoginActivity.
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
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import org.json.JSONObject;

public class UserAuthActivity extends BaseActivity {

    @BindView(R.id.userauth_iv_back)
    ImageView userauthIvBack;
    @BindView(R.id.userauth_content)
    EditText userauthContent;
    @BindView(R.id.userauth_submit)
    TextView userauthSubmit;

    private String authContent;
    /**
     * Status handed in by the caller; only the value 1 leads to a prefill here.
     */
    private int isPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        authContent = intent.getStringExtra("renZheng");
        isPass = intent.getIntExtra("isPass",0);
        // A missing extra reads as 0, so the box stays empty unless the caller sent 1.
        if(isPass == 1){
            // The literal word "null" is skipped like null and empty, so it never appears as
            // content.
            if(authContent != null&& !authContent.equals("") && !authContent.equals("null")) {
                userauthContent.setText(authContent);
            }
        }
    }

    @OnClick({R.id.userauth_iv_back, R.id.userauth_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userauth_iv_back:
                finish();
                break;
            case R.id.userauth_submit:
                // Read at tap time so the latest edits are sent, replacing the text taken from the
                // intent.
                authContent = userauthContent.getText().toString();
                authSubmit();
                break;
        }
    }

    private void authSubmit() {
        RequestManager.getInstance(getApplicationContext()).userAuth(authContent, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                // A null reply shows nothing and leaves the screen open.
                if (response != null) {
                    String msg = response.optString("msg");
                    // "0" means success; any other msg text is shown to the user as it is.
                    if(msg.equals("0")){
                        Toast.makeText(UserAuthActivity.this, "认证信息已提交，请等待审核，审核期间将继续使用原有认证信息", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("isPass",2);
                        // Result code 2 with isPass 2 reaches the caller's onActivityResult in
                        // place of the earlier status.
                        setResult(2,intent);
                        finish();
                    }else{
                        Toast.makeText(UserAuthActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(UserAuthActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(UserAuthActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                // Login is started on top; this screen is not finished.
                Intent askLogin = new Intent(UserAuthActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }
}
