// Stand-in for the NIM SDK's MsgService; NIMClient gives its in-memory implementation (no messages here).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Message counts and the session being chatted in.
 */
public interface MsgService {

    int getTotalUnreadCount();

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
