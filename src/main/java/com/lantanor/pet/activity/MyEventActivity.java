/*
 * Shows the user's event list as a server-rendered page in a WebView, with two tabs that switch
 * between actType 2 and actType 3 by rebuilding url and loading it. The fields type, url and
 * needClearHistory tie the parts together. A tab switch sets needClearHistory so that the next
 * history update wipes the back history, and onPageFinished allows pull-to-refresh only when the
 * page has nothing to go back to. Back presses, from the hardware key or the back icon, step back
 * through the WebView history before closing the screen. Pages reach the activity through the
 * toDetail bridge, which opens the event detail screen.
 */
package com.lantanor.pet.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class MyEventActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.myevent_iv_back)
    ImageView myeventIvBack;
    @BindView(R.id.myevent_join_tv)
    TextView myeventJoinTv;
    @BindView(R.id.myevent_join_line)
    ImageView myeventJoinLine;
    @BindView(R.id.myevent_join)
    LinearLayout myeventJoin;
    @BindView(R.id.myevent_start_tv)
    TextView myeventStartTv;
    @BindView(R.id.myevent_start_line)
    ImageView myeventStartLine;
    @BindView(R.id.myevent_start)
    LinearLayout myeventStart;
    @BindView(R.id.myevent_web)
    WebView myeventWeb;
    @BindView(R.id.myevent_changell)
    LinearLayout myeventChangell;
    @BindView(R.id.myevent_swipe)
    SwipeRefreshLayout myeventSwipe;

    /**
     * Set by a tab switch and reset by the next doUpdateVisitedHistory, so only the history from
     * before the new tab's page is dropped.
     */
    private boolean needClearHistory = false;
    private String sessionId, url;

    /**
     * List type for the current tab: 2 for the join tab and 3 for the start tab. It starts at 2.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        ButterKnife.bind(this);
        sessionId = SharedPreferenceUtil.getSharedStringData(MyEventActivity.this, "sp_user_sessionId");
        url = "http://203.0.113.10:8080/ChongWu/user/toEventList?sessionId=" + sessionId + "&actType=" + type;
        myeventWeb.loadUrl(url);
        myeventWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // As in the map screen, returning true in every branch keeps navigation under
                // explicit control: same-origin links load here and all others go to the system.
                if (isSameOrigin(url)) {
                    myeventWeb.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, rather than right after loadUrl, matters because the new page is
                // already in history at this point, and clearHistory leaves it as the only entry.
                if (needClearHistory) {
                    needClearHistory = false;
                    myeventWeb.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pull-to-refresh is disabled while there is back history, so it works only on the
                // tab's first page. The spinner is stopped after every finished load, including
                // refreshes.
                if (myeventWeb.canGoBack()) {
                    myeventSwipe.setEnabled(false);
                } else {
                    myeventSwipe.setEnabled(true);
                }
                myeventSwipe.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });
        myeventWeb.getSettings().setJavaScriptEnabled(true);
        myeventWeb.addJavascriptInterface(new MyEventActivity.JsInterface(this), "android");
        myeventWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myeventWeb.setWebChromeClient(new WebChromeClient());
        myeventWeb.getSettings().setUseWideViewPort(true);
        myeventWeb.getSettings().setDomStorageEnabled(true);
        myeventWeb.getSettings().setBuiltInZoomControls(true);
        myeventWeb.getSettings().setSupportZoom(true);
        myeventWeb.getSettings().setLoadWithOverviewMode(true);
        myeventWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myeventSwipe.setOnRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in the WebView and consumes the event; only when there is no
        // history does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myeventWeb.canGoBack()) {
            myeventWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.myevent_iv_back, R.id.myevent_join, R.id.myevent_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myevent_iv_back:
                if (myeventWeb.canGoBack()) {
                    myeventWeb.goBack();
                } else
                    finish();
                break;
            case R.id.myevent_join:
                myeventJoinLine.setVisibility(View.VISIBLE);
                myeventStartLine.setVisibility(View.INVISIBLE);
                myeventJoinTv.setTextColor(getResources().getColor(R.color.colormain));
                myeventStartTv.setTextColor(Color.BLACK);
                // The flag is set before loadUrl so that the join tab's page replaces all earlier
                // history once it is recorded.
                needClearHistory = true;
                type = 2;
                // Storing the new url makes onRefresh and isSameOrigin use the current tab's
                // address.
                url = "http://203.0.113.10:8080/ChongWu/user/toEventList?sessionId=" + sessionId + "&actType=" + type;
                myeventWeb.loadUrl(url);
                break;
            case R.id.myevent_start:
                myeventJoinLine.setVisibility(View.INVISIBLE);
                myeventStartLine.setVisibility(View.VISIBLE);
                myeventJoinTv.setTextColor(Color.BLACK);
                myeventStartTv.setTextColor(getResources().getColor(R.color.colormain));
                needClearHistory = true;
                type = 3;
                url = "http://203.0.113.10:8080/ChongWu/user/toEventList?sessionId=" + sessionId + "&actType=" + type;
                myeventWeb.loadUrl(url);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads url for the current tab. Refresh is enabled only when there is no back history,
        // so this is normally the page already shown.
        myeventWeb.loadUrl(url);
    }


    /**
     * Compares links against the current tab's url. The two tabs differ only in their query, so
     * switching tabs does not change which links stay inside the WebView.
     */
    private boolean isSameOrigin(String target) {
        Uri page = Uri.parse(url);
        Uri dest = Uri.parse(target);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(dest.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(dest.getHost())
                && page.getPort() == dest.getPort();
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void toDetail(String url, int id, int actType) {
            Intent toDetailIntent = new Intent(MyEventActivity.this, EventDetailActivity.class);
            toDetailIntent.putExtra("url", url);
            toDetailIntent.putExtra("id", id);
            toDetailIntent.putExtra("actType", actType);
            startActivity(toDetailIntent);
        }

    }

}
