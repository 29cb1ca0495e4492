/*
 * Signs the user in, either with phone and password or through Weibo or WeChat authorization, and
 * then logs the same account into the NetEase IM SDK. Both paths call the server through
 * RequestManager. On msg "0" they store the user id, session id, token, serialized user and
 * account in shared preferences, then pass the account and token to NIMLogin. NIMLogin finishes
 * the activity on success and opens the home screen only when the activity was started with
 * loginType 1. Meanwhile onCreate starts Baidu location updates. Each fix triggers reverse
 * geocoding, whose result sets the city field that threeLogin sends to the server. onDestroy stops
 * location and destroys the geocoder.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.DemoCache;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnGetGeoCoderResultListener {


    @BindView(R.id.login_iv_back)
    ImageView loginIvBack;
    @BindView(R.id.login_user)
    EditText loginUser;
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forgetpwd)
    TextView forgetpwd;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.login_weibo)
    CircleImageView loginWeibo;
    @BindView(R.id.login_wechat)
    CircleImageView loginWechat;
    /**
     * Eleven digits starting with 1, a second digit from the listed set with its allowed third
     * digit, then eight more digits: "13812345678" matches as 1, 38, 12345678, while "12012345678"
     * fails because 2 is not allowed after the leading 1.
     */
    private String ALL_PHONE_NUMBER = "^1(3[0-9]|4[579]|5[0-35-9]|6[2567]|7[0135678]|8[0-9]|9[0-35-9])\\d{8}$";
    /**
     * Six to fifteen ASCII letters or digits: "abc123" passes, "abc12" is too short and "abc_123"
     * fails on the underscore; an all-digit value such as "123456" also passes.
     */
    private String ALL_PWD = "^[0-9A-Za-z]{6,15}$";
    private String phoneNumber;
    private String password;

    private String accId;
    /**
     * Read from the launching intent with default 0; only the value 1 makes a successful IM login
     * open HomeActivity before finishing.
     */
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        loginType = getIntent().getIntExtra("loginType", 0);
        // The listener is registered before start so the first fix is delivered to myListener.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates are what the Baidu reverse geocoder expects; the scan span of 600000
        // ms asks for a new fix every ten minutes.
        option.setCoorType("bd09ll");
        option.setScanSpan(600000);
        locationClient.setLocOption(option);
        locationClient.start();
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results come back to this activity through onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

    }

    /**
     * 判断手机号码格式
     */
    public boolean isMobileNO(String mobiles) {

        Pattern p = Pattern.compile(ALL_PHONE_NUMBER);

        Matcher m = p.matcher(mobiles);

        // matches() tests the whole string, so leading or trailing spaces make the number fail.
        return m.matches();
    }

    /**
     * 判断密码格式
     */
    public boolean isPwd(String password) {

        Pattern p = Pattern.compile(ALL_PWD);

        Matcher m = p.matcher(password);

        return m.matches();
    }

    @OnClick({R.id.login_iv_back, R.id.login, R.id.login_weibo, R.id.login_wechat, R.id.register, R.id.forgetpwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.register:
                Intent regIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request codes 1 and 2 pair with the checks in onActivityResult, which expect the
                // same number back as the result code.
                startActivityForResult(regIntent, 1);
                break;
            case R.id.forgetpwd:
                Intent forgetPwdIntent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivityForResult(forgetPwdIntent, 2);
                break;
            case R.id.login:
                //验证手机号和密码格式
                phoneNumber = loginUser.getText().toString();
                password = loginPwd.getText().toString();
                if (isMobileNO(phoneNumber)) {
                    if (isPwd(password)) {
                        // login() runs only when both the number and the password pass their
                        // patterns; each failure shows its own hint instead.
                        login();
                    } else {
                        Toast.makeText(this, "请输入6到15位数字与字母组合", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.login_weibo:
                loginWeibo();
                Toast.makeText(this, "正在微博登录，请稍候", Toast.LENGTH_SHORT).show();
                break;
            case R.id.login_wechat:
                loginWechat();
                Toast.makeText(getApplicationContext(), "正在微信登录，请稍候", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration and password reset hand back the phone number in the "phonenumber" extra,
        // and it is placed in the user field so only the password needs typing.
        if (requestCode == 1 && resultCode == 1) {
            loginUser.setText(data.getStringExtra("phonenumber"));
        }
        if (requestCode == 2 && resultCode == 2) {
            loginUser.setText(data.getStringExtra("phonenumber"));
        }

    }

    private void login() {
        RequestManager.getInstance(getApplicationContext()).login(phoneNumber, password, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {//数据请求成功
                        // The password login reads userId at the top level of the response, while
                        // threeLogin reads it from inside the "user" object.
                        int userId = response.optInt("userId");
                        String sessionId = response.optString("sessionId");
                        String token = response.optString("token");
                        // sp_user_logined is set to 1 before the IM login runs, so the server
                        // session is recorded even if the IM step later fails.
                        SharedPreferenceUtil.setSharedIntData(LoginActivity.this, "sp_user_logined", 1);
                        SharedPreferenceUtil.setSharedIntData(LoginActivity.this, "sp_user_id", userId);
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_user_sessionId", sessionId);
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_token", token);
                        User user = new User();
                        user.parse(response.optJSONObject("user"));
                        Gson gson = new Gson();
                        String json = gson.toJson(user);
                        // The parsed User is stored as Gson JSON under sp_user_info before
                        // DataManager.getUser is called.
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_user_info", json);
                        DataManager.getInstance().getUser(LoginActivity.this);
                        String account = user.getAccid();
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_account", account);
                        // The server's token doubles as the IM login token for the user's accid.
                        NIMLogin(account, token);
                    } else {//登录失败
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onError() {
                Toast.makeText(LoginActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onReLogin() {

            }
        });

    }

    private void NIMLogin(final String account, String token) {
        final LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // The IM account is stored in lower case in DemoCache and NimUIKit, while
                        // sp_account keeps the case the server returned.
                        DemoCache.setAccount(account.toLowerCase());
                        NimUIKit.setAccount(account.toLowerCase());
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        if (loginType == 1) {
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Three IM error codes get their own messages; any other code is shown as
                        // its bare number.
                        if (errorCode == 408) {
                            Toast.makeText(LoginActivity.this, "通讯模块登录超时", Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 302) {
                            Toast.makeText(LoginActivity.this, "通讯模块账户关联有误，请提交意见反馈", Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 415) {
                            Toast.makeText(LoginActivity.this, "通讯模块网络请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, errorCode + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Exceptions from the IM login only show a toast; the activity stays open
                        // so the user can retry.
                        Toast.makeText(LoginActivity.this, "通讯模块登录失败", Toast.LENGTH_SHORT).show();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

    }

    private void loginWeibo() {
        Platform weibo = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
        // A missing platform leaves the method silently, though the caller still shows its "please
        // wait" toast.
        if (weibo != null) {
            // 判断授权信息是否有效，若有效，先清除授权信息
            if (weibo.isAuthValid()) {
                // A tap on an already authorized account only clears the authorization; a second
                // tap is needed to run the authorization and login.
                weibo.removeAccount(true);
            } else {
                weibo.SSOSetting(false);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    /** 授权出错的时候回调 */
                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                    }

                    /** 完成授权的时候回调 */
                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> res) {
                        // Weibo values come from the result map: name, id (used as the third-party
                        // token), gender and avatar_large.
                        String userName = res.get("name").toString();
                        String tokenId = res.get("id").toString();
                        int type = 3;
                        int sex = 0;
                        String gender = res.get("gender").toString();
                        // Gender maps "m" to 1, "f" to 2 and anything else to 0.
                        if ("m".equals(gender)) {
                            sex = 1;
                        } else if ("f".equals(gender)) {
                            sex = 2;
                        }
                        String face = res.get("avatar_large").toString();
                        threeLogin(type, face, userName, sex, tokenId);

                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
                    }
                });
                // showUser starts authorization and fetches the profile, which arrives in
                // onComplete above.
                weibo.showUser(null);
            }
        }
    }

    public void loginWechat() {
        Platform wechat = ShareSDK.getPlatform(getApplicationContext(),Wechat.NAME);
        if (wechat != null) {
            // 判断授权信息是否有效，若有效，先清除授权信息
            if (wechat.isAuthValid()) {
                wechat.removeAccount(true);
            } else {
                wechat.SSOSetting(false);
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
                        // WeChat profile fields are read from the platform's stored data rather
                        // than the result map.
                        String userName = platform.getDb().getUserName();
                        String tokenId = platform.getDb().getUserId();
                        // Type 2 marks WeChat and type 3 marks Weibo in the request to the server.
                        int type = 2;
                        int sex = 0;
                        String gender = platform.getDb().getUserGender();
                        if ("m".equals(gender)) {
                            sex = 1;
                        } else if ("f".equals(gender)) {
                            sex = 2;
                        }
                        String face = platform.getDb().getUserIcon();
                        threeLogin(type, face, userName, sex, tokenId);
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
                    }
                });
                wechat.showUser(null);
            }
        }
    }

    public MyLocationListener myListener = new MyLocationListener();
    private double lat, lng;//经纬度
    /**
     * Starts empty, so a third-party login made before the first geocode result sends an empty
     * city.
     */
    private String city = "";
    LocationClient locationClient;

    GeoCoder mSearch = null;//搜索模块
    public class MyLocationListener implements BDLocationListener {
        @Override
        public  void onReceiveLocation(BDLocation location) {
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();

                // 反Geo搜索
                LatLng ptCenter = new LatLng(lat, lng);
                // Reverse geocoding runs asynchronously, and its answer lands in
                // onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends the ten-minute updates; destroying the geocoder releases the
        // search module created in onCreate.
        locationClient.stop();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null or failed result the previous city value is kept.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LoginActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        } else {
            city = reverseGeoCodeResult.getAddressDetail().city;
            // A trailing "市" is removed, so a three-character city name is sent as its first two
            // characters.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
        }
    }

    public void threeLogin(int type, String face, String userName, int sex, String tokenId) {
        // The city from reverse geocoding is sent along with the platform profile and token id.
        RequestManager.getInstance(getApplicationContext()).threeLogin(type, face, userName, sex, city, tokenId, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {//登陆成功
                        // Unlike login(), this path does not call DataManager.getUser after
                        // storing the user.
                        int userId = response.optJSONObject("user").optInt("userId");
                        String sessionId = response.optString("sessionId");
                        String token = response.optString("token");
                        SharedPreferenceUtil.setSharedIntData(LoginActivity.this, "sp_user_logined", 1);
                        SharedPreferenceUtil.setSharedIntData(LoginActivity.this, "sp_user_id", userId);
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_user_sessionId", sessionId);
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_token", token);
                        User user = new User();
                        user.parse(response.optJSONObject("user"));
                        Gson gson = new Gson();
                        String json = gson.toJson(user);
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_user_info", json);
                        String account = user.getAccid();
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "sp_account", account);
                        NIMLogin(account, token);
                    } else {//登录失败
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(LoginActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {

            }
        });

    }

}
