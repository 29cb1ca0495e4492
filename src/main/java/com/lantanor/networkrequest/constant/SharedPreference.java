/*
 * String keys, each prefixed "sp_", that name stored entries such as the login token, user id,
 * session id, push settings and login state, so code that writes and reads an entry agrees on its
 * name.
 */
package com.lantanor.networkrequest.constant;

public class SharedPreference {
	public static final String TOKEN = "sp_token";//登录token
	public static final String USERID = "sp_user_id";//保存原始用户id
	public static final String USER_INFO = "sp_user_info";//保存用户信息
	public static final String PHONE = "sp_user_phone";//保存手机号
	public static final String SESSIONID = "sp_user_sessionId";//保存会话id
	public static final String MESSAGE = "sp_user_message";//消息设置
	public static final String ACCOUNT = "sp_account";//帐号
	public static final String PUSH = "sp_push";//推送设置
	public static final String CHANNELID = "sp_user_channelId";//推送通道id
	public static final String USERLOGIN = "sp_user_logined";//用户登陆
}
