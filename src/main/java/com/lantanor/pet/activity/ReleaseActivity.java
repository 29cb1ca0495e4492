/*
 * Lets the user write and publish a post of one of three kinds, picked by the intent's "type"
 * extra: text only, text with pictures, or text with one video. Media come back from the Boxing
 * picker in onActivityResult and are kept in medias, which the grid adapter shows and
 * onButtonClick trims. For a video post, the first frame is also saved as a cover file. A location
 * client keeps refreshing lat and lng and triggers a reverse geocode whose city name is shown. The
 * release button checks the input for the current kind, then releaseDynamic sends one of three
 * requests.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
import com.lantanor.pet.view.ImageGridView;
import com.lantanor.pet.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements OnGetGeoCoderResultListener, ReleaseImgAdapter.OnCloseClickListener {

    /**
     * Request code shared by the picture picker and the video picker; onActivityResult only
     * handles results that carry it.
     */
    private static final int REQUEST_CODE = 1024;
    @BindView(R.id.releaseimagetext_release)
    TextView releaseimagetextRelease;
    @BindView(R.id.releaseimagetext_image)
    ImageGridView releaseimagetextImage;
    @BindView(R.id.releaseimagetext_location)
    TextView releaseimagetextLocation;
    @BindView(R.id.releaseimagetext_content)
    EditText releaseimagetextContent;
    @BindView(R.id.releaseimagetext_iv_back)
    ImageView releaseimagetextIvBack;
    /**
     * How many more items the picker may add. It starts at 9, is set to 1 for video, shrinks with
     * each pick and grows by one with each removal.
     */
    private int SELECTLIMIT = 9;
    /**
     * 0 for pictures, 1 for video; it is read once when initImgGrid builds the adapter, so it must
     * be set before that call.
     */
    private int mediatype = 0;
    private ReleaseImgAdapter ImgAdapter;
    /**
     * Picked media in display order; it is handed to the adapter, and each change here is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<BaseMedia> medias = new ArrayList<>();
    /**
     * Post kind from the intent. Every branch in the class compares it with "imagetext", "text" or
     * "video", and no branch handles any other value.
     */
    private String type;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_image_text);
        ButterKnife.bind(this);
        mLoadingDialog = new LoadingDialog(this);
        type = getIntent().getStringExtra("type");
        // The grid is built only for the two media kinds; for "text", ImgAdapter stays null and
        // the grid is hidden.
        if (type.equals("imagetext")) {
            releaseimagetextImage.setVisibility(View.VISIBLE);
            mediatype = 0;
            initImgGrid();
        } else if (type.equals("text")) {
            releaseimagetextImage.setVisibility(View.GONE);
        } else if (type.equals("video")) {
            releaseimagetextImage.setVisibility(View.VISIBLE);
            // A video post holds one file, so the picker limit drops to 1 and the adapter is told
            // to show video through mediatype 1.
            SELECTLIMIT = 1;
            mediatype = 1;
            initImgGrid();
        }
        //初始化百度地图
        //声明LocationClient类
        locationClient = new LocationClient(this);
        //注册监听函数
        locationClient.registerLocationListener(myListener);
        // GPS is on, coordinates use the bd09ll system, and fixes repeat with a scan span of
        // 600000; each fix is delivered to myListener.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll");
        option.setScanSpan(600000);
        locationClient.setLocOption(option);
        //启动定位
        locationClient.start();

        // Reverse geocode results for the fixes come back to this activity's
        // onGetReverseGeoCodeResult.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Builds the media grid from the current medias, limit and media kind, and registers this
     * activity for the adapter's close-button clicks.
     */
    private void initImgGrid() {
        ImgAdapter = new ReleaseImgAdapter(this, medias, SELECTLIMIT, mediatype);
        releaseimagetextImage.setAdapter(ImgAdapter);
        releaseimagetextImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at index getDataSize(), just past the picked items, opens the
                // picker; for example, with two pictures picked it is position 2, and taps on
                // other cells do nothing here.
                if (position == getDataSize()) {
                    if (type.equals("imagetext")) {
                        //最多选择SELECTLIMIT张图片
                        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                .needCamera(R.drawable.ic_boxing_camera_white).withMaxCount(SELECTLIMIT);
                        // Multi-picture picker with a camera entry, capped at the remaining
                        // SELECTLIMIT rather than the full nine.
                        Boxing.of(config).withIntent(ReleaseActivity.this, BoxingActivity.class)
                                .start(ReleaseActivity.this, REQUEST_CODE);
                    }
                    if (type.equals("video")) {
                        // The video picker gets no max count here and uses its own play icon for
                        // durations.
                        BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO)
                                .needCamera(R.drawable.ic_video_white)
                                .withVideoDurationRes(R.drawable.ic_boxing_play);
                        Boxing.of(videoConfig).withIntent(ReleaseActivity.this, BoxingActivity.class)
                                .start(ReleaseActivity.this, REQUEST_CODE);
                    }
                }
            }
        });
        // Close-button taps in the grid come back to onButtonClick with the item's position.
        ImgAdapter.setButtonClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves medias, the limit and the files unchanged.
        if (resultCode == RESULT_OK) {
            final ArrayList<BaseMedia> addmedias;
            switch (requestCode) {
                case REQUEST_CODE:
                    addmedias = Boxing.getResult(data);
                    // The remaining limit shrinks by the number added; for example, a limit of 9
                    // with 4 pictures picked leaves 5 for the next pick.
                    SELECTLIMIT = SELECTLIMIT - addmedias.size();
                    medias.addAll(addmedias);
                    ImgAdapter.notifyDataSetChanged();
                    //如果为视频，则保存视频第一帧图片用于上传
                    if (type.equals("video")) {
                        // video holds the picked file to upload, and its first frame becomes the
                        // cover img.
                        video = new File(addmedias.get(0).getPath());
                        Bitmap bitmap = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        //根据文件路径设置数据源
                        retriever.setDataSource(medias.get(0).getPath());
                        //获得第一帧图片
                        bitmap = retriever.getFrameAtTime();
                        try {
                            retriever.release();
                            // If no frame could be decoded, saveFile throws and img is not set, so
                            // release keeps asking for a video.
                            img = saveFile(bitmap, "videoimg.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Count of picked items, 0 if medias is null; it is also the position of the add cell.
     */
    private int getDataSize() {
        return medias == null ? 0 : medias.size();
    }

    /**
     * Back closes the screen. Release first checks that the current kind has what it needs: at
     * least one picture, text that is neither empty nor the word "null", or both a video and its
     * cover.
     */
    @OnClick({R.id.releaseimagetext_iv_back, R.id.releaseimagetext_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.releaseimagetext_iv_back:
                finish();
                break;
            case R.id.releaseimagetext_release:
                if (type.equals("imagetext")) {
                    if (medias.size() < 1) {
                        Toast.makeText(this, "  " + "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        releaseDynamic();
                    }
                } else if (type.equals("text")) {
                    if (releaseimagetextContent.getText().toString().equals("") || releaseimagetextContent.getText().toString().equals("null")) {
                        Toast.makeText(this, "请输入要发布的文字", Toast.LENGTH_SHORT).show();
                    } else {
                        releaseDynamic();
                    }
                } else if (type.equals("video")) {
                    if (img == null || video == null) {
                        Toast.makeText(this, "  " + "请添加视频文件", Toast.LENGTH_SHORT).show();
                    } else {
                        releaseDynamic();
                    }
                }
                break;
        }
    }

    /**
     * Latest fix. Both stay 0.0 until the first location arrives, so an early post sends "0.0" for
     * each through the string concatenation.
     */
    private double lat, lng;
    /**
     * Cover image and video file for a video post; release needs both non-null, and onButtonClick
     * clears them.
     */
    private File img, video;

    /**
     * 将bitmap保存到缓存目录
     *
     * @param bm
     * @param fileName
     * @throws IOException
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        // Writes bm as a JPEG at quality 80 to videoimage/fileName under the cache directory and
        // returns that file. The caller always passes the same name, so each new cover overwrites
        // the last one.
        String path = this.getCacheDir().getAbsolutePath() + "/videoimage/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        // A video whose first frame can't be decoded gives no cover, so the post asks for a video.
        if (bm == null) {
            throw new IOException("no frame to save");
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    /**
     * 发布动态
     */
    private void releaseDynamic() {
        // The typed content and the current coordinates go with every kind of request. The loading
        // dialog is shown before the request and dismissed in each callback.
        String content = releaseimagetextContent.getText().toString();
        mLoadingDialog.show();
        if (type.equals("text")) {
            // Text post: this callback gets parsed JSON. A "msg" of "0" means success; any other
            // value is shown as the error text, and a null object shows nothing.
            RequestManager.getInstance(this).releaseText(content, "" + lat, "" + lng, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject object) {
                    mLoadingDialog.dismiss();
                    if (object != null) {
                        String resultcode = object.optString("msg");
                        if (resultcode.equals("0")) {
                            Toast.makeText(ReleaseActivity.this, "文字动态发布成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("release", 1);
                            // Hands result code 2 and the extra "release" = 1 back to the starting
                            // activity before closing.
                            setResult(2, intent);
                            finish();
                        } else {
                            Toast.makeText(ReleaseActivity.this, resultcode, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ReleaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else if (type.equals("imagetext")) {
            // Picture post: sends medias with the text. The reply arrives as a string and is
            // parsed here; text that is not JSON is only logged.
            RequestManager.getInstance(this).releaseImageText(content, "" + lat, "" + lng, medias, new RequestCallBack<String>() {
                @Override
                public void onResult(String strings) {
                    mLoadingDialog.dismiss();
                    if (strings != null) {
                        try {
                            JSONObject object = new JSONObject(strings);
                            String resultcode = object.optString("msg");
                            if (resultcode.equals("0")) {
                                Toast.makeText(ReleaseActivity.this, "图文动态发布成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("release", 1);
                                setResult(2, intent);
                                finish();
                            } else {
                                Toast.makeText(ReleaseActivity.this, resultcode, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ReleaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else if (type.equals("video")) {
            // Video post: uploads the cover img and the video file, and handles the reply the same
            // way as the picture post.
            RequestManager.getInstance(this).releaseVideoText(content, "" + lat, "" + lng, img, video, new RequestCallBack<String>() {
                @Override
                public void onResult(String strings) {
                    mLoadingDialog.dismiss();
                    if (strings != null) {
                        try {
                            JSONObject object = new JSONObject(strings);
                            String resultcode = object.optString("msg");
                            if (resultcode.equals("0")) {
                                Toast.makeText(ReleaseActivity.this, "视频动态发布成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("release", 1);
                                setResult(2, intent);
                                finish();
                            } else {
                                Toast.makeText(ReleaseActivity.this, resultcode, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    Toast.makeText(ReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ReleaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onButtonClick(int position) {
        // position comes from the adapter and is used directly as an index into medias.
        medias.remove(position);
        // 删除后可再选一个，删掉的视频不再上传
        SELECTLIMIT = SELECTLIMIT + 1;
        if (type.equals("video")) {
            img = null;
            video = null;
        }
        ImgAdapter.notifyDataSetChanged();
    }

    /**
     * On each non-null fix, stores the coordinates and asks the geocoder for the address at that
     * point; null fixes are ignored.
     */
    public class MyLocationListener implements BDLocationListener {//定位请求回调函数
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                LatLng ptCenter = new LatLng(lat, lng);//定位的经纬度
                //发起反地理编码请求(经纬度->地址信息)
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(ptCenter);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private LocationClient locationClient;
    /**
     * Registered with the location client in onCreate.
     */
    public MyLocationListener myListener = new MyLocationListener();

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing or failed result only shows a toast, and the location text keeps its previous
        // value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有找到检索结果
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            String city = result.getAddressDetail().city;
            // A city name ending in 市 loses that last character before it is shown.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            releaseimagetextLocation.setText(city);
        }
    }

    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;

    @Override
    protected void onDestroy() {
        // Stops the periodic location requests started in onCreate and releases the geocoder.
        locationClient.stop();
        mSearch.destroy();
        super.onDestroy();
    }
}
