/*
 * Shows the rules page in a WebView from a fixed server address, with JavaScript, DOM storage and
 * zoom enabled and caching off. Links tapped on the page open inside the same view, and the back
 * button closes the activity.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class GoldRuleActivity extends BaseActivity {

    @BindView(R.id.goldrule_iv_back)
    ImageView goldruleIvBack;
    @BindView(R.id.goldrule_webview)
    WebView goldruleWebview;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rule);
        ButterKnife.bind(this);
        url = "http://203.0.113.10:8080/ChongWu/user/toRule";
        goldruleWebview.loadUrl(url);
        // Loading the clicked URL here and returning true keeps every followed link inside this
        // WebView instead of passing it to another app.
        goldruleWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                goldruleWebview.loadUrl(url);
                return true;
            }
        });
        //支持javascript
        goldruleWebview.getSettings().setJavaScriptEnabled(true);
        //缓存操作，设置 WebView 的缓存模式为LOAD_NO_CACHE，不使用缓存
        goldruleWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        goldruleWebview.setWebChromeClient(new WebChromeClient());
        // Works together with setLoadWithOverviewMode below to fit the page's layout width to the
        // screen.
        goldruleWebview.getSettings().setUseWideViewPort(true);
        goldruleWebview.getSettings().setDomStorageEnabled(true);
        // Built-in zoom controls take effect together with setSupportZoom on the next line.
        goldruleWebview.getSettings().setBuiltInZoomControls(true);//设置是否使用内置缩放控件，默认为false
        goldruleWebview.getSettings().setSupportZoom(true);//设置是否支持缩放器，调用setBuiltInZoomControls(true)时才有效，默认为true
        goldruleWebview.getSettings().setLoadWithOverviewMode(true);//设置 WebView 是否使用预览模式加载界面。默认为false
        // 设置使 WebView 可以直接通过javascript调用windows.open打开窗口
        goldruleWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Any click on the back image ends this activity.
     */
    @OnClick({R.id.goldrule_iv_back})
    public void onViewClicked() {
        finish();
    }
}
