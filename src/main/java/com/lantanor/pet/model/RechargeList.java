package com.lantanor.pet.model;

/**
 * A recharge offer: gold beans for cash.
 */
public class RechargeList extends BaseModel {
    private String goldbean;
    private String cash;

    public String getGoldbean() {
        return goldbean;
    }

    public String getCash() {
        return cash;
    }
}
