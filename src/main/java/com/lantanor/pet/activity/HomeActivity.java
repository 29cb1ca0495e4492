package com.lantanor.pet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.DemoCache;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.fragment.ChatFragment;
import com.lantanor.pet.fragment.FindFragment;
import com.lantanor.pet.fragment.HomeFragment;
import com.lantanor.pet.fragment.MeFragment;
import com.lantanor.pet.push.Utils;

import org.json.JSONObject;

/**
 * Bottom-tab host. The four tab fragments are created once and switched with show/hide rather than
 * replaced, so each one keeps its views and state while another tab is on screen.
 */
public class HomeActivity extends BaseActivity {
    private enum Tab {
        HOME,
        MESSAGE,
        FIND,
        ME
    }
    private String curFragmentTag = "now";
    /**
     * Starts as null, so the first changeTab(Tab.HOME) call from initContent always passes the
     * mTab != tab check and sets the initial visibility.
     */
    private Tab mTab;
    private HomeFragment homeFragment;
    private ChatFragment chatFragment;
    private FindFragment findFragment;
    private MeFragment meFragment;
    private int intentlogin = 0;
    /**
     * Holds the "sp_user_logined" flag. The publish buttons and getMyInfo treat only 1 as logged
     * in. The chat red point treats only 0 as logged out, and any other value leaves that point
     * unchanged.
     */
    private int isLogin;
    private String account;
    private String token;
    private int unreadNum = 0;
    private int unread = 0;
    /**
     * The online-status observer of the last resume; it is removed before the next one is added
     * and at destroy, so one observer at a time handles a kickout.
     */
    private Observer<StatusCode> statusObserver;
    /**
     * Request code handed to MPermission in requestBasicPermission.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @BindView(R.id.pet_fragment_container)
    LinearLayout petFragmentContainer;
    @BindView(R.id.home_iv_home)
    ImageView homeIvHome;
    @BindView(R.id.home_fragment_home)
    LinearLayout homeFragmentHome;
    @BindView(R.id.home_iv_message)
    ImageView homeIvMessage;
    @BindView(R.id.home_fragment_message)
    LinearLayout homeFragmentMessage;
    @BindView(R.id.home_iv_find)
    ImageView homeIvFind;
    @BindView(R.id.home_fragment_find)
    LinearLayout homeFragmentFind;
    @BindView(R.id.home_iv_me)
    ImageView homeIvMe;
    @BindView(R.id.home_fragment_me)
    LinearLayout homeFragmentMe;
    @BindView(R.id.home_iv_button)
    ImageView homeIvButton;
    @BindView(R.id.home_button_menu)
    FrameLayout homeButtonMenu;
    @BindView(R.id.pet_home)
    RelativeLayout petHome;
    @BindView(R.id.home_chat_redpoint)
    ImageView homeChatRedpoint;
    @BindView(R.id.home_me_redpoint)
    ImageView homeMeRedpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(HomeActivity.this, "api_key"));
        // The permission prompt is issued before the fragments are added. Neither step waits for
        // the user's answer.
        requestBasicPermission();
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state and NIM credentials are re-read on every resume. A login or logout finished
        // in another activity, such as LoginActivity, takes effect when the user comes back here.
        this.isLogin = SharedPreferenceUtil.getSharedIntData(HomeActivity.this, "sp_user_logined");
        this.account = SharedPreferenceUtil.getSharedStringData(this, "sp_account");
        this.token = SharedPreferenceUtil.getSharedStringData(HomeActivity.this, "sp_token");
        // NIM login runs only with the logged-in flag and a non-empty account. The token is passed
        // as read, even when it is empty or null.
        if (isLogin == 1 && account != null && !account.equals("")) {
            NIMLogin(account, token);
            NimUIKit.setAccount(account);
        }
        // When the reported status will not log in again by itself, the user is logged out of NIM
        // and all stored preferences are cleared.
        if (statusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        }
        statusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                if (status.wontAutoLogin()) {
                    NIMClient.getService(AuthService.class).logout();
                    Toast.makeText(HomeActivity.this, "账号在其他设备登录，若非本人操作，请及时修改密码", Toast.LENGTH_SHORT).show();
                    SharedPreferenceUtil.clearAll(HomeActivity.this);
                    // This isLogin is the value read in onResume, so LoginActivity opens only for
                    // a user who was logged in. Writing 0 after clearAll makes the re-read below
                    // return 0. The publish buttons then ask for login.
                    if (isLogin == 1) {
                        SharedPreferenceUtil.setSharedIntData(HomeActivity.this, "sp_user_logined", 0);
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        HomeActivity.this.startActivity(intent);
                    }
                    isLogin = SharedPreferenceUtil.getSharedIntData(HomeActivity.this, "sp_user_logined");
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        // The chat red point is hidden when the user is logged out (0) or nothing is unread. It is
        // shown only for isLogin 1 with at least one unread message.
        unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (isLogin == 0 || unreadNum == 0) {
            homeChatRedpoint.setVisibility(View.GONE);
        } else if (isLogin == 1 && unreadNum != 0) {
            homeChatRedpoint.setVisibility(View.VISIBLE);
        }
        getMyInfo();
    }

    @Override
    protected void onDestroy() {
        if (statusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        }
        super.onDestroy();
    }

    /**
     * Sets the Me red point from the server profile, and only for a logged-in user. A "msg" of "0"
     * counts as success, and "read" (0 when absent) decides the point. Any other msg is shown as a
     * toast. A null response changes nothing.
     */
    private void getMyInfo() {
        if (isLogin == 1) {
            RequestManager.getInstance(getApplicationContext()).myInfo(new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    if (response != null) {
                        String msg = response.optString("msg");
                        if (msg.equals("0")) {
                            unread = response.optInt("read", 0);
                            if (unread == 0) {
                                homeMeRedpoint.setVisibility(View.GONE);
                            } else {
                                homeMeRedpoint.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(HomeActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    Toast.makeText(HomeActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(askLogin);
                }
            });
        } else {
            homeMeRedpoint.setVisibility(View.GONE);
        }
    }

    /**
     * After a recreation (rotation, process restore) the fragment manager has already restored the
     * four fragments, so they are looked up by tag and none is added again. Otherwise all four
     * fragments are added and hidden in one transaction. Either way changeTab then shows HOME in a
     * transaction of its own. commitAllowingStateLoss lets both commits run even after the state has been
     * saved, such as when this is called late. In that case the change may not survive a state
     * restore.
     */
    private void initContent() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("home") != null) {
            homeFragment = (HomeFragment) manager.findFragmentByTag("home");
            chatFragment = (ChatFragment) manager.findFragmentByTag("chat");
            findFragment = (FindFragment) manager.findFragmentByTag("find");
            meFragment = (MeFragment) manager.findFragmentByTag("me");
            changeTab(Tab.HOME);
            return;
        }
        homeFragment = new HomeFragment();
        chatFragment = new ChatFragment();
        findFragment = new FindFragment();
        meFragment = new MeFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.pet_fragment_container, homeFragment, "home");
        transaction.hide(homeFragment);
        transaction.add(R.id.pet_fragment_container, chatFragment, "chat");
        transaction.hide(chatFragment);
        transaction.add(R.id.pet_fragment_container, findFragment, "find");
        transaction.hide(findFragment);
        transaction.add(R.id.pet_fragment_container, meFragment, "me");
        transaction.hide(meFragment);
        transaction.commitAllowingStateLoss();
        changeTab(Tab.HOME);
    }

