/*
 * Sends every request through one Volley queue and hands the result to a RequestCallBack. A JSON
 * or multipart response whose "msg" is "-1" goes to onReLogin, and any other parsed response goes
 * to onResult. Network failures go to onError through one listener that both request kinds share.
 * Logging of requests, responses and errors happens only while debug is on, and it is checked at
 * the moment each line is logged, so it also covers callbacks that are still pending.
 */
package com.lantanor.networkrequest.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lantanor.networkrequest.request.JsonObjectRequest;
import com.lantanor.networkrequest.request.MultipartRequest;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.request.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类<code>HttpManager</code>Volley请求队列，结果在主线程交给RequestCallBack
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    /** 服务器表示会话失效的msg */
    private static final String RELOGIN = "-1";
    /**
     * Created on the first getInstance call, so only that first call's context is used and later
     * contexts are ignored.
     */
    private static HttpManager mInstance;
    private RequestQueue mRequestQueue;
    private boolean mDebug;

    private HttpManager(Context context) {
        // The queue keeps the application context, not the caller's, so an activity passed to the
        // first getInstance is not held for the life of the process.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling at once cannot build two queues.
     */
    public static synchronized HttpManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpManager(context);
        }
        return mInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void getJsonObjectResponse(final RequestParam param, final RequestCallBack<JSONObject> callBack) {
        log("request " + param.getUrl() + " " + param.getParams());
        mRequestQueue.add(new JsonObjectRequest(param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                log("response " + param.getUrl() + " " + response);
                // optString gives "" when "msg" is absent, so a response without "msg" counts as a
                // normal result.
                if (RELOGIN.equals(response.optString("msg"))) {
                    callBack.onReLogin();
                } else {
                    callBack.onResult(response);
                }
            }
        }, errorListener(param, callBack)));
    }

    public void getMultipartResponse(final RequestParam param, final RequestCallBack<String> callBack) {
        log("upload " + param.getUrl() + " " + param.getParams() + " " + param.getFiles());
        mRequestQueue.add(new MultipartRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log("response " + param.getUrl() + " " + response);
                String msg;
                // The body is parsed only to read "msg", and onResult still gets the raw string. A
                // body that is not JSON goes to onError even though the HTTP call itself
                // succeeded.
                try {
                    msg = new JSONObject(response).optString("msg");
                } catch (JSONException e) {
                    callBack.onError();
                    return;
                }
                if (RELOGIN.equals(msg)) {
                    callBack.onReLogin();
                } else {
                    callBack.onResult(response);
                }
            }
        }, errorListener(param, callBack)));
    }

    /**
     * Typed with a wildcard because onError takes no result, so the same listener serves both
     * JSONObject and String callbacks.
     */
    private Response.ErrorListener errorListener(final RequestParam param, final RequestCallBack<?> callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("error " + param.getUrl() + " " + error);
                callBack.onError();
            }
        };
    }

    private void log(String text) {
        if (mDebug) {
            Log.d(TAG, text);
        }
    }
}
