/*
 * Shows and edits the current user's profile: name, sex, city and nine "about" answers, each
 * chosen from a fixed option list. onCreate loads the cached user from DataManager, and initData
 * fills the views from it and then fetches the about answers from the server. Tapping a row opens
 * an OptionPicker, or for the city a CityListActivity whose choice returns through
 * onActivityResult. Submitting copies the view contents into fields and sends two independent
 * requests, updateUser and userAbout. Only a successful updateUser rewrites the cached user JSON
 * in SharedPreferences.
 */
package com.lantanor.pet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.dalmevan.CityListActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;

import org.json.JSONObject;

/**
 * 用户信息页
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.userinfo_iv_back)
    ImageView userinfoIvBack;
    @BindView(R.id.userinfo_submit)
    TextView userinfoSubmit;
    @BindView(R.id.userinfo_tv1)
    TextView userinfoTv1;
    @BindView(R.id.userinfo_tv2)
    TextView userinfoTv2;
    @BindView(R.id.userinfo_tv3)
    TextView userinfoTv3;
    @BindView(R.id.userinfo_tv4)
    TextView userinfoTv4;
    @BindView(R.id.userinfo_tv5)
    TextView userinfoTv5;
    @BindView(R.id.userinfo_tv6)
    TextView userinfoTv6;
    @BindView(R.id.userinfo_tv7)
    TextView userinfoTv7;
    @BindView(R.id.userinfo_tv8)
    TextView userinfoTv8;
    @BindView(R.id.userinfo_tv9)
    TextView userinfoTv9;
    @BindView(R.id.userinfo_username)
    EditText userinfoUsername;
    @BindView(R.id.userinfo_tv_sex)
    TextView userinfoTvSex;
    @BindView(R.id.userinfo_changesex)
    LinearLayout userinfoChangesex;
    @BindView(R.id.userinfo_tv_city)
    TextView userinfoTvCity;
    @BindView(R.id.userinfo_changecity)
    LinearLayout userinfoChangecity;

    /**
     * The activity itself, used as the Context for toasts, intents and the submit request; it
     * captures this activity when the instance is created.
     */
    private Context context = UserInfoActivity.this;
    /**
     * Placeholder until onCreate replaces it with the cached user; submitUserInfo replaces it
     * again after a successful update.
     */
    private User user = new User();
    /**
     * userName, sex and city are filled from the views on submit and read again by
     * submitUserInfo's success callback when it updates the cached user.
     */
    private String userName;
    private int sex;
    private String city;
    private String sexstr;
    /**
     * Snapshots of the nine about rows taken in submitUserAbout just before sending; they are not
     * read anywhere else.
     */
    private String about1, about2, about3, about4, about5, about6, about7, about8, about9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView so the annotated view fields find their views;
        // initData below depends on these bindings.
        ButterKnife.bind(this);

        // The cached user is the source of the initial name, sex and city; the about answers are
        // not cached and come from the network instead.
        user = DataManager.getInstance().getUser(UserInfoActivity.this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userinfoUsername.setText(user.getUserName());
        sex = user.getSex();
        // Sex codes are 0, 1 and 2, matching the indexes of the sex picker's options; any other
        // value leaves the label as the layout set it.
        if(sex == 0){
            userinfoTvSex.setText("保密");
        }else if(sex == 1){
            userinfoTvSex.setText("男");
        }else if(sex == 2){
            userinfoTvSex.setText("女");
        }
        // An empty city, a null city, or the literal text "null" (a JSON null that was stored as a
        // string) all show the no-city label.
        if(user.getCity() == null || user.getCity().equals("") || user.getCity().equals("null")){

            userinfoTvCity.setText("未知");
        }else{
            userinfoTvCity.setText(user.getCity());
        }

        // The request is asynchronous, so the name, sex and city above are shown before the about
        // rows arrive; submitting before the response comes back sends whatever the rows show at
        // that moment.
        RequestManager.getInstance(getApplicationContext()).aboutInfo(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // The code treats a msg of "0" as success; any other msg is shown to the user
                    // as the error text.
                    if (msg.equals("0")) {
                        JSONObject jsonObject = response.optJSONObject("about");
                        if(jsonObject != null){
                            // For a JSON null, org.json's optString returns the text "null", so
                            // that value leaves the row's layout text in place. A missing key
                            // gives "", which clears the row.
                            if(!jsonObject.optString("about1").equals("null")){
                                userinfoTv1.setText(jsonObject.optString("about1"));
                            }
                            if(!jsonObject.optString("about2").equals("null")){
                                userinfoTv2.setText(jsonObject.optString("about2"));
                            }
                            if(!jsonObject.optString("about3").equals("null")){
                                userinfoTv3.setText(jsonObject.optString("about3"));
                            }
                            if(!jsonObject.optString("about4").equals("null")){
                                userinfoTv4.setText(jsonObject.optString("about4"));
                            }
                            if(!jsonObject.optString("about5").equals("null")){
                                userinfoTv5.setText(jsonObject.optString("about5"));
                            }
                            if(!jsonObject.optString("about6").equals("null")){
                                userinfoTv6.setText(jsonObject.optString("about6"));
                            }
                            if(!jsonObject.optString("about7").equals("null")){
                                userinfoTv7.setText(jsonObject.optString("about7"));
                            }
                            if(!jsonObject.optString("about8").equals("null")){
                                userinfoTv8.setText(jsonObject.optString("about8"));
                            }
                            if(!jsonObject.optString("about9").equals("null")){
                                userinfoTv9.setText(jsonObject.optString("about9"));
                            }
                        }
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // onReLogin only opens LoginActivity; this activity stays on the back stack.
                Toast.makeText(context, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(context, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.userinfo_iv_back, R.id.userinfo_submit, R.id.userinfo_changesex, R.id.userinfo_tv1, R.id.userinfo_tv2
    , R.id.userinfo_tv3, R.id.userinfo_tv4, R.id.userinfo_tv5, R.id.userinfo_tv6, R.id.userinfo_tv7, R.id.userinfo_tv8
    , R.id.userinfo_tv9, R.id.userinfo_changecity})
    public void onViewClicked(View view) {
        // A single handler serves every bound row; each case either finishes, submits, or opens a
        // picker or the city list.
        switch (view.getId()) {
            case R.id.userinfo_iv_back:
                this.finish();
                break;
            case R.id.userinfo_submit:
                    // On submit, the name comes straight from the EditText, while sex and city are
                    // read back from their labels, so these labels are the state being submitted.
                    userName = userinfoUsername.getText().toString();
                    //将性别字符串转换为int值
                    sexstr = userinfoTvSex.getText().toString();
                    // The label is turned back into a code. Only the three listed texts change
                    // sex; any other label leaves sex at the value initData or the sex picker last
                    // set.
                    if(sexstr.equals("未知")){
                        sex = 0;
                    }else if(sexstr.equals("男")){
                        sex = 1;
                    }else if(sexstr.equals("女")){
                        sex = 2;
                    }
                    // The city label holds either a city chosen in CityListActivity or one loaded
                    // from the cache.
                    city = userinfoTvCity.getText().toString();
                    // "未知" is the label for no city, not a city.
                    if (city.equals("未知")) {
                        city = "";
                    }
                    //提交基本资料信息
                    submitUserInfo();
                    //提交about资料信息
                    submitUserAbout();
                break;
            case R.id.userinfo_changesex:
                //选择性别
                OptionPicker picker = new OptionPicker(this, new String[]{
                        "保密", "男", "女"
                });
                // Every picker is set up the same way. It cannot be dismissed by tapping outside,
                // shows no divider, does not wrap around, and opens on its first option instead of
                // the row's current text.
                picker.setCanceledOnTouchOutside(false);
                picker.setDividerRatio(0);
                picker.setSelectedIndex(0);
                picker.setCycleDisable(true);
                picker.setTextSize(20);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Both branches show the chosen label and store the index as the sex code,
                        // so 0 maps to the first option, 1 to the second and 2 to the third,
                        // matching initData.
                        if(index == 0){
                            userinfoTvSex.setText("保密");
                            sex = index;
                        }else{
                            userinfoTvSex.setText(item);
                            sex = index;
                        }
                    }
                });
                picker.show();
                break;
            case R.id.userinfo_changecity:
                //改变地址
                Intent intent = new Intent(UserInfoActivity.this, CityListActivity.class);
                // Request code 2 is the value onActivityResult checks before it accepts a city.
                startActivityForResult(intent, 2);
                break;
            case R.id.userinfo_tv1:
                // Each about row uses its own option list. The picked text itself, not its index,
                // becomes the row text and is later sent as that answer.
                final OptionPicker picker1 = new OptionPicker(this, new String[]{
                        "恶霸", "法牛", "英牛", "其他"
                });
                picker1.setCanceledOnTouchOutside(false);
                picker1.setDividerRatio(0);
                picker1.setSelectedIndex(0);
                picker1.setCycleDisable(true);
                picker1.setTextSize(20);
                picker1.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The row text turns black once an answer is picked.
                        userinfoTv1.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv1.setText(item);
                    }
                });
                picker1.show();
                break;
            case R.id.userinfo_tv2:
                final OptionPicker picker2 = new OptionPicker(this, new String[]{
                        "繁殖", "娱乐","其他"
                });
                picker2.setCanceledOnTouchOutside(false);
                picker2.setDividerRatio(0);
                picker2.setSelectedIndex(0);
                picker2.setCycleDisable(true);
                picker2.setTextSize(20);
                picker2.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv2.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv2.setText(item);
                    }
                });
                picker2.show();
                break;
            case R.id.userinfo_tv3:
                final OptionPicker picker3 = new OptionPicker(this, new String[]{
                        "经常参加", "偶尔参加", "没有"
                });
                picker3.setCanceledOnTouchOutside(false);
                picker3.setDividerRatio(0);
                picker3.setSelectedIndex(0);
                picker3.setCycleDisable(true);
                picker3.setTextSize(20);
                picker3.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv3.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv3.setText(item);
                    }
                });
                picker3.show();
                break;
            case R.id.userinfo_tv4:
                final OptionPicker picker4 = new OptionPicker(this, new String[]{
                        "有", "没有"
                });
                picker4.setCanceledOnTouchOutside(false);
                picker4.setDividerRatio(0);
                picker4.setSelectedIndex(0);
                picker4.setCycleDisable(true);
                picker4.setTextSize(20);
                picker4.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv4.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv4.setText(item);
                    }
                });
                picker4.show();
                break;
            case R.id.userinfo_tv5:
                final OptionPicker picker5 = new OptionPicker(this, new String[]{
                        "是", "不是"
                });
                picker5.setCanceledOnTouchOutside(false);
                picker5.setDividerRatio(0);
                picker5.setSelectedIndex(0);
                picker5.setCycleDisable(true);
                picker5.setTextSize(20);
                picker5.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv5.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv5.setText(item);
                    }
                });
                picker5.show();
                break;
            case R.id.userinfo_tv6:
                final OptionPicker picker6 = new OptionPicker(this, new String[]{
                        "有", "没有"
                });
                picker6.setCanceledOnTouchOutside(false);
                picker6.setDividerRatio(0);
                picker6.setSelectedIndex(0);
                picker6.setCycleDisable(true);
                picker6.setTextSize(20);
                picker6.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv6.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv6.setText(item);
                    }
                });
                picker6.show();
                break;
            case R.id.userinfo_tv7:
                final OptionPicker picker7 = new OptionPicker(this, new String[]{
                        "国外", "国内"
                });
                picker7.setCanceledOnTouchOutside(false);
                picker7.setDividerRatio(0);
                picker7.setSelectedIndex(0);
                picker7.setCycleDisable(true);
                picker7.setTextSize(20);
                picker7.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv7.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv7.setText(item);
                    }
                });
                picker7.show();
                break;
            case R.id.userinfo_tv8:
                final OptionPicker picker8 = new OptionPicker(this, new String[]{
                        "10万以内", "10-20万", "20-30万", "30万以上"
                });
                picker8.setCanceledOnTouchOutside(false);
                picker8.setDividerRatio(0);
                picker8.setSelectedIndex(0);
                picker8.setCycleDisable(true);
                picker8.setTextSize(20);
                picker8.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv8.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv8.setText(item);
                    }
                });
                picker8.show();
                break;
            case R.id.userinfo_tv9:
                final OptionPicker picker9 = new OptionPicker(this, new String[]{
                        "老朋友", "君子之交", "萍水相逢", "不了解"
                });
                picker9.setCanceledOnTouchOutside(false);
                picker9.setDividerRatio(0);
                picker9.setSelectedIndex(0);
                picker9.setCycleDisable(true);
                picker9.setTextSize(20);
                picker9.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        userinfoTv9.setTextColor(getResources().getColor(R.color.black));
                        userinfoTv9.setText(item);
                    }
                });
                picker9.show();
                break;
        }
    }

    /**
     * 提交about关联信息
     */
    private void submitUserAbout() {
        // The nine answers are read in row order, so about1 through about9 line up with
        // userinfoTv1 through userinfoTv9 and with the keys initData reads.
        about1 = userinfoTv1.getText().toString();
        about2 = userinfoTv2.getText().toString();
        about3 = userinfoTv3.getText().toString();
        about4 = userinfoTv4.getText().toString();
        about5 = userinfoTv5.getText().toString();
        about6 = userinfoTv6.getText().toString();
        about7 = userinfoTv7.getText().toString();
        about8 = userinfoTv8.getText().toString();
        about9 = userinfoTv9.getText().toString();
        // This request runs alongside updateUser without waiting for it, so either toast may
        // appear first, and one request can succeed while the other fails.
        RequestManager.getInstance(getApplicationContext()).userAbout(about1, about2, about3, about4, about5, about6, about7, about8, about9, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // On success, a "perfect" value of "0" shows the plain update message; any
                        // other value shows the message about completing the full profile for a
                        // reward.
                        if(response.optString("perfect").equals("0")){
                            Toast.makeText(context, "更新用户信息成功", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, "完善全部资料，获得10元宝", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(context, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(context, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    /**
     * 处理回调事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 2 and result code 2 is accepted; a cancelled or
        // different result leaves the city label unchanged.
        if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                String city = data.getStringExtra("city");
                // One trailing 市 is removed before display, so 北京市 shows as 北京, and the shortened
                // name is what a later submit sends.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                userinfoTvCity.setText(city);
            }
        }
    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {

        // Sends the name, sex code and city that onViewClicked stored in the fields just before
        // this call; a city of "" stands for no city.
        RequestManager.getInstance(context).updateUser(userName, sex, city, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // The cached user is reloaded and only the three edited fields are
                        // overwritten, so every other cached field keeps its stored value.
                        user = DataManager.getInstance().getUser(UserInfoActivity.this);
                        //修改user的信息
                        user.setUserName(userName);
                        user.setSex(sex);
                        user.setCity(city);
                        //保存到SharedPreference中
                        Gson gson = new Gson();
                        String json = gson.toJson(user);
                        // DataManager reads the cache from this key, so the next getUser call,
                        // including in other screens, sees the new name, sex and city.
                        SharedPreferenceUtil.setSharedStringData(UserInfoActivity.this, "sp_user_info", json);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(context, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(context, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }
}
