/*
 * Takes the text typed into the content field and sends it through RequestManager.userCommend when
 * the submit view is tapped; the back view only closes the screen. When the response's "msg" is
 * "0", it returns result code 1 to the caller with the submitted text under the "recommend" extra
 * and finishes. Any other msg is shown as a toast. A network error only shows a toast, and a
 * re-login response opens LoginActivity without closing this screen.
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

public class CommendActivity extends BaseActivity {

    @BindView(R.id.commend_iv_back)
    ImageView commendIvBack;
    @BindView(R.id.commend_content)
    EditText commendContent;
    @BindView(R.id.commend_submit)
    TextView commendSubmit;

    /**
     * Captured when submit is tapped and kept in a field so the asynchronous callback puts the
     * same text into the result intent, even if the field is edited while the request runs.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commend);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.commend_iv_back, R.id.commend_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commend_iv_back:
                finish();
                break;
            case R.id.commend_submit:
                phone = commendContent.getText().toString();
                RequestManager.getInstance(getApplicationContext()).userCommend(phone, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        // A null result is ignored without any message, and the screen stays open.
                        if (result != null) {
                            String msg = result.optString("msg");
                            // optString returns an empty string for a missing key, so a response
                            // without "msg" takes the else branch and shows an empty toast.
                            if (msg.equals("0")) {
                                Toast.makeText(CommendActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("recommend",phone);
                                setResult(1,intent);
                                finish();
                            } else {
                                Toast.makeText(CommendActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(CommendActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(CommendActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(CommendActivity.this, LoginActivity.class);
                        startActivity(askLogin);
                    }
                });
                break;
        }
    }
}
