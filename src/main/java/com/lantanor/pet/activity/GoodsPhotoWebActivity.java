/*
 * Shows the page named by the "url" intent extra in a WebView, keeps tapped links inside it, and
 * reloads that first address on pull-to-refresh. Pull-to-refresh is enabled only while the WebView
 * has no back history. JavaScript is enabled and a JsInterface object is exposed to pages under
 * the name "android". The back image finishes the activity.
 */
package com.lantanor.pet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class GoodsPhotoWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.goodsphotoweb_iv_back)
    ImageView goodsphotowebIvBack;
    @BindView(R.id.goodsphotoweb_webView)
    WebView goodsphotowebWebView;
    @BindView(R.id.goodsphotoweb_swipe)
    SwipeRefreshLayout goodsphotowebSwipe;

    private String sessionId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_photo_web);
        ButterKnife.bind(this);

        // Reads the stored session id under the "sp_user_sessionId" key.
        sessionId =SharedPreferenceUtil.getSharedStringData(GoodsPhotoWebActivity.this,"sp_user_sessionId");

        url = getIntent().getStringExtra("url");
        goodsphotowebWebView.loadUrl(url);

        goodsphotowebWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                goodsphotowebWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After moving away from the first page, refresh is disabled, because onRefresh
                // would reload the starting address instead of the current page.
                if(goodsphotowebWebView.canGoBack()){
                    goodsphotowebSwipe.setEnabled(false);
                }else{
                    goodsphotowebSwipe.setEnabled(true);
                }
                // Stops the spinner after any page finishes loading, including a reload started by
                // refresh.
                goodsphotowebSwipe.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });

        goodsphotowebWebView.getSettings().setJavaScriptEnabled(true);
        // Pages can reach this object from their scripts as "android".
        goodsphotowebWebView.addJavascriptInterface(new JsInterface(this), "android");
        // Every load, refreshes included, ignores the cache and fetches from the network.
        goodsphotowebWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        goodsphotowebWebView.setWebChromeClient(new WebChromeClient());
        goodsphotowebWebView.getSettings().setUseWideViewPort(true);
        goodsphotowebWebView.getSettings().setDomStorageEnabled(true);
        //缩放操作
        goodsphotowebWebView.getSettings().setBuiltInZoomControls(true);
        goodsphotowebWebView.getSettings().setSupportZoom(true);
        goodsphotowebWebView.getSettings().setLoadWithOverviewMode(true);
        goodsphotowebWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        goodsphotowebSwipe.setOnRefreshListener(this);
    }

    @OnClick(R.id.goodsphotoweb_iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads the address from the intent, not the page shown now.
        goodsphotowebWebView.loadUrl(url);
    }


    /**
     * Object exposed to page scripts; it only holds a context and declares no methods for scripts
     * to call.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }
    }
}
