package com.lantanor.pet.constant;

/**
 * 广播Action常量类
 */
public class Action
{

    /**
     * 支付成功后发送的广播 Action
     */
    public static final String PAY_SUCCESS_ACTION = "com.lantanor.pet.pay.success.Action";

    /**
     * 支付失败后发送的广播 Action
     */
    public static final String PAY_ERROR_ACTION = "com.lantanor.pet.pay.error.Action";

}
