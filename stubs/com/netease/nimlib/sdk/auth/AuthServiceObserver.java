// Stand-in for the NIM SDK's AuthServiceObserver; NIMClient gives its in-memory implementation.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Reports changes of the online status.
 */
public interface AuthServiceObserver {

    /**
     * Adds the observer when register is true, removes it otherwise.
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
