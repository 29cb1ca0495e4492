// Stand-in for the NIM SDK's SessionTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of chat session.
 */
public enum SessionTypeEnum {
    None
}
