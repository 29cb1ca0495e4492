// Stand-in for ShareSDK's OnekeyShare: a plain dialog lists the platforms; the customize callback
// fits the share to the one picked, and as there is no share service here the share completes at
// once and says so in a Toast.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Share dialog. Nothing is sent, so the title and text are not kept.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {"SinaWeibo", "Wechat", "WechatMoments"};
    private static final String[] LABELS = {"新浪微博", "微信好友", "微信朋友圈"};

    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    /**
     * Signs in through the web page rather than the platform's app; both end alike here.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * Shows the platform list; a pick shares to that platform.
     */
    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customizeCallback.onShare(ShareSDK.getPlatform(context, PLATFORMS[which]),
                                new Platform.ShareParams());
                        Toast.makeText(context, "已分享到" + LABELS[which], Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
