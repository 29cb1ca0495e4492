// Stand-in for the NIM SDK's Observer: what an observed event is handed to.
package com.netease.nimlib.sdk;

/**
 * Receives an event that the IM service reports.
 */
public interface Observer<T> {

    void onEvent(T t);
}
