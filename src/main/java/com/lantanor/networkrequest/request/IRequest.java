/*
 * Base for this package's Volley requests: subclasses fill the shared parameter and
 * success-listener fields in their constructors and build their retry policy from the parameter's
 * timeout.
 */
package com.lantanor.networkrequest.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

/**
 * 类<code>IRequest</code>Volley请求基类
 */
public abstract class IRequest<T> extends Request<T> {
    protected RequestParam mParam;
    protected Response.Listener<T> mResponseListener;

    public IRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    /**
     * 获得重试策略
     * <p/>
     * 默认超时时长是1分钟
     *
     * @return 重试策略
     */
    protected RetryPolicy getRetryPolicy(RequestParam param) {
        // A timeout of zero or less falls back to 60000 ms, so 0 gives 60000 and 15000 stays
        // 15000.
        int timeout = (param.getTimeout() <= 0) ? 60 * 1000 : param.getTimeout();
        // One retry with multiplier 1.0; Volley adds timeout × multiplier per retry, so the retry
        // waits up to twice as long.
        return new DefaultRetryPolicy(timeout, 1, 1.0F);
    }
}
