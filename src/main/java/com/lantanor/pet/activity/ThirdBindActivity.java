/*
 * Shows which external accounts are linked to the current user and links a WeChat or Weibo
 * account. onResume reloads the user from DataManager and sets three labels, and the click handler
 * then reads those labels as the bound state. A bind goes through ShareSDK to get the platform
 * user id and sends it to the server with a platform type. On success it updates the label, the
 * in-memory user and the user JSON saved in shared preferences. Phone binding is handed to
 * PhoneBindActivity.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdBindActivity extends BaseActivity {

    @BindView(R.id.thirdbind_iv_back)
    ImageView thirdbindIvBack;
    @BindView(R.id.thirdbind_isphone)
    TextView thirdbindIsphone;
    @BindView(R.id.thirdbind_phonebind)
    LinearLayout thirdbindPhonebind;
    @BindView(R.id.thirdbind_iswx)
    TextView thirdbindIswx;
    @BindView(R.id.thirdbind_wxbind)
    LinearLayout thirdbindWxbind;
    @BindView(R.id.thirdbind_isweibo)
    TextView thirdbindIsweibo;
    @BindView(R.id.thirdbind_weibobind)
    LinearLayout thirdbindWeibobind;
    /**
     * Set in initData on every resume, before any click can start a bind. A successful bind
     * changes it and then saves it as JSON.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取用户信息
        initData();

    }

    /**
     * Runs on every resume, so coming back from PhoneBindActivity redraws the phone label from the
     * freshly loaded user.
     */
    private void initData() {
        user = DataManager.getInstance().getUser(this);

        // A value that is null, empty or the literal text "null" counts as unbound. The phone
        // number itself is shown, while WeChat and Weibo only show "bound".
        if (user.getPhone() == null || user.getPhone().equals("") || user.getPhone().equals("null")) {
            thirdbindIsphone.setText("未绑定");
        } else {
            thirdbindIsphone.setText(user.getPhone());
        }
        if (user.getWxid() == null || user.getWxid().equals("") || user.getWxid().equals("null")) {
            thirdbindIswx.setText("未绑定");
        } else {
            thirdbindIswx.setText("已绑定");
        }
        if (user.getWeiboid() == null || user.getWeiboid().equals("") || user.getWeiboid().equals("null")) {
            thirdbindIsweibo.setText("未绑定");
        } else {
            thirdbindIsweibo.setText("已绑定");
        }
    }

    @OnClick({R.id.thirdbind_iv_back, R.id.thirdbind_phonebind, R.id.thirdbind_wxbind,
            R.id.thirdbind_weibobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.thirdbind_iv_back:
                finish();
                break;
            case R.id.thirdbind_phonebind:
                Intent phonebindIntent = new Intent(this, PhoneBindActivity.class);
                startActivity(phonebindIntent);
                break;
            case R.id.thirdbind_wxbind:

                // The bound state is read back from the label that initData or a successful bind
                // set. This text must stay identical to the text set there.
                if (thirdbindIswx.getText().toString().equals("已绑定")) {
                    Toast.makeText(this, "您已绑定微信账号，无需再次绑定", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "微信绑定中", Toast.LENGTH_SHORT).show();
                    loginWechat();
                }
                break;
            case R.id.thirdbind_weibobind:

                if (thirdbindIsweibo.getText().toString().equals("已绑定")) {
                    Toast.makeText(this, "您已绑定新浪微博账号，无需再次绑定", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "微博绑定中", Toast.LENGTH_SHORT).show();
                    loginWeibo();
                }
                break;
        }
    }

    private void loginWechat() {
        // If ShareSDK returns no platform, the tap does nothing beyond the toast already shown.
        Platform mPlatform = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);


        // When an authorization is already valid, it is removed and this tap sends no bind
        // request, so the label stays unbound.
        if (mPlatform != null) {
            //判断当前微信是否已授权
            if (mPlatform.isAuthValid()) {
                //移除授权
                mPlatform.removeAccount(true);
            } else {
                mPlatform.SSOSetting(false);

                //监听
                mPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The WeChat user id is taken from the platform's stored auth data and
                        // sent with type 2.
                        final String tokenId = platform.getDb().getUserId();
                        final int type = 2;
                        RequestManager.getInstance(getApplicationContext()).thirdBind(type, tokenId, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject result) {


                                // A null result shows nothing. A msg of "0" means success, and any
                                // other msg is shown to the user as the error text.
                                if (result != null) {
                                    String msg = result.optString("msg");
                                    // 绑定成功
                                    if (msg.equals("0")) {
                                        thirdbindIswx.setText("已绑定");
                                        // Saving the whole user as JSON under sp_user_info keeps
                                        // the stored copy in step with the label and the in-memory
                                        // user.
                                        user.setWxid(tokenId);
                                        Gson gson = new Gson();
                                        String json = gson.toJson(user);
                                        SharedPreferenceUtil.setSharedStringData(ThirdBindActivity.this, "sp_user_info", json);
                                        Toast.makeText(ThirdBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ThirdBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }

                            @Override
                            public void onError() {
                                Toast.makeText(ThirdBindActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onReLogin() {
                                // Re-login opens LoginActivity on top and leaves this screen open
                                // beneath it.
                                Toast.makeText(ThirdBindActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(ThirdBindActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        throwable.printStackTrace();
                        // A ShareSDK failure prints its stack trace and sends nothing to the
                        // server.
                        Toast.makeText(ThirdBindActivity.this, "绑定失败", Toast.LENGTH_LONG).show();


                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(ThirdBindActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                    }
                });
                // showUser(null) asks ShareSDK for the current user's profile; the outcome arrives
                // through the listener set just above.
                mPlatform.showUser(null);
            }
        }

    }

    private void loginWeibo() {

        Platform mPlatform = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
        // Same flow as WeChat: an already valid authorization is removed, and this tap then sends
        // no bind request.
        if (mPlatform != null) {
            //判断当前sina的客户端是否授权
            if (mPlatform.isAuthValid()) {
                //移除授权
                mPlatform.removeAccount(true);
            } else {
                mPlatform.SSOSetting(false);

                //监听
                mPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                        throwable.printStackTrace();
                        // Unlike the WeChat path, this toast uses the application context.
                        Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        // The Weibo id is read from the "id" entry of the returned profile map and
                        // sent with type 3.
                        final String tokenId = hashMap.get("id").toString();
                        final int type = 3;
                        RequestManager.getInstance(ThirdBindActivity.this.getApplication()).thirdBind(type, tokenId, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject result) {


                                if (result != null) {
                                    String msg = result.optString("msg");
                                    // 绑定成功
                                    if (msg.equals("0")) {
                                        // Same success handling as the WeChat path, applied to the
                                        // Weibo label and weiboid.
                                        thirdbindIsweibo.setText("已绑定");
                                        user.setWeiboid(tokenId);
                                        Gson gson = new Gson();
                                        String json = gson.toJson(user);
                                        SharedPreferenceUtil.setSharedStringData(ThirdBindActivity.this, "sp_user_info", json);
                                        Toast.makeText(ThirdBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ThirdBindActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }

                            @Override
                            public void onError() {
                                // The network-error text here differs from the WeChat path's
                                // message.
                                Toast.makeText(ThirdBindActivity.this, "网络错误,请检查网络状态", Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onReLogin() {

                                Toast.makeText(ThirdBindActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(ThirdBindActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });


                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                        // Cancelling the authorization only shows a toast; the label and the user
                        // are left as they were.
                        Toast.makeText(ThirdBindActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                    }
                });
                mPlatform.showUser(null);
            }
        }


    }
}
