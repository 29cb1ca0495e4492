// Stand-in for the NIM SDK's AuthService (IM login and logout); NIMClient gives its in-memory implementation.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * Logs the IM account in and out.
 */
public interface AuthService {

    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
