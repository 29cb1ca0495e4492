/*
 * Holds one lottery round read from JSON by BaseModel.parse. GetCoinOld extends it, and parse
 * walks up from the subclass, so it fills these fields for finished rounds too.
 */
package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

/**
 * A round of the lottery, here the running one; type 1 is paid in yuan, else in gold beans.
 */
public class GetCoinNow extends BaseModel {
    private int id;
    private String img;
    private String title;
    private String content;
    private int type;
    /**
     * Read with a 0 default, so a missing price gives 0.0.
     */
    private double price;
    private int actCode;
    private int lower;
    private int totalNum;
    private int hasNum;
    private String createTime;
    private int limit;
    /**
     * Parse skips this field, so only setRing sets it, and a later parse does not reset it to 0.
     */
    @Ignore
    private int ring;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getActCode() {
        return actCode;
    }

    public int getLower() {
        return lower;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getHasNum() {
        return hasNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }
}
