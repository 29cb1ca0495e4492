// Stand-in for the NIM SDK's AbortableFuture: what a request returns; its answer reaches the callback.
package com.netease.nimlib.sdk;

/**
 * A request under way. The answer goes to the callback that is set.
 */
public interface AbortableFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
