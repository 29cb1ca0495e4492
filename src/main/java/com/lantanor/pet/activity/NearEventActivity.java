/*
 * Shows a server-hosted event list in a WebView opened with the user's session id, plus a button
 * for starting a new event. Links to the same host stay in the WebView, and the page calls back
 * into the app through a JavaScript bridge to open an event's detail screen. Pull-to-refresh
 * reloads the list URL and is switched on only while the WebView has no back history. The start
 * button first checks the saved login flag, then asks the server whether the user may start an
 * event, and asks for confirmation before opening the release screen.
 */
package com.lantanor.pet.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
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

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import org.json.JSONObject;

public class NearEventActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.nearevent_iv_back)
    ImageView neareventIvBack;
    @BindView(R.id.nearevent_start)
    ImageView neareventStart;
    @BindView(R.id.nearevent_webView)
    WebView neareventWebView;
    @BindView(R.id.nearevent_swipe)
    SwipeRefreshLayout neareventSwipe;
    /**
     * Built once in onCreate and reused by onRefresh, so a refresh always returns to the list
     * page.
     */
    private String url;
    private String sessionId;
    /**
     * Read again from preferences on each click, so a login made after this screen opened is
     * picked up.
     */
    private int IsLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_event);
        ButterKnife.bind(this);

        // The stored session id goes into the query string so the server can identify the user.
        sessionId = SharedPreferenceUtil.getSharedStringData(this, "sp_user_sessionId");

        url = "http://203.0.113.10:8080/ChongWu/user/toEventList?sessionId=" + sessionId + "&actType=1";

        neareventWebView.loadUrl(url);
        neareventWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the backend's pages are loaded here, where the page reaches the app's bridge;
                // other sites open outside the app.
                if ("203.0.113.10".equals(Uri.parse(url).getHost())) {
                    neareventWebView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                // Returning true tells the WebView the app has handled this navigation. Same-host
                // URLs are loaded again by hand, and the WebView itself never follows the link.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Pull-to-refresh is allowed only on the root page. onRefresh reloads the list
                // URL, so a swipe on a deeper page would jump back to the list.
                if (neareventWebView.canGoBack()) {
                    neareventSwipe.setEnabled(false);
                } else {
                    neareventSwipe.setEnabled(true);
                }
                // Stops the spinner that a pull started, once any page finishes loading.
                neareventSwipe.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });
        neareventWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page script under the name "android", e.g.
        // window.android.toDetail(...). Only methods marked @JavascriptInterface can be called
        // this way.
        neareventWebView.addJavascriptInterface(new JsInterface(this),"android");
        // LOAD_NO_CACHE makes every load, refreshes included, fetch from the network.
        neareventWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        neareventWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = neareventWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        neareventSwipe.setOnRefreshListener(this);


    }

    /**
     * The object the page script reaches through the "android" bridge.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void toDetail(String url, int id, int actType) {
            Intent toDetailIntent = new Intent(NearEventActivity.this, EventDetailActivity.class);
            toDetailIntent.putExtra("url", url);
            toDetailIntent.putExtra("id", id);
            toDetailIntent.putExtra("actType",1);
            startActivity(toDetailIntent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and only falls through to the default
        // handling, closing the screen, when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (neareventWebView.canGoBack()) {
                neareventWebView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.nearevent_iv_back, R.id.nearevent_start})
    public void onViewClicked(View view) {

        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        switch (view.getId()) {
            case R.id.nearevent_iv_back:
                finish();
                break;
            case R.id.nearevent_start:

                // A flag of 1 means logged in. Any other stored value sends the user to the login
                // screen instead.
                if (IsLogin == 1) {

                    RequestManager requestManager = RequestManager.getInstance(getApplicationContext());
                    // Asks the server whether this user may use the "startactivity" action before
                    // anything is shown.
                    requestManager.checkGoldBean("startactivity", new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {

                            if (response != null) {

                                String msg = response.optString("msg");

                                // "0" shows a confirmation about the 200 gold cost, and only OK
                                // opens the release screen. Any other msg is shown to the user as
                                // it is.
                                if (msg.equals("0")) {


                                    EasyAlertDialogHelper.createOkCancelDiolag(NearEventActivity.this,
                                            "提示", "发起活动需要消耗200元宝", "确定", "取消", true,
                                            new EasyAlertDialogHelper.OnDialogActionListener() {
                                                @Override
                                                public void doCancelAction() {

                                                }

                                                @Override
                                                public void doOkAction() {
                                                    Intent intent = new Intent(NearEventActivity.this, EventReleaseActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).show();
                                } else {
                                    Toast.makeText(NearEventActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(NearEventActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(NearEventActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLoginIntent = new Intent(NearEventActivity.this, LoginActivity.class);
                            startActivity(askLoginIntent);
                        }
                    });

                } else {
                    Toast.makeText(this, "仅登录用户可发起活动", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the original list URL, not the current page.
        neareventWebView.loadUrl(url);
    }
}
