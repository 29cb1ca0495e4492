/*
 * Holds one round entry for a list. BaseModel.parse fills it from JSON keys named like its fields,
 * and after that the getters only read it.
 */
package com.lantanor.pet.model;

/**
 * A round in the lists of past rounds and of the viewer's rounds.
 */
public class GetCoinList extends BaseModel {
    private int id;
    private String title;
    private int actCode;
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    /**
     * luckNum and code are kept as strings, unlike the int actCode, so parse gives an empty
     * string, not 0, when either key is missing.
     */
    private String luckNum;
    private String luckTime;
    private int buyNum;
    private int renci;
    private String code;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getActCode() {
        return actCode;
    }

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

    public String getLuckNum() {
        return luckNum;
    }

    public String getLuckTime() {
        return luckTime;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getRenci() {
        return renci;
    }

    public String getCode() {
        return code;
    }
}
