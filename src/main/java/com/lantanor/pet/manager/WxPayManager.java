package com.lantanor.pet.manager;

import android.content.Context;
import android.content.Intent;

import com.lantanor.pet.constant.Action;
import com.lantanor.pet.constant.Constants;
import com.tencent.mm.opensdk.openapi.WXPayApi;

/**
 * Pays an order through WeChat and broadcasts the outcome
 * (Action.PAY_SUCCESS_ACTION or Action.PAY_ERROR_ACTION).
 */
public class WxPayManager {

    private static WxPayManager instance;
    private Context mContext;

    private WxPayManager() {
    }

    public static synchronized WxPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayManager();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * @param outTradeNo order number from the server
     * @param totalFee   amount in fen
     * @param notifyUrl  where WeChat tells the server of the payment
     */
    public void pay(String outTradeNo, String totalFee, String notifyUrl) {
        final Context context = mContext;
        new WXPayApi(context, Constants.WX_APP_ID).pay(Constants.WX_MCH_ID, outTradeNo, totalFee, notifyUrl,
                new WXPayApi.PayResultListener() {
                    @Override
                    public void onPayResult(int errCode, String errStr) {
                        String action = errCode == WXPayApi.ERR_OK ? Action.PAY_SUCCESS_ACTION : Action.PAY_ERROR_ACTION;
                        Intent intent = new Intent(action);
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                    }
                });
    }
}
