/*
 * Runs a sign-up screen: it checks the phone number, SMS code, nickname, password and picked sex,
 * asks the server to send a code, and submits the registration. Meanwhile onCreate starts periodic
 * location fixes, and each fix is reverse-geocoded. The resulting city name is stored in a shared
 * field that register later sends. Requesting a code starts a countdown that disables the get-code
 * label until it ends, and a successful registration hands the phone number back to the calling
 * screen.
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

import cn.qqtheme.framework.picker.OptionPicker;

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
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.register_iv_back)
    ImageView registerIvBack;
    @BindView(R.id.register_phonenumber)
    EditText registerPhonenumber;
    @BindView(R.id.register_getcode)
    TextView registerGetcode;
    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.register_nickname)
    EditText registerNickname;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_sexselect)
    TextView registerSexselect;
    @BindView(R.id.register_btn_register)
    TextView registerBtnRegister;
    /**
     * Filled from the input fields on each click, then read by getCode and register, so both
     * requests use the values captured at that moment.
     */
    private String phoneNumber,userName,password,code;
    /**
     * Index of the picked option: 0 保密, 1 男, 2 女, in picker order; stays 0 if the picker is never
     * used.
     */
    private int sex;
    /**
     * Sent with the registration; it stays empty unless a reverse-geocode result arrives before
     * the user taps register.
     */
    private String city="";
    /**
     * Eleven digits: a leading 1, a second digit from the listed ranges, then eight more;
     * 13812345678 matches, while 12812345678 fails at the second digit.
     */
    private String ALL_PHONE_NUMBER="^1(3[0-9]|4[579]|5[0-35-9]|6[2567]|7[0135678]|8[0-9]|9[0-35-9])\\d{8}$";
    /**
     * Six to fifteen ASCII letters or digits and nothing else; abc123 passes, while abc12 and abc
     * 123 fail.
     */
    private String ALL_PWD="^[0-9A-Za-z]{6,15}$";
    /**
     * Passed to getCode alongside the phone number and never changed here.
     */
    private int type = 1;
    public MyLocationListener myListener = new MyLocationListener();
    LocationClient locationClient;
    /**
     * Coordinates of the latest fix, overwritten by each location callback.
     */
    private double lat;
    private double lng;
    /**
     * Created at the end of onCreate; the location listener calls it for every fix, and its
     * results come back to onGetReverseGeoCodeResult on this activity.
     */
    GeoCoder mSearch = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        //声明locationClient类实例并配置定位参数
        locationClient = new LocationClient(this);
        //注册监听函数
        locationClient.registerLocationListener(myListener );
        LocationClientOption locationClientOption = new LocationClientOption();
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        locationClientOption.setOpenGps(true);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd0911：百度墨卡托坐标；
        //bd09ll：百度经纬度坐标；
        locationClientOption.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置成非0，需设置1000ms以上才有效
        locationClientOption.setScanSpan(600000);
        locationClient.setLocOption(locationClientOption);
