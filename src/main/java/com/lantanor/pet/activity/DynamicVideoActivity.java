/*
 * Plays one video full screen from a URL passed in the launching intent and lets the user save it
 * to a DCIM subfolder. A download first asks the server through RequestManager whether it is
 * allowed, then asks the user to confirm. Only then does FileDownloader fetch the file into that
 * folder. After a completed download, a second server call records the charge and a media-scan
 * broadcast makes the file visible to gallery apps. Leaving the screen releases the player.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.json.JSONObject;

public class DynamicVideoActivity extends BaseActivity {
    @BindView(R.id.dynamicvideo_iv_back)
    ImageView dynamicvideoIvBack;
    @BindView(R.id.dynamicvideo_iv_download)
    ImageView dynamicvideoIvDownload;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    /**
     * Read once from the "videourl" extra; the same string is both the playback source and the
     * download source.
     */
    private String videourl;
    /**
     * Target folder for downloads, built in onCreate as the public DCIM directory plus a fixed
     * subfolder name.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; the flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dynamic_video);
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "世界萌宠";
        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        videourl = getIntent().getStringExtra("videourl");
        // The player needs its source set before its start button is clicked below; the title is
        // left empty.
        videoplayer.setUp(videourl, JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
        videoplayer.backButton.setVisibility(View.GONE);
        // Simulates a tap on the start button so playback begins without user action.
        videoplayer.startButton.performClick();
        videoplayer.loop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player instance whenever the screen is left, so audio does not
        // keep playing in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @OnClick({R.id.dynamicvideo_iv_back, R.id.dynamicvideo_iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dynamicvideo_iv_back:
                finish();
                break;
            case R.id.dynamicvideo_iv_download:
                // The server decides whether a download is allowed: msg "0" continues to the
                // confirmation dialog. Any other msg is shown to the user as a toast. A null
                // response does nothing.
                RequestManager.getInstance(getApplicationContext()).checkGoldBean("download", new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                downloadVideo();
                            } else {
                                Toast.makeText(DynamicVideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(DynamicVideoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(DynamicVideoActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(DynamicVideoActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
                break;
        }
    }

    /**
     * Opens the confirmation dialog; only its OK action starts the download, and cancelling does
     * nothing.
     */
    public void downloadVideo() {
        // The name is the current time in milliseconds, so 1500000000000 gives
        // "<path>/1500000000000.mp4" and repeated downloads do not overwrite each other.
        String filename = System.currentTimeMillis() + ".mp4";
        final String filepath = path + File.separator + filename;
        EasyAlertDialogHelper.createOkCancelDiolag(this, "提示", "下载视频需要消耗10个元宝", "确定", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                // Passing false to setPath makes filepath the exact target file rather than a
                // directory; start() queues the task, and the listener reports its progress.
                FileDownloader.getImpl().create(videourl).setPath(filepath, false).setListener(
                        new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Shown once when the task is queued; progress, paused and warn
                                // events are ignored.
                                Toast.makeText(DynamicVideoActivity.this, "视频下载中，请稍候", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                Toast.makeText(DynamicVideoActivity.this, "视频已下载到相册", Toast.LENGTH_SHORT).show();
                                // The charge is recorded only after the file has completed, so an
                                // error leaves the user uncharged.
                                changeGoldBean();
                                Uri localUri = Uri.parse("file://" + filepath);
                                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                localIntent.setData(localUri);
                                sendBroadcast(localIntent);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // A failed download only shows a toast; the task is not retried.
                                Toast.makeText(DynamicVideoActivity.this, "视频下载遇到问题，请检查网络环境及手机可用存储空间后重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        }
                ).start();
            }
        }).show();
    }

    /**
     * Tells the server that a download took place; a success toast is shown only when msg is "0",
     * and other replies stay silent.
     */
    private void changeGoldBean() {
        RequestManager.getInstance(getApplicationContext()).changeGoldBean("download", new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null && response.optString("msg").equals("0")) {
                    Toast.makeText(DynamicVideoActivity.this, "下载视频成功，消耗10元宝", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicVideoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicVideoActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(DynamicVideoActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }
}
