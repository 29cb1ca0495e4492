// Stand-in for ShareSDK's Platform: there is no Weibo or WeChat service here, so a sign-in (showUser)
// answers at once with the account the stand-in holds for the platform: Java system properties
// sharesdk.<name>.id/.name/.gender/.icon (name SinaWeibo, Wechat...), with fixed defaults. The
// sign-in is remembered in the app's preferences until removeAccount.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A sign-in and share platform.
 */
public class Platform {

    /** Share type of a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    /** Action code of showUser. */
    private static final int ACTION_USER_INFOR = 8;

    private static final String PREFS = "sharesdk_stand_in";

    /**
     * What is shared to a platform. Nothing is sent here, so none of it is kept.
     */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setShareType(int shareType) {
        }
    }

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb(this);
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * True to sign in through the web page rather than the platform's app; both end alike here.
     */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isAuthValid() {
        return prefs().getBoolean(name, false);
    }

    /**
     * Forgets the sign-in.
     */
    public void removeAccount(boolean removeCookie) {
        prefs().edit().remove(name).apply();
    }

    /**
     * Signs in and fetches the user: the listener gets onComplete on the main thread with the user
     * map (id, name, gender, avatar_large), and getDb() then gives the same account.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prefs().edit().putBoolean(name, true).apply();
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", account("id"));
                res.put("name", account("name"));
                res.put("gender", account("gender"));
                res.put("avatar_large", account("icon"));
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /** A field of the account held for this platform. */
    String account(String field) {
        String fallback;
        boolean weibo = "SinaWeibo".equals(name);
        switch (field) {
            case "id":
                fallback = weibo ? "1900000001" : "oWx0000000000000000000001";
                break;
            case "name":
                fallback = weibo ? "微博萌宠" : "微信萌宠";
                break;
            case "gender":
                fallback = weibo ? "f" : "m";
                break;
            default:
                fallback = "";
        }
        return System.getProperty("sharesdk." + name + "." + field, fallback);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