    /**
     * Does nothing if tab is already current. Otherwise it marks exactly one tab container as
     * selected and shows exactly one fragment, hiding the other three.
     */
    private void changeTab(Tab tab) {
        if (mTab != tab) {
            mTab = tab;
            homeFragmentHome.setSelected(mTab == Tab.HOME);
            homeFragmentMessage.setSelected(mTab == Tab.MESSAGE);
            homeFragmentFind.setSelected(mTab == Tab.FIND);
            homeFragmentMe.setSelected(mTab == Tab.ME);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (mTab) {
                case HOME:
                    transaction.show(homeFragment);
                    transaction.hide(chatFragment);
                    transaction.hide(findFragment);
                    transaction.hide(meFragment);
                    break;
                case MESSAGE:
                    transaction.hide(homeFragment);
                    transaction.show(chatFragment);
                    transaction.hide(findFragment);
                    transaction.hide(meFragment);
                    break;
                case FIND:
                    transaction.hide(homeFragment);
                    transaction.hide(chatFragment);
                    transaction.show(findFragment);
                    transaction.hide(meFragment);
                    break;
                case ME:
                    transaction.hide(homeFragment);
                    transaction.hide(chatFragment);
                    transaction.hide(findFragment);
                    transaction.show(meFragment);
                    break;
                default:
                    break;
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @OnClick({R.id.home_fragment_home, R.id.home_fragment_message, R.id.home_fragment_find,
            R.id.home_fragment_me, R.id.home_iv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_fragment_home:
                changeTab(Tab.HOME);
                break;
            case R.id.home_fragment_message:
                changeTab(Tab.MESSAGE);
                break;
            case R.id.home_fragment_find:
                changeTab(Tab.FIND);
                break;
            case R.id.home_fragment_me:
                changeTab(Tab.ME);
                break;
            case R.id.home_iv_button:
                showPopWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used only by the three publish actions in showPopWindow. Those results
        // are forwarded to homeFragment, and other codes stop at super.
        if (requestCode == 1) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Full-screen, focusable popup with the publish choices. The touch interceptor returns false,
     * so touches still reach the popup's own buttons. A logged-out user gets a toast and the login
     * screen, and the popup stays open behind it.
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_main, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // One intent is shared by the three publish buttons for the logged-out path.
        final Intent askLoginIntent = new Intent(HomeActivity.this, LoginActivity.class);
        contentView.findViewById(R.id.main_pop_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.main_pop_image_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin == 1) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(HomeActivity.this, ReleaseActivity.class);
                    // The "type" extra tells ReleaseActivity which kind of post to create:
                    // "imagetext", "text" or "video".
                    intent.putExtra("type", "imagetext");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(HomeActivity.this, "发布动态需要用户登录", Toast.LENGTH_SHORT).show();
                    startActivity(askLoginIntent);
                }

            }
        });
        contentView.findViewById(R.id.main_pop_text_only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin == 1) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(HomeActivity.this, ReleaseActivity.class);
                    intent.putExtra("type", "text");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(HomeActivity.this, "发布动态需要用户登录", Toast.LENGTH_SHORT).show();
                    startActivity(askLoginIntent);
                }
            }
        });
        contentView.findViewById(R.id.main_pop_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin == 1) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(HomeActivity.this, ReleaseActivity.class);
                    intent.putExtra("type", "video");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(HomeActivity.this, "发布动态需要用户登录", Toast.LENGTH_SHORT).show();
                    startActivity(askLoginIntent);
                }
            }
        });
        contentView.findViewById(R.id.main_pop_unknown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeActivity.this, "待开放", Toast.LENGTH_SHORT).show();
            }
        });
        contentView.findViewById(R.id.main_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }

        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        // Centered over petHome with no offset. Because the popup is MATCH_PARENT both ways, it
        // covers the whole window.
        popupWindow.showAtLocation(petHome, Gravity.CENTER, 0, 0);
    }

    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(HomeActivity.this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(BASIC_PERMISSIONS).request();
    }

    /**
     * On success, the lowercased account is stored in DemoCache. Failure codes 408, 302 and 415
     * get their own messages, and any other code is shown as its bare number. An exception raised
     * by the login is shown as a failed login.
     */
    private void NIMLogin(final String account, String token) {
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        DemoCache.setAccount(account.toLowerCase());
                    }

                    @Override
                    public void onFailed(int i) {
                        if (i == 408) {
                            Toast.makeText(HomeActivity.this, "通讯模块登录超时", Toast.LENGTH_SHORT).show();
                        } else if (i == 302) {
                            Toast.makeText(HomeActivity.this, "通讯模块账户关联有误，请提交意见反馈", Toast.LENGTH_SHORT).show();
                        } else if (i == 415) {
                            Toast.makeText(HomeActivity.this, "通讯模块网络请求失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HomeActivity.this, i + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(HomeActivity.this, "通讯模块登录失败", Toast.LENGTH_SHORT).show();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }
}
