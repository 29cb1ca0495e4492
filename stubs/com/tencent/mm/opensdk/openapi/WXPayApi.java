// Stand-in for WeChat's open SDK pay call (order handed to the WeChat app, answer through the pay
// entry activity): there is no WeChat app or billing here, so every order answers unpaid (ERR_COMM).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands an order to WeChat pay.
 */
public class WXPayApi {

    /** Paid. */
    public static final int ERR_OK = 0;
    /** Not paid. */
    public static final int ERR_COMM = -1;

    /**
     * Receives the answer of a payment.
     */
    public interface PayResultListener {

        void onPayResult(int errCode, String errStr);
    }

    public WXPayApi(Context context, String appId) {
    }

    /**
     * Asks WeChat to pay the order (fee in fen). The answer comes on the main thread: always unpaid.
     */
    public void pay(String mchId, String outTradeNo, String totalFee, String notifyUrl,
                    final PayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(ERR_COMM, "WeChat pay is not available");
            }
        });
    }
}
