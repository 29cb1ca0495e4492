// Stand-in for the Baidu push SDK's PushManager: there is no push service here. startWork binds at
// once: it makes this install's channel id and hands it to the app as the app's push receiver would,
// storing it under "sp_user_channelId", which the login requests send.
package com.baidu.android.pushservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lantanor.networkrequest.constant.SharedPreference;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;

import java.util.Random;

/**
 * Starts the push service.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /**
     * Binds this install to the push service with the app's API key. The bind answer comes on the
     * main thread; an install keeps its channel id once it has one. A missing key fails the bind.
     */
    public static void startWork(final Context context, int loginType, final String apiKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(apiKey)) {
                    Log.w(TAG, "bind failed: no api_key");
                    return;
                }
                String channelId = SharedPreferenceUtil.getSharedStringData(context, SharedPreference.CHANNELID);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = String.valueOf(Math.abs(new Random().nextLong() % 10000000000000000L)
                            + 3000000000000000000L);
                    SharedPreferenceUtil.setSharedStringData(context, SharedPreference.CHANNELID, channelId);
                }
                Log.i(TAG, "bind success, channelId " + channelId);
            }
        });
    }
}