//开启定位
        locationClient.start();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }
    /**
     * Compiles the pattern on each call and requires the whole string to match, so leading or
     * trailing spaces make it fail.
     */
    public boolean isMobileNO(String mobiles){
        Pattern p = Pattern.compile(ALL_PHONE_NUMBER);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    public boolean isPwd(String password){
        Pattern p = Pattern.compile(ALL_PWD);
        Matcher m = p.matcher(password);
        return m.matches();
    }
    @OnClick({R.id.register_iv_back, R.id.register_sexselect, R.id.register_getcode, R.id.register_btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_iv_back:
                finish();
                break;
            case R.id.register_sexselect:
                // The order of these options defines the index later stored in sex.
                final OptionPicker picker = new OptionPicker(this, new String[]{
                        "保密","男" ,"女"
                });
                //禁止点击其他地方
                picker.setCanceledOnTouchOutside(false);
                //去掉分割线
                picker.setDividerRatio(0);
                //默认选中第一项
                picker.setSelectedIndex(0);
                //设置不循环滚动
                picker.setCycleDisable(true);
                //设置字体大小
                picker.setTextSize(20);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Both branches show the label in black and store the index; for index 0
                        // the text is written literally, which equals item.
                        if(index==0){
                            registerSexselect.setTextColor(getResources().getColor(R.color.black));
                            registerSexselect.setText("保密");
                            sex=index;
                        }else{
                            registerSexselect.setTextColor(getResources().getColor(R.color.black));
                            registerSexselect.setText(item);
                            sex=index;
                        }

                    }
                });
                picker.show();
                break;
            case R.id.register_getcode:
                phoneNumber=registerPhonenumber.getText().toString();
                // The countdown starts together with the request and runs its full length whatever
                // the response is.
                if(isMobileNO(phoneNumber)){
                    timer.start();
                    getCode();
                }else {
                    Toast.makeText(this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_btn_register:
                phoneNumber=registerPhonenumber.getText().toString();
                userName=registerNickname.getText().toString();
                password=registerPassword.getText().toString();
                code=registerCode.getText().toString();
                // Checks run in this order: phone, password, code length, nickname, sex. Only the
                // first failure is reported, and register runs only when all pass.
                if(isMobileNO(phoneNumber)){
                    if(isPwd(password)){
                        // Only the length is checked here, so any six characters pass.
                        if(code.length()==6){
                            // Rejects an empty nickname and the literal text null.
                            if(userName.equals("")||userName.equals("null")){
                                Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
                            }else {
                                // Each picker option is at most two characters, so any label
                                // longer than that is treated as not yet picked.
                                if(registerSexselect.getText().toString().length()>2){
                                    Toast.makeText(this,"请选择性别",Toast.LENGTH_SHORT).show();
                                }else{
                                    register();
                                }
                            }
                        }else {
                            Toast.makeText(this,"请输入6位短信验证码",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this,"请输入6到15位数字与字母组合",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void getCode() {
        // Uses the phoneNumber field set just before this call.
        RequestManager.getInstance(this).getCode(phoneNumber, type, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // A msg of 0 counts as success, and any other value is shown to the user as it
                    // is; a null response shows nothing.
                    if(msg.equals("0")){
                        Toast.makeText(RegisterActivity.this,"请查看短信",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(RegisterActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
            }

            // Left empty, so a re-login signal does nothing on this screen.
            @Override
            public void onReLogin() {

            }
        });
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix replaces lat and lng and starts a reverse-geocode lookup whose answer
            // reaches onGetReverseGeoCodeResult.
            if (bdLocation != null ) {
                //获取经纬度
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
                LatLng ptCenter = new LatLng(lat, lng);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
    private void register(){
        // Sends the values captured by the last register click, together with sex and whatever
        // city has been resolved so far.
        RequestManager.getInstance(getApplicationContext()).register(phoneNumber,password,code,userName,sex,city,new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if(msg.equals("0")){
                        Toast.makeText(RegisterActivity.this,"注册成功，进入登录页面",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns result code 1 with the entered phone number to the starting
                        // activity, then closes this screen.
                        intent.putExtra("phonenumber",phoneNumber);
                        setResult(1,intent);
                        finish();
                    }else {
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(RegisterActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {

            }
        });
    }
    // 每隔1秒执行一次，共约60秒
    private CountDownTimer timer = new CountDownTimer(59999, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            registerGetcode.setText(millisUntilFinished / 1000 + " s");
            registerGetcode.setBackgroundResource(R.drawable.btn_grey);
            registerGetcode.setClickable(false);
        }


        @Override
        public void onFinish() {
            // Restores the label text, background and clickability, so a new code can be
            // requested.
            registerGetcode.setText("获取验证码");
            registerGetcode.setBackgroundResource(R.drawable.backround_btn_login);
            registerGetcode.setClickable(true);
        }
    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code shows a message and leaves city unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址获取失败
            Toast.makeText(RegisterActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            //详细地址获取成功
            city = reverseGeoCodeResult.getAddressDetail().city;
            // Drops one trailing 市, so 广州市 becomes 广州.
            if(city.endsWith("市")){
                city = city.substring(0,city.length()-1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location requests so no fixes arrive after the screen is gone, and
        // releases the geocoder and the countdown, which would otherwise still reach this screen.
        locationClient.stop();
        mSearch.destroy();
        timer.cancel();
        super.onDestroy();
    }
}
