package com.lantanor.pet;

/**
 * Holds the chat account that is logged in to the IM service.
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
