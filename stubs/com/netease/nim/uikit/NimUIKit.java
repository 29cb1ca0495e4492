// Stand-in for the NIM UIKit entry: there is no IM server here, so a chat cannot be opened;
// startP2PSession says so in a Toast.
package com.netease.nim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The chat screens' entry.
 */
public class NimUIKit {

    private NimUIKit() {
    }

    /**
     * The IM account of the user who is logged in; with no chat screens here, nothing needs it.
     */
    public static void setAccount(String account) {
    }

    /**
     * Would open the chat with the given account; here it tells that chat is not available.
     * Posted to the main thread, as a web page's script may call it from another.
     */
    public static void startP2PSession(final Context context, String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "聊天服务暂不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
