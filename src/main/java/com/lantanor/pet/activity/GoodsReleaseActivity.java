/*
 * Lets the user publish a goods listing with up to nine photos, a description, a price, a type
 * chosen from a server-loaded list, and a city filled in from the device location. onCreate starts
 * periodic location updates, and each fix is stored in lat and lng and reverse-geocoded. The
 * geocoding result writes the city name into the location text view, which is read back when
 * publishing. The type list is fetched once at startup into typeList and typeArray, which the
 * picker reads by a shared index. Pressing release validates the inputs, uploads them through
 * RequestManager behind a loading dialog, and on success charges the account before closing.
 */
package com.lantanor.pet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.ReleaseImgAdapter;
import com.lantanor.pet.model.TypeList;
import com.lantanor.pet.view.ImageGridView;
import com.lantanor.pet.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsReleaseActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        ReleaseImgAdapter.OnCloseClickListener {

    @BindView(R.id.releasegoods_iv_back)
    ImageView releasegoodsIvBack;
    @BindView(R.id.releasegoods_release)
    ImageView releasegoodsRelease;
    @BindView(R.id.releasegoods_content)
    EditText releasegoodsContent;
    @BindView(R.id.releasegoods_image)
    ImageGridView releasegoodsImage;
    @BindView(R.id.releasegoods_location)
    TextView releasegoodsLocation;
    @BindView(R.id.releasegoods_price)
    EditText releasegoodsPrice;
    @BindView(R.id.releasegoods_type)
    TextView releasegoodsType;
    /**
     * Tags the image-picker launch so onActivityResult only applies results that come back from
     * it.
     */
    private static final int REQUEST_CODE = 1024;

    private ReleaseImgAdapter ImgAdapter;
    /**
     * How many more images the picker may return; it starts at 9, drops by the number picked and
     * rises by one per removal, e.g. picking 3 leaves 6, and removing one then makes it 7.
     */
    private int SELECTLIMIT = 9;


    /**
     * Selected images; this list is handed to ReleaseImgAdapter, so each change here is followed
     * by notifyDataSetChanged, and it is also the media uploaded on release.
     */
    private ArrayList<BaseMedia> medias = new ArrayList<>();

    private String content;
    private double price;
    /**
     * Server id of the chosen goods type; it stays 0 until the picker sets it, and release treats
     * 0 as nothing chosen.
     */
    private int type;
    /**
     * Latest fix written by MyLocationListener; both stay 0.0 until the first location arrives and
     * are sent as they are on release.
     */
    private double lat;
    private double lng;
    private String city;

    /**
     * Parsed types and their display names, filled in the same order so a picker index into
     * typeArray maps to the same entry in typeList; typeArray stays null until the type request
     * succeeds.
     */
    private List<TypeList> typeList = new ArrayList<>();
    private String[] typeArray = null;
    private LoadingDialog mLoadingDialog;

    public MyLocationListener myListener = new MyLocationListener();
    LocationClient locationClient;

    GeoCoder mSearch = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_release);
        ButterKnife.bind(this);
        mLoadingDialog = new LoadingDialog(this);
        locationClient = new LocationClient(this);// 实例化LocationClient类
        locationClient.registerLocationListener(myListener);   //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fresh fix every 1000*60*10 = 600000 ms, that is ten minutes, with GPS enabled
        // and coordinates in bd09ll form.
        option.setScanSpan(1000 * 60 * 10);
        locationClient.setLocOption(option);

        locationClient.start();

        mSearch = GeoCoder.newInstance();
        // Results of the reverse geocoding started in MyLocationListener come back to
        // onGetReverseGeoCodeResult through this listener.
        mSearch.setOnGetGeoCodeResultListener(this);


        initImgGrid();

        getGoodType();
    }

    /**
     * Loads the goods types. Only a response whose msg is "0" is parsed, with each element of
     * typeList becoming a TypeList, after which the display names are copied into typeArray. Any
     * other msg is shown as a toast, and a null response is ignored.
     */
    private void getGoodType() {
        RequestManager.getInstance(getApplicationContext()).getGoodsType(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("typeList");
                        for (int i = 0; i < array.length(); i++) {
                            TypeList type = new TypeList();
                            type.parse(array.optJSONObject(i));
                            typeList.add(type);
                        }

                        typeArray = new String[typeList.size()];
                        for (int j = 0; j < typeList.size(); j++) {
                            typeArray[j] = typeList.get(j).getType();
                        }
                    } else {
                        Toast.makeText(GoodsReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(GoodsReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                // The login screen opens on top of this one; this activity is not finished.
                Intent askLoginIntent = new Intent(GoodsReleaseActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; the result is read before the request code is checked but
        // only applied for REQUEST_CODE.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> addmedias = Boxing.getResult(data);
            if (requestCode == REQUEST_CODE) {
                // Shrinks the remaining allowance by the number just added, e.g. 9 with 4 picked
                // leaves 5 for the next launch.
                SELECTLIMIT = SELECTLIMIT - addmedias.size();
                medias.addAll(addmedias);
                ImgAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initImgGrid() {
        // The adapter receives the limit as it is now; later changes to SELECTLIMIT reach the
        // picker through the click handler, not through the adapter.
        ImgAdapter = new ReleaseImgAdapter(this, medias, SELECTLIMIT);
        releasegoodsImage.setAdapter(ImgAdapter);
        releasegoodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position right after the last image opens the picker, asking for at
                // most SELECTLIMIT more; clicks on existing images do nothing here.
                if (position == getDataSize()) {
                    BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).withMaxCount(SELECTLIMIT);
                    Boxing.of(multiImgConfig).withIntent(GoodsReleaseActivity.this, BoxingActivity.class).start(GoodsReleaseActivity.this, REQUEST_CODE);
                }
            }
        });

        // Removal clicks on a thumbnail come back to onButtonClick.
        ImgAdapter.setButtonClickListener(this);

    }

    @OnClick({R.id.releasegoods_iv_back, R.id.releasegoods_release, R.id.releasegoods_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.releasegoods_iv_back:
                finish();
                break;
            case R.id.releasegoods_release:
                content = releasegoodsContent.getText().toString();
                String pricestr = releasegoodsPrice.getText().toString();
                // The city is whatever text the location view holds, which the reverse geocoder
                // sets.
                city = releasegoodsLocation.getText().toString();

                // Checks run in the order images, price, type; the first failure shows a toast and
                // returns without sending anything.
                if (medias.size() < 1) {
                    Toast.makeText(this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (pricestr.equals("")) {
                    Toast.makeText(this, "请输入商品价格", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        // Parses the price, e.g. "12.5" gives 12.5; text that is not a number,
                        // such as "abc", is reported the same way as an empty field.
                        price = Double.valueOf(pricestr);
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入商品价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Accepts 0 through 999999 inclusive; 1000000 or any negative value is
                    // rejected.
                    if (price < 0 || price > 999999) {
                        Toast.makeText(this, "价格范围：￥0~￥999999", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (type == 0) {
                    Toast.makeText(this, "请选择商品类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                releaseGoods();
                break;
            case R.id.releasegoods_type:
                // Until the types have loaded there is nothing to pick from.
                if (typeArray == null) {
                    break;
                }
                // Builds a fresh picker on each tap, starting at the first entry, with wrap-around
                // scrolling turned off.
                OptionPicker picker = new OptionPicker(this, typeArray);
                picker.setCanceledOnTouchOutside(false);
                picker.setDividerRatio(0);
                picker.setSelectedIndex(0);
                picker.setCycleDisable(true);
                picker.setTextSize(16);

                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        releasegoodsType.setText(item);
                        // Stores the server id rather than the index, so the id is what the upload
                        // sends.
                        type = typeList.get(index).getId();

                    }
                });
                picker.show();
                break;
        }
    }

    /**
     * Uploads the listing with price, lat and lng turned into strings by concatenation, e.g. 12.5
     * becomes "12.5". Every callback dismisses the dialog before doing anything else.
     */
    private void releaseGoods() {
        mLoadingDialog.show();
        RequestManager.getInstance(getApplicationContext()).UPLOADGOODS(content, price + "", lat + "", lng + "", type, city, medias, new RequestCallBack<String>() {
            @Override
            public void onResult(String response) {
                mLoadingDialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.optString("msg");
                        // On msg "0" the goods is published, and a second request charges the
                        // account for it; the activity closes only when that request returns a
                        // result.
                        if (msg.equals("0")) {
                            Toast.makeText(GoodsReleaseActivity.this, "商品发布成功,消耗300元宝", Toast.LENGTH_SHORT).show();
                            RequestManager.getInstance(getApplicationContext()).changeGoldBean("goods", new RequestCallBack<JSONObject>() {
                                @Override
                                public void onResult(JSONObject response) {
                                    finish();
                                }

                                // A failed charge request leaves the activity open and shows no
                                // message.
                                @Override
                                public void onError() {

                                }

                                @Override
                                public void onReLogin() {
                                    Toast.makeText(GoodsReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent askLogin = new Intent(GoodsReleaseActivity.this, LoginActivity.class);
                                    startActivity(askLogin);
                                }
                            });
                        } else {
                            Toast.makeText(GoodsReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {
                mLoadingDialog.dismiss();
                Toast.makeText(GoodsReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                mLoadingDialog.dismiss();
                Toast.makeText(GoodsReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsReleaseActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * Counts the selected images and treats a null list as empty.
     */
    private int getDataSize() {
        return this.medias == null ? 0 : this.medias.size();
    }

    @Override
    public void onButtonClick(int position) {
        // The position from the adapter is used directly as the index into medias.
        medias.remove(position);
        // 删除一张图片后可再选一张
        SELECTLIMIT = SELECTLIMIT + 1;
        ImgAdapter.notifyDataSetChanged();
    }

    /**
     * Forward geocoding is never requested here, so this callback has nothing to do.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code shows a toast and leaves the location text unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //反地理编码失败
            Toast.makeText(GoodsReleaseActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        }else {
            String city = reverseGeoCodeResult.getAddressDetail().city;
            // Drops a trailing 市 from the city name, so a name ending in it is shown one character
            // shorter; other names are shown unchanged.
            if(city.endsWith("市")){
                city=city.substring(0,city.length()-1);
            }
            //反地理编码成功
            releasegoodsLocation.setText(city);
        }
    }

    /**
     * Inner class, so each fix can write the activity's lat and lng, which release later sends,
     * and can start a reverse geocode on mSearch.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are skipped, and the previous coordinates are kept.
            if (location!= null){
                lat = location.getLatitude();
                lng = location.getLongitude();

                LatLng ptCenter = new LatLng(lat, lng);
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and releases the geocoder before the activity goes away.
        locationClient.stop();
        // Location updates stop before the geocoder is destroyed, because each update calls
        // mSearch.reverseGeoCode.
        mSearch.destroy();
        super.onDestroy();
    }
}
