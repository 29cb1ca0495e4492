/*
 * Shows bloodline pages from a web service in a WebView, with the stored session id in the start
 * address, plus pull-to-refresh, back navigation and sharing. Page JavaScript reaches the activity
 * through the object registered as "android". Through it the page can ask for a confirmation
 * dialog before the app calls back into the page, supply share text, image and id, or open
 * LoginActivity. File inputs in the pages are handled by the chrome client, which starts an image
 * chooser; onActivityResult hands the picked image or camera photo back to the page. The share
 * button appears only on detail pages, and showShare uses whatever values the page last supplied.
 */
package com.lantanor.pet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.util.ImageFilePath;

import java.io.File;
import java.io.IOException;

public class BloodActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.blood_back)
    LinearLayout bloodBack;
    @BindView(R.id.blood_finish)
    TextView bloodFinish;
    @BindView(R.id.blood_share)
    ImageView bloodShare;
    @BindView(R.id.blood_webView)
    WebView bloodWebView;
    @BindView(R.id.blood_swipe)
    SwipeRefreshLayout bloodSwipe;
    private String sessionId;
    private int IsLogin;
    private String url;
    private boolean needClearHistory = false;
    /**
     * Share values are written only by shareParameter from page JavaScript and stay null until the
     * page calls it.
     */
    private String shareId;
    private String shareImg;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood);
        ButterKnife.bind(this);
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        sessionId = SharedPreferenceUtil.getSharedStringData(this, "sp_user_sessionId");
        // url is the start page, the target of onRefresh, and the origin that isOwnPage compares
        // against.
        url = "http://203.0.113.10:8080/ChongWu/user/toBloodList?sessionId=" + sessionId;

        bloodWebView.loadUrl(url);

        bloodWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link here keeps all navigation inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                bloodWebView.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Refresh reloads the start address, so pull-to-refresh is offered only when no
                // deeper page is open.
                if (bloodWebView.canGoBack()) {
                    bloodSwipe.setEnabled(false);
                } else {
                    bloodSwipe.setEnabled(true);
                }
                bloodSwipe.setRefreshing(false);
                super.onPageFinished(view, url);
                // The share button is shown and clickable only while the finished page's address
                // contains "toBloodDetails"; INVISIBLE keeps its space in the layout.
                if (url.contains("toBloodDetails")) {
                    bloodShare.setVisibility(View.VISIBLE);
                    bloodShare.setClickable(true);
                } else {
                    bloodShare.setVisibility(View.INVISIBLE);
                    bloodShare.setClickable(false);
                }
            }
        });
        bloodWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts see JsInterface as the global object "android"; its methods run off the UI
        // thread, which is why those that touch views post their work with runOnUiThread.
        bloodWebView.addJavascriptInterface(new JsInterface(this), "android");//添加js监听 这样html就能调用客户端
        bloodWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The custom chrome client is what lets file inputs in the pages open a chooser; the plain
        // one in AdWebActivity has no such handling.
        bloodWebView.setWebChromeClient(mWebChromeClient);
        bloodWebView.getSettings().setUseWideViewPort(true);
        //启用支持Html5的DOM storage API 的功能
        bloodWebView.getSettings().setDomStorageEnabled(true);
        //设置支持缩放的功能
        bloodWebView.getSettings().setBuiltInZoomControls(true);
        //支持放大、缩小
        bloodWebView.getSettings().setSupportZoom(true);
        //设置加载进来的页面自适应手机屏幕
        bloodWebView.getSettings().setLoadWithOverviewMode(true);
        bloodWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        bloodSwipe.setOnRefreshListener(this);
    }

    /**
     * Serves file-input requests from the page. The openFileChooser overloads offer only an image
     * picker from content providers and are answered under FILECHOOSER_RESULTCODE.
     * onShowFileChooser may also offer the camera and is answered under INPUT_FILE_REQUEST_CODE.
     * Each stores the page's callback so onActivityResult can complete it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        // file upload callback (hidden method)
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Stored so onActivityResult can pass the chosen URI, or null, back to the page.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                // A callback still pending from an earlier chooser is answered with null first, so
                // the page is not left waiting on it once it is replaced.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera option is offered only if some app can handle the capture intent and the
            // target file was prepared; otherwise only the gallery picker is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    // At this point mCameraPhotoPath holds the plain path set by createImageFile;
                    // just below it is replaced by its file: form.
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (Exception ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Kept with the file: scheme so onActivityResult can parse it straight into a
                    // URI when the camera returns no data, e.g. path /x/tmp.png becomes
                    // file:/x/tmp.png.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    System.out.println(mCameraPhotoPath);
                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
                System.out.println(takePictureIntent);
            } else {
                intentArray = new Intent[0];
            }
            // The chooser wraps the gallery picker and adds the camera intent, if there is one, as
            // an extra choice; its result comes back under INPUT_FILE_REQUEST_CODE.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView that this client takes charge of answering
            // filePathCallback.
            return true;
        }
    };

    private String mCameraPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The request code tells onActivityResult which kind of callback to answer: 1 for the
     * Uri-array callback from onShowFileChooser, 2 for the single-Uri callback from
     * openFileChooser.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Every capture targets the same tmp.png in the external storage root. The method sets
     * mCameraPhotoPath as a side effect and returns the File even when createNewFile fails,
     * because the IOException is only printed.
     */
    private File createImageFile() {
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/","tmp.png");
        //创建临时图片文件
        mCameraPhotoPath = storageDir.getAbsolutePath();
        if (!storageDir.exists()) {
            try {
                storageDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return storageDir;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = null;
            if (mUploadMessage != null) { //读取相册图片
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }

                if (result != null) {
                    String path = ImageFilePath.getPath(this, result);
                    if (!TextUtils.isEmpty(path)) {
                        result = Uri.parse("file:///" + path);
                    }
                }

                mUploadMessage.onReceiveValue(result);
                // Cleared so that a later result cannot answer the same callback twice.
                mUploadMessage = null;
            }
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {//读取相册或拍照图片
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (mCameraPhotoPath != null) {//相机返回的intent不带数据，照片在给它的文件里
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            // Other request codes, or an array result that has no pending callback, go to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

//     使用 addJavascriptInterface 与 js 交互

    //    接口层监听

    private class JsInterface {
        /**
         * The activity itself, passed in onCreate; used as the context for the confirmation
         * dialog.
         */
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * 向js提供的方法
         */
        @JavascriptInterface
        public void minus() {   //点击页面后，检索血统
            // The page's current address is checked before the dialog is shown and again on OK. So
            // only a page with the start address's scheme, host and port gets the confirmation or
            // the cue call carrying the session id.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isOwnPage(bloodWebView.getUrl())) {
                        return;
                    }
                    // The dialog asks the user to confirm a lookup that costs 5 of the in-app
                    // currency; cancel does nothing, and only OK runs the page's cue function.
                    EasyAlertDialogHelper.createOkCancelDiolag(mContext, "提示", "检索血统需要消耗5个元宝", "确定", "取消", true,
                            new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doCancelAction() {
                                }

                                @Override
                                public void doOkAction() {
                                    if (isOwnPage(bloodWebView.getUrl())) {
                                        // Calls the page's JavaScript function cue with the
                                        // session id as a single-quoted string argument.
                                        bloodWebView.loadUrl("javascript:cue('" + sessionId + "')");
                                    }
                                }
                            }).show();
                }
            });
        }

        /**
         * 获取分享参数
         */
        @JavascriptInterface
        public void shareParameter(String img, String name, String newsId) {
            // img is a path relative to the image host. These fields are written on the JavaScript
            // thread and read later on the UI thread when the user taps share.
            shareImg = "http://images.example/" + img;
            shareText = name;
            shareId = newsId;
        }

        /**
         * 向js提供的方法
         */
        @JavascriptInterface
        public void h5login(String newsId, String type) {
            // Opens LoginActivity on top of this screen; this is posted to the UI thread because
            // JavaScript calls arrive off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent askLogin = new Intent(BloodActivity.this, LoginActivity.class);
                    startActivity(askLogin);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back control, the back key only steps through WebView history; at the first
        // page it falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (bloodWebView.canGoBack()) {
                bloodWebView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Reloads the start address; onPageFinished clears the spinner and updates the share
        // button.
        bloodWebView.loadUrl(url);
    }

    private boolean isOwnPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), base.getScheme())
                && TextUtils.equals(page.getHost(), base.getHost())
                && page.getPort() == base.getPort();
    }

    @OnClick({R.id.blood_back, R.id.blood_finish, R.id.blood_share})
    public void onViewClicked(View view) {
        // Back steps through history before finishing, finish leaves at once, and share opens the
        // share sheet for the current page values.
        switch (view.getId()) {
            case R.id.blood_back:
                if (bloodWebView.canGoBack()) {
                    bloodWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.blood_finish:
                finish();
                break;
            case R.id.blood_share:
                showShare();
                break;
        }
    }

    //分享
    private void showShare() {
        // Builds a share sheet with a fixed title and the page-supplied text. The link comes from
        // shareId and is added per platform in the callback, since no URL is set on oks itself.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        oks.setText(shareText);
        // Local url shadows the field, so the share link is unrelated to the page address used by
        // isOwnPage and onRefresh.
        final String url = "http://share.example:8080/ChongWu/user/toBloodH5?newsId=" + shareId;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // For this platform the URL field is cleared and the link is appended to the text
                // instead, with the image taken from shareImg.
                if ("SinaWeibo".equals(platform.getName())) {
                    shareParams.setUrl(null);
                    //设置显示的图片
                    shareParams.setImageUrl(shareImg);
                    shareParams.setText(shareText + url);
                }
                // The other two named platforms get a web-page card with title, link, image and
                // text; any platform not named keeps the defaults set on oks.
                if ("Wechat".equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("世界萌宠");
                    shareParams.setUrl(url);
                    shareParams.setImageUrl(shareImg);
                    shareParams.setText(shareText);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("世界萌宠");
                    shareParams.setUrl(url);
                    shareParams.setImageUrl("");
                    shareParams.setImageUrl(shareImg);
                    shareParams.setText(shareText);
                }
            }
        });
        oks.show(this);
    }
}
