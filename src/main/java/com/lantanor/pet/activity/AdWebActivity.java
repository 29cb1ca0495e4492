/*
 * Shows a web page in a WebView, at a fixed server prefix plus the "adweburl" intent extra, and
 * lets the user pull down to reload it. Links open inside the same WebView. Pull-to-refresh is
 * enabled only when there is no back history. The back control and the back key both step back
 * through history first, then open HomeActivity and finish this screen.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.pet.R;

public class AdWebActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.adweb_back)
    LinearLayout adwebBack;
    @BindView(R.id.adweb_finish)
    TextView adwebFinish;
    @BindView(R.id.adweb_webView)
    WebView adwebWebView;
    @BindView(R.id.adweb_swipe)
    SwipeRefreshLayout adwebSwipe;
    /**
     * Full start address built once in onCreate; onRefresh reloads this address, not whatever page
     * is currently shown.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // If the extra is absent, getStringExtra gives null, and string concatenation appends the
        // text "null" to the prefix.
        url = "http://203.0.113.10:8080/ChongWu/" + intent.getStringExtra("adweburl");
        adwebWebView.loadUrl(url);

        adwebWebView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                adwebWebView.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Refresh reloads the start address, so the pull gesture is allowed only when no
                // deeper page is open that a reload would discard.
                if (adwebWebView.canGoBack()) {
                    adwebSwipe.setEnabled(false);
                } else {
                    adwebSwipe.setEnabled(true);
                }
                // Stops the spinner that a pull started, whichever page just finished loading.
                adwebSwipe.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });
        adwebWebView.getSettings().setJavaScriptEnabled(true);
        adwebWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        adwebWebView.setWebChromeClient(new WebChromeClient());
        adwebWebView.getSettings().setUseWideViewPort(true);
        //启用支持Html5的DOM storage API 的功能
        adwebWebView.getSettings().setDomStorageEnabled(true);
        //设置支持缩放的功能
        adwebWebView.getSettings().setBuiltInZoomControls(true);
        //支持放大、缩小
        adwebWebView.getSettings().setSupportZoom(true);
        //设置加载进来的页面自适应手机屏幕
        adwebWebView.getSettings().setLoadWithOverviewMode(true);
        adwebWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The activity itself is the refresh listener, so a pull calls onRefresh below.
        adwebSwipe.setOnRefreshListener(this);
    }

    /**
     * Both controls end on HomeActivity, but the back control first steps back through WebView
     * history; finish closes this screen after starting the new one.
     */
    @OnClick({R.id.adweb_back, R.id.adweb_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adweb_back:
                if (adwebWebView.canGoBack()) {
                    adwebWebView.goBack();
                } else {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.adweb_finish:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in every case, so the default back handling never runs for it;
        // all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (adwebWebView.canGoBack()) {
                adwebWebView.goBack();//返回上一页面
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Reloads the start address; the spinner is cleared in onPageFinished once the load ends.
        adwebWebView.loadUrl(url);
    }
}
