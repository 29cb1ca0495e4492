// Stand-in for the NIM SDK's StatusCode: the online status that the IM stand-in reports.
package com.netease.nimlib.sdk;

/**
 * Online status of the IM account.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT,
    PWD_ERROR;

    /**
     * True for a status after which the client does not log in again by itself.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
