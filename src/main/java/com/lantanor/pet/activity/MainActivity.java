/*
 * Serves as a hub screen. On creation it requests a fixed set of runtime permissions, binds five
 * text views and, if an account is stored, passes it to NimUIKit. Every bound view goes through
 * onViewClicked, which opens another activity, opens a one-to-one chat with the account held in
 * toaccount, or logs out. Logout signs out of the NIM auth service, wipes all shared preferences
 * and opens the login screen, so the sp_account read in a later onCreate comes back empty.
 * getPersimmions and addPermission are permission helpers built on the platform API rather than on
 * MPermission.
 */
package com.lantanor.pet.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private String token;
    private String account;
    private String permissionInfo;
    /**
     * Peer account that the chat button opens a session with; it is set only in onCreate.
     */
    private String toaccount;

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, and each one is also listed
     * as a click target of onViewClicked.
     */
    @BindView(R.id.home)
    TextView home;
    @BindView(R.id.chat)
    TextView chat;
    @BindView(R.id.chatlist)
    TextView chatlist;
    @BindView(R.id.constactlist)
    TextView constactlist;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for all of BASIC_PERMISSIONS under code 100; the answer arrives later in
        // onRequestPermissionsResult.
        requestBasicPermission();
        ButterKnife.bind(this); // 绑定main布局后才能进行view组件的绑定获取实例

        account = SharedPreferenceUtil.getSharedStringData(MainActivity.this, "sp_account");
        // A null or empty stored account is not passed to NimUIKit; any other value becomes the UI
        // kit's account.
        if (!(account == null || account.equals(""))) {
            NimUIKit.setAccount(account);
        }
        toaccount = "13000000000";
    }

    /**
     * Request code used by getPersimmions, kept apart from the code 100 that tags the MPermission
     * request, so the two results can be told apart by code.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Seven permissions requested together at startup: storage read and write, camera, phone
     * state, audio and both location grades.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        // Sends one batched request for the whole array under BASIC_PERMISSION_REQUEST_CODE.
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runtime permission checks exist only from API 23; on older devices the method does
        // nothing because permissions are granted at install time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted, so on a device that already granted
            // all of them no request is sent.
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位权限
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // An empty list sends no request; otherwise the list is copied into an exactly sized
            // String array for requestPermissions.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 权限判断和申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {

        // Returns true when the permission is already granted or when a rationale should be shown,
        // and in both cases nothing is queued. It returns false only after appending the
        // permission to permissionsList. Example: a denied permission with no rationale pending is
        // appended and the call yields false.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass; no result for code 100 or code 127 is inspected here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.home, R.id.chat, R.id.chatlist, R.id.logout, R.id.constactlist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                Intent homeintent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(homeintent);
                break;
            case R.id.chat:
                NimUIKit.startP2PSession(this, toaccount);
                break;
            case R.id.chatlist:
                Intent chatlistintent = new Intent(MainActivity.this, RecentContactsActivity.class);
                startActivity(chatlistintent);
                break;
            case R.id.constactlist:
                Intent constactlistintent = new Intent(MainActivity.this, ContactListActivity.class);
                startActivity(constactlistintent);
                break;
            case R.id.logout:
                // The NIM session is logged out before the preferences are cleared, and the login
                // screen starts after that. This activity is not finished here, so it stays below
                // the login screen.
                NIMClient.getService(AuthService.class).logout();
                SharedPreferenceUtil.clearAll(MainActivity.this);
                Intent askloginintent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(askloginintent);
                break;
        }
    }
}
