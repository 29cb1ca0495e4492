/*
 * Reads and writes the app's settings in one private preferences file through static calls. Each
 * call first picks a usable context, falling back to the one stored by init. Writes use apply,
 * which updates memory at once and writes to disk in the background without reporting success.
 */
package com.lantanor.networkrequest.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * 类<code>SharedPreferenceUtil</code>读写本地配置（键见constant.SharedPreference）
 * <p/>
 * 传入的Context为null或尚未attach（字段初始化时的this、未attach的Fragment的getActivity()）时，
 * 使用Application在onCreate中通过init传入的Context
 */
public final class SharedPreferenceUtil {
    private static final String NAME = "pet_config";
    /**
     * Null until init runs, so falling back before init throws a NullPointerException.
     */
    private static Context sAppContext;

    private SharedPreferenceUtil() {
    }

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences(Context context) {
        // A ContextWrapper with no base context has not been attached yet, and it cannot open
        // preferences.
        if (context == null || (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null)) {
            context = sAppContext;
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 没有时返回"" */
    public static String getSharedStringData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** 没有时返回0 */
    public static int getSharedIntData(Context context, String key) {
        return getSharedIntData(context, key, 0);
    }

    public static int getSharedIntData(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void clearAll(Context context) {
        // Removes every key in this file, not just the login keys.
        getPreferences(context).edit().clear().apply();
    }
}
