/*
 * Shows an event page from the backend in a WebView with a JavaScript bridge, and offers sharing
 * of that event. onCreate sets up the WebView and requests the event's title and image, which fill
 * the share fields. onResume builds the page URL with the current session id and loads it, so
 * coming back from login reloads the page with the new session. Links to the backend host stay in
 * the WebView, and other links go to an external app. Page scripts can call the bridge to open
 * login, chat, profile and participant-list screens.
 */
package com.lantanor.pet.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.netease.nim.uikit.NimUIKit;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity {
    @BindView(R.id.eventdetail_iv_back)
    ImageView eventdetailIvBack;
    @BindView(R.id.eventdetail_webView)
    WebView eventdetailWebView;
    @BindView(R.id.eventdetail_share)
    ImageView eventdetailShare;
    /**
     * Relative page path and query from the "url" extra; it is appended to the server base in
     * onResume.
     */
    private String url;
    private String dUrl;
    private String sessionId;
    /**
     * Login flag read from preferences in onResume, where 1 means logged in; toChat checks it.
     */
    private int IsLogin;
    private int id;
    private int actType;
    /**
     * Both stay null until getEventInfo's response arrives, so a share before then carries no text
     * or image.
     */
    private String shareText;
    private String shareImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.bind(this);
        sessionId = SharedPreferenceUtil.getSharedStringData(this, "sp_user_sessionId");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getIntExtra("id", 0);
        // The default is the field's own value, which is 0 on a fresh instance.
        actType = intent.getIntExtra("actType", actType);
        eventdetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the backend's pages are loaded here, where the page reaches the app's bridge;
                // other sites open outside the app.
                if ("203.0.113.10".equals(Uri.parse(url).getHost())) {
                    // Links whose host matches the backend are loaded in this WebView.
                    eventdetailWebView.loadUrl(url);
                } else {
                    try {
                        // Any other link is handed to whichever app handles ACTION_VIEW; when none
                        // exists, the exception is caught and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                // Returning true reports the URL as handled here, so the WebView does not load it
                // a second time.
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // History is wiped after every navigation, so the WebView never holds pages to go
                // back to.
                eventdetailWebView.clearHistory();
            }
        });
        eventdetailWebView.getSettings().setJavaScriptEnabled(true);
        // Page JavaScript reaches JsInterface under the name "android", for example
        // android.toChat(accid).
        eventdetailWebView.addJavascriptInterface(new JsInterface(this), "android");
        // Every load fetches fresh content instead of reading the cache.
        eventdetailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        eventdetailWebView.setWebChromeClient(new WebChromeClient());
        eventdetailWebView.getSettings().setUseWideViewPort(true);
        eventdetailWebView.getSettings().setDomStorageEnabled(true);
        eventdetailWebView.getSettings().setBuiltInZoomControls(true);
        eventdetailWebView.getSettings().setSupportZoom(true);
        eventdetailWebView.getSettings().setLoadWithOverviewMode(true);
        eventdetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getEventInfo();
    }

    private void getEventInfo() {
        RequestManager.getInstance(getApplicationContext()).getActivityInfo(id, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // The share text is the event title, and the share image is the event's
                        // relative img path placed under the server base.
                        shareText = response.optJSONObject("activity").optString("title");
                        shareImg = "http://203.0.113.10:8080/ChongWu/" + response.optJSONObject("activity").optString("img");
                    } else {
                        Toast.makeText(EventDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(EventDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(EventDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(EventDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state and session are read again on every resume, because the login screen
        // launched from here may have changed them.
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        sessionId = SharedPreferenceUtil.getSharedStringData(this, "sp_user_sessionId");
        // The url extra has to carry a query already; for example "user/x?aid=3" becomes
        // ".../ChongWu/user/x?aid=3&sessionId=abc".
        dUrl = "http://203.0.113.10:8080/ChongWu/" + url + "&sessionId=" + sessionId;
        eventdetailWebView.loadUrl(dUrl);
    }

    @OnClick({R.id.eventdetail_iv_back, R.id.eventdetail_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eventdetail_iv_back:
                finish();
                break;
            case R.id.eventdetail_share:
                showShare();
                break;
        }
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void shouldLogin() {
            Intent askLogin = new Intent(EventDetailActivity.this, LoginActivity.class);
            startActivity(askLogin);
        }

        @JavascriptInterface
        public void toChat(String accid) {
            // Chat opens only when logged in and not with the user's own account; logged-out users
            // are sent to login.
            if (IsLogin == 1) {
                String useraccount = SharedPreferenceUtil.getSharedStringData(EventDetailActivity.this, "sp_account");
                if (accid.equals(useraccount)) {
                    Toast.makeText(mContext, "您不能私信自己", Toast.LENGTH_SHORT).show();
                } else {
                    NimUIKit.startP2PSession(EventDetailActivity.this, accid);
                }
            } else {
                Intent askLogin = new Intent(EventDetailActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        }

        @JavascriptInterface
        public void showPersonal(int userId) {
            Intent intent = new Intent(EventDetailActivity.this, PersonalActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

        /**
         * Opens the participant list of event aid; "join" is passed as loadInfo.
         */
        @JavascriptInterface
        public void toList(int aid) {
            Intent intent = new Intent(EventDetailActivity.this, PersonListActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("loadInfo", "join");
            startActivity(intent);
        }
    }

    /**
     * Builds a one-key share whose common title and text are then adjusted per platform in the
     * callback.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        oks.setText(shareText);
        // The shared link points to the event's public H5 page on a separate share host,
        // identified by id and actType.
        final String url = "http://share-host.example:8080/ChongWu/user/toEventH5?aid=" + id + "&actType=" + actType;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For this platform the link field is cleared, and the URL is appended to the text
                // instead.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(shareImg);
                    paramsToShare.setText(shareText + url);
                }
                if ("Wechat".equals(platform.getName())) {
                    // For the chat platforms the share is a web page card with a title, link,
                    // image and text.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl(shareImg);
                    paramsToShare.setText(shareText);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl("");
                    paramsToShare.setImageUrl(shareImg);
                    paramsToShare.setText(shareText);
                }
            }
        });
        oks.show(this);
    }
}
