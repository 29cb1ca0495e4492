package com.lantanor.networkrequest.request;

/**
 * 类<code>RequestCallBack</code>请求回调，在主线程中调用
 */
public interface RequestCallBack<T> {
    /** 请求成功 */
    void onResult(T result);

    /** 网络或解析失败 */
    void onError();

    /** 会话失效，需要重新登录 */
    void onReLogin();
}
