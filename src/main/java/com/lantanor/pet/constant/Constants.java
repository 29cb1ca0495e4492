package com.lantanor.pet.constant;

/**
 * App用到的常量参数配置类
 */
public class Constants
{
    /**
     * 微信开放平台和商户约定的密钥
     */
    public static final String WX_API_KEY = "YOUR_WX_API_KEY";
    /**
     * 微信分配的公众号ID
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信支付分配的商户号
     */
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
}
