// Stand-in for the NIM SDK's NIMClient: there is no IM server here, so its services are kept in memory.
// A login with a non-empty account and token (the ones the backend issued) succeeds; there are no messages.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the IM services.
 */
public class NIMClient {

    /** Error code of a login whose account or token is wrong. */
    private static final int CODE_WRONG_TOKEN = 302;

    private static final Auth AUTH = new Auth();
    private static final Msg MSG = new Msg();

    private NIMClient() {
    }

    /**
     * The service of the given type: AuthService, AuthServiceObserver or MsgService.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return (T) AUTH;
        }
        if (clazz == MsgService.class) {
            return (T) MSG;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    /** Answers arrive later on the main thread, as from a server. */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Login state and online-status observers. */
    private static class Auth implements AuthService, AuthServiceObserver {

        private final List<Observer<StatusCode>> observers = new ArrayList<>();
        private StatusCode status = StatusCode.UNLOGIN;

        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            return new AbortableFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
                                setStatus(StatusCode.LOGINED);
                                if (callback != null) {
                                    callback.onSuccess(info);
                                }
                            } else {
                                setStatus(StatusCode.UNLOGIN);
                                if (callback != null) {
                                    callback.onFailed(CODE_WRONG_TOKEN);
                                }
                            }
                        }
                    });
                }
            };
        }

        @Override
        public void logout() {
            setStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }

        private void setStatus(StatusCode newStatus) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
            for (Observer<StatusCode> observer : new ArrayList<>(observers)) {
                observer.onEvent(newStatus);
            }
        }
    }

    /** No messages travel here, so nothing is ever unread and the chatting account changes nothing. */
    private static class Msg implements MsgService {

        @Override
        public int getTotalUnreadCount() {
            return 0;
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        }
    }
}
