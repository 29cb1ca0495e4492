/*
 * Holds one joiner of a round as BaseModel.parse reads it from JSON by field name. Missing strings
 * become empty and missing numbers 0, and the getters only read.
 */
package com.lantanor.pet.model;

/**
 * A user who joined a round.
 */
public class GetCoinJoiner extends BaseModel {
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    private int buyNum;
    private String payTime;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFace() {
        return face;
    }

    public String getRenZheng() {
        return renZheng;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getPayTime() {
        return payTime;
    }
}
