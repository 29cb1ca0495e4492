// Stand-in for ShareSDK's OnekeyShare: a plain dialog lists the platforms; the one picked gets the
// title and text, the customize callback fits them, and as there is no share service here the share
// completes at once and says so in a Toast.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Share dialog.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {"SinaWeibo", "Wechat", "WechatMoments"};
    private static final String[] LABELS = {"新浪微博", "微信好友", "微信朋友圈"};

    private String title;
    private String text;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Signs in through the web page rather than the platform's app.
     */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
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
                        Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
                        platform.SSOSetting(ssoDisabled);
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setTitle(title);
                        params.setText(text);
                        if (customizeCallback != null) {
                            customizeCallback.onShare(platform, params);
                        }
                        Toast.makeText(context, "已分享到" + LABELS[which], Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
