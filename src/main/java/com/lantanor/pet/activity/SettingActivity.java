/*
 * Shows the account settings screen. It binds its rows with ButterKnife, reads the recommender,
 * verification text and verification state from the launching intent, and measures a cache folder
 * on external storage. onResume redraws the recommender and verification labels from those fields
 * and the stored login flag. onActivityResult updates the same fields first, so a value returned
 * from a child screen appears once this screen resumes. One click handler sends logged-out users
 * to LoginActivity for account-only rows, and logging out clears local state whatever the server
 * answers.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.util.FileSizeUtil;
import com.lantanor.pet.util.FileUtil;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_iv_back)
    ImageView settingIvBack;
    @BindView(R.id.setting_person)
    LinearLayout settingPerson;
    @BindView(R.id.setting_resetPwd)
    LinearLayout settingResetPwd;
    @BindView(R.id.setting_thirdbind)
    LinearLayout settingThirdbind;
    @BindView(R.id.setting_isrecommend)
    TextView settingIsrecommend;
    @BindView(R.id.setting_recommend)
    LinearLayout settingRecommend;
    @BindView(R.id.setting_cache)
    LinearLayout settingCache;
    @BindView(R.id.setting_isauth)
    TextView settingIsauth;
    @BindView(R.id.setting_auth)
    LinearLayout settingAuth;

    /**
     * Cache folder that is both measured and deleted; set once in onCreate and reused by the clean
     * action.
     */
    private String path;
    /**
     * Last measured cache size in MB; the clean toast reports this value before it is recomputed.
     */
    private double size;
    private String pathnim;
    private double sizenim;
    /**
     * Not shown on this screen; it is passed through unchanged to UserAuthActivity.
     */
    private String renZheng;
    private String recommend;//推荐人
    /**
     * Verification state: 0 shows unverified, 1 shows verified, and any other value shows pending
     * review. The result for request code 2 replaces it.
     */
    private int isPass;
    /**
     * Login flag re-read from shared preferences before each check; only the value 1 counts as
     * logged in.
     */
    private int IsLogin;
    @BindView(R.id.setting_advice)
    LinearLayout settingAdvice;
    @BindView(R.id.setting_aboutus)
    LinearLayout settingAboutus;
    @BindView(R.id.setting_cleansize)
    TextView settingCleansize;
    @BindView(R.id.setting_logout)
    TextView settingLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        renZheng = intent.getStringExtra("renZheng");
        recommend = intent.getStringExtra("recommend");//推荐人

        // Defaults to 0, which is shown as unverified, when the launching intent carries no isPass
        // extra.
        isPass = intent.getIntExtra("isPass", 0);

        //计算缓存大小
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.lantanor.pet/";
        //按MB计算
        size = FileSizeUtil.getFileOrFilesSize(path, 3);
        // The double prints in Java's default form, so a measured 12.5 becomes "12.5 MB". The size
        // is measured here and again only after a clean.
        settingCleansize.setText(size + " MB");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login or logout done on another screen is reflected when
        // the user comes back.
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        if (IsLogin == 1) {
            // A recommender that is null, empty or the literal text "null" counts as absent, and
            // the label keeps the text the layout gives it.
            if (recommend != null && !recommend.equals("") && !recommend.equals("null")) {
                settingIsrecommend.setText(recommend);
            }


            // Example: isPass 2 matches neither 0 nor 1, so it falls to the last branch and shows
            // 待审核 (pending review).
            if (isPass == 0) {
                settingIsauth.setText("未认证");
            } else if (isPass == 1) {
                settingIsauth.setText("已认证");
            } else {
                settingIsauth.setText("待审核");
            }

        } else {
            // Logged-out users always see "not filled" and "unverified", whatever values the
            // intent carried.
            settingIsrecommend.setText("未填写");
            settingIsauth.setText("未认证");

        }
    }

    @OnClick({R.id.setting_iv_back, R.id.setting_person, R.id.setting_resetPwd,
            R.id.setting_thirdbind, R.id.setting_recommend, R.id.setting_cache,
            R.id.setting_auth, R.id.setting_advice, R.id.setting_aboutus,
            R.id.setting_logout})
    public void onViewClicked(View view) {

        // Account-only rows re-read the login flag at click time. When it is not 1 they show a
        // toast and open LoginActivity instead of their own screen.
        switch (view.getId()) {
            case R.id.setting_iv_back:
                //返回键
                finish();
                break;
            //个人设置
            case R.id.setting_person:
                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if(IsLogin==1){

                    Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
                    startActivity(userInfoIntent);
                }else{
                    Toast.makeText(this, "仅登录用户可修改用户信息", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            //重置密码
            case R.id.setting_resetPwd:
                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if(IsLogin==1){
                    Intent resetPwdIntent = new Intent(this,ResetPwdActivity.class);
                    startActivity(resetPwdIntent);
                }else{
                    Toast.makeText(this, "仅登录用户可修改密码", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }


                break;
            //第三方绑定
            case R.id.setting_thirdbind:
                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if(IsLogin==1){
                    Intent thirdBindIntent = new Intent(this, ThirdBindActivity.class);
                    startActivity(thirdBindIntent);
                }else{
                    //登录
                    Toast.makeText(this, "仅登录用户可进行账号绑定", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }


                break;
            //填写推荐人
            case R.id.setting_recommend:

                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if(IsLogin==1){
                    // Opens CommendActivity only while no recommender is set, using the same
                    // absent-value rule as onResume; once one exists, the tap does nothing.
                    if(recommend==null||recommend.equals("")||recommend.equals("null")){
                        Intent commendIntent = new Intent(this, CommendActivity.class);
                        // Request code 1 pairs with the check in onActivityResult, which expects
                        // result code 1 and a "recommend" extra.
                        startActivityForResult(commendIntent,1);
                    }
                }else{
                    //登录
                    Toast.makeText(this, "仅登录用户可填写推荐人", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }


                break;
            //清理缓存
            case R.id.setting_cache:

                // Deletes the cache folder with no login check. The toast that follows reports the
                // size measured before deletion.
                FileUtil.deleteFile(path);
                Toast.makeText(this, "已清理" + size + "MB" + " 缓存数据", Toast.LENGTH_SHORT).show();
                //清理完后重新计算文件大小并显示
                size = FileSizeUtil.getFileOrFilesSize(path, 3);

                // Shows the size measured again after deletion.
                settingCleansize.setText(size + " MB");
                break;
            //用户认证
            case R.id.setting_auth:
                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if(IsLogin==1){
                    Intent userAuthIntent = new Intent(this, UserAuthActivity.class);
                    // Forwards both verification values so the auth screen starts from the current
                    // state. Request code 2 expects result code 2 with an "isPass" extra.
                    userAuthIntent.putExtra("renZheng", renZheng);
                    userAuthIntent.putExtra("isPass", isPass);

                    startActivityForResult(userAuthIntent,2);
                }else{
                    //登录
                    Toast.makeText(this, "仅登录用户可进行用户认证", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }


                break;
            //意见和建议
            case R.id.setting_advice:
                // The feedback and about rows open without any login check.
                Intent userFeedBackIntent = new Intent(this, UserFeedBackActivity.class);
                startActivity(userFeedBackIntent);
                break;
            case R.id.setting_aboutus:
                Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.setting_logout:
                IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
                if (IsLogin == 1) {
                    // The server logout runs only for a logged-in user; a logged-out tap just
                    // shows a toast.
                    logout();
                } else {
                    Toast.makeText(this, "用户当前未登录", Toast.LENGTH_SHORT).show();
                }

                break;


        }
    }
    //接收推荐人和认证页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; any other result leaves the fields
        // unchanged.
        if (requestCode == 1 && resultCode == 1) {
            recommend = data.getStringExtra("recommend");
        }
        if(requestCode == 2 && resultCode == 2){
            // The new isPass is not drawn here. onResume runs after this callback and redraws the
            // verification label from it.
            isPass = data.getIntExtra("isPass",0);
        }

        // Redraws the recommender at once, with the same absent-value rule as onResume.
        if (recommend != null && !recommend.equals("") && !recommend.equals("null")) {
            settingIsrecommend.setText(recommend);
        }

    }
    /**
     * 退出账户
     */
    private void logout() {
        // All three callbacks do the same local teardown, so the device is logged out even when
        // the server call fails or asks for re-login.
        RequestManager.getInstance(getApplicationContext()).logout(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {

                // Clears every stored preference, including the login flag, then logs out of the
                // NIM auth service and closes this screen.
                SharedPreferenceUtil.clearAll(SettingActivity.this);
                NIMClient.getService(AuthService.class).logout();
                Toast.makeText(SettingActivity.this, "已退出账号", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {

                SharedPreferenceUtil.clearAll(SettingActivity.this);
                NIMClient.getService(AuthService.class).logout();
                Toast.makeText(SettingActivity.this, "已退出账号", Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onReLogin() {
                SharedPreferenceUtil.clearAll(SettingActivity.this);
                NIMClient.getService(AuthService.class).logout();
                // Only the re-login path uses a long toast; the other two use a short one.
                Toast.makeText(SettingActivity.this, "已退出账号", Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    @OnClick(R.id.setting_recommend)
    public void onViewClicked() {

    }
}
