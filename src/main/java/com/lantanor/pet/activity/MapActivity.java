/*
 * Shows a server-rendered map page in a WebView, with a horizontal strip of nearby people below
 * it. Baidu location fixes, requested every ten minutes once the client starts, overwrite the
 * shared lat and lng fields and trigger getNearPop. getNearPop fetches the first page of ten
 * nearby users and replaces the strip's data. Links inside the page stay in the WebView only when
 * their scheme, host and port match url; any other link goes to an external viewer. The page can
 * open a user's profile through the object exposed as "android", and tapping the more area passes
 * the current coordinates to a full list screen.
 */
package com.lantanor.pet.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.NearPersonAdapter;
import com.lantanor.pet.model.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends BaseActivity {

    /**
     * Created and started in onCreate and stopped in onDestroy.
     */
    LocationClient locationClient;

    @BindView(R.id.map_webView)
    WebView mapWebView;
    @BindView(R.id.map_morebody)
    LinearLayout mapMorebody;
    private String city;
    @BindView(R.id.map_avater_container)
    RecyclerView mapAvaterContainer;

    /**
     * Rebuilt from scratch on each successful nearPop response and handed to the adapter whole.
     */
    private List<Person> personList;
    private NearPersonAdapter nearPersonAdapter;
    @BindView(R.id.map_iv_back)
    ImageView mapIvBack;
    /**
     * Starting coordinates used until the first fix arrives; if the more area is tapped before any
     * fix, these values are sent.
     */
    private double lat = 36.0;
    private double lng = 120.0;
    /**
     * sessionId comes from shared preferences; url is the page loaded in onCreate and the
     * reference that isSameOrigin compares links against.
     */
    private String sessionId, url;
    /**
     * Created when the field is initialised, so it already exists when onCreate registers it with
     * the location client.
     */
    public MyLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // The adapter is created before the location client starts, so it exists by the time any
        // fix calls getNearPop.
        initNearPersonAdapter();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes arrive in the bd09ll coordinate type, and lat and lng forward them to the server
        // unchanged.
        option.setCoorType("bd09ll");
        option.setScanSpan(600 * 1000);  //设置定位启动后的定位请求时间间隔,设置为10分钟
        locationClient.setLocOption(option);
        locationClient.start();
        // The strip's size does not depend on its content, which lets RecyclerView skip a full
        // relayout when the data changes.
        mapAvaterContainer.setHasFixedSize(true);
        LinearLayoutManager linear = new LinearLayoutManager(this,
                OrientationHelper.HORIZONTAL, false);
        mapAvaterContainer.setLayoutManager(linear);
        sessionId = SharedPreferenceUtil.getSharedStringData(MapActivity.this, "sp_user_sessionId");
        url = "http://203.0.113.10:8080/ChongWu/user/toMap?sessionId=" + sessionId;
        mapWebView.loadUrl(url);
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own:
                // same-origin links are loaded explicitly and all others go to the system.
                if (isSameOrigin(url)) {
                    mapWebView.loadUrl(url);
                } else {
                    try {
                        // Any app that handles ACTION_VIEW for the URI opens it; if there is none,
                        // the exception is swallowed and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                return true;
            }
        });
        mapWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts as window.android; only the methods marked
        // @JavascriptInterface can be called from the page.
        mapWebView.addJavascriptInterface(new JsInterface(MapActivity.this), "android");
        // Skips the HTTP cache, so each load fetches fresh content from the server.
        mapWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mapWebView.setWebChromeClient(new WebChromeClient());
        mapWebView.getSettings().setUseWideViewPort(true);
        mapWebView.getSettings().setDomStorageEnabled(true);
        mapWebView.getSettings().setBuiltInZoomControls(true);
        mapWebView.getSettings().setSupportZoom(true);
        mapWebView.getSettings().setLoadWithOverviewMode(true);
        mapWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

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
        public void showPersonal(int userId) {
            Intent intent = new Intent(MapActivity.this, PersonalActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

    }

    private void initNearPersonAdapter() {
        nearPersonAdapter = new NearPersonAdapter(new ArrayList<Person>());
        nearPersonAdapter.openLoadAnimation();
        nearPersonAdapter.setAutoLoadMoreSize(10);
        // Child-click listener on the strip; only a click on the avatar child view opens a
        // profile, and clicks on other children match no case.
        mapAvaterContainer.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which setNewData replaces as a
                // whole.
                Person person = (Person) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_near_nearbody_avater:
                        Intent personIntent = new Intent(MapActivity.this, PersonalActivity.class);
                        // Sends id, name and face to the profile screen, whereas the JavaScript
                        // path sends only userId.
                        personIntent.putExtra("userId", person.getUserId());
                        personIntent.putExtra("userName", person.getUserName());
                        personIntent.putExtra("face", person.getFace());
                        startActivity(personIntent);
                }
            }
        });

        mapAvaterContainer.setAdapter(nearPersonAdapter);
    }

    private void getNearPop() {
        RequestManager.getInstance(getApplicationContext())
                .nearPop("" + lat, "" + lng, 1, 10, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        if (result != null) {
                            String msg = result.optString("msg");
                            // A msg of "0" means success; any other msg is shown to the user in a
                            // toast. A null result is ignored without any message.
                            if (msg.equals("0")) {
                                JSONArray array = result.optJSONArray("list");
                                // A success that has no list array leaves the strip as it was.
                                if (array != null) {
                                    personList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        Person person = new Person();
                                        person.parse(array.optJSONObject(i));
                                        personList.add(person);
                                    }
                                    nearPersonAdapter.setNewData(personList);
                                    // Tells the adapter that loading is finished, so only this
                                    // single page of results fills the strip.
                                    nearPersonAdapter.loadMoreEnd(true);
                                }
                            } else {
                                Toast.makeText(MapActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(MapActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        // Opens the login screen without finishing this activity, so the location
                        // client keeps running until onDestroy.
                        Toast.makeText(MapActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(MapActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
    }

    @OnClick({R.id.map_iv_back, R.id.map_morebody})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.map_iv_back:
                finish();
                break;
            case R.id.map_morebody:
                Intent personListIntent = new Intent(MapActivity.this, PersonListActivity.class);
                // The list screen receives the mode "nearperson" and the coordinates as strings,
                // for example lat 36.0 arrives as "36.0".
                personListIntent.putExtra("loadInfo", "nearperson");
                personListIntent.putExtra("lat", lat + "");
                personListIntent.putExtra("lng", lng + "");
                startActivity(personListIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before teardown so that no further getNearPop calls are made for
        // this screen.
        locationClient.stop();
        super.onDestroy();
    }

    public class MyLocationListener implements BDLocationListener {

        //接收异步返回的定位结果，参数是BDLocation类型参数
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each non-null fix overwrites lat and lng and then fetches nearby people again with
            // the new values.
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                getNearPop();
            }

        }

        //接收异步返回的网络状态信息
        @Override
        public void onConnectHotSpotMessage(String message, int state) {

        }

    }

}
