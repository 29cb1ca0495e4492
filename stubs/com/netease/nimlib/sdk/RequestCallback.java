// Stand-in for the NIM SDK's RequestCallback: the answer to an IM request.
package com.netease.nimlib.sdk;

/**
 * The answer to a request: a result, an error code or an exception.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
