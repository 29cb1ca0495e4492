// Stand-in for ShareSDK's entry: gives the platforms the screens sign in and share with.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Gives a platform by name.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    /**
     * The platform of that name (SinaWeibo, Wechat, WechatMoments), or null for another name.
     */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if ("WechatMoments".equals(name)) {
            return new Platform(context, name);
        }
        return null;
    }
}
