/*
 * Holds one reply, filled by BaseModel.parse from JSON keys named like its fields.
 * CommentList.parse builds these from its "replyList" array and adds an empty one for any entry
 * that is not an object.
 */
package com.lantanor.pet.model;

/**
 * A reply under the top comment cId to replyName; rId is its own id, which answering it sends.
 */
public class ReplyList extends BaseModel {
    /**
     * id, cId and rId are separate int keys, and each is 0 when missing from the JSON.
     */
    private int id;
    private int cId;
    private int rId;
    private int dId;
    private int goodsId;
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    private String createTime;
    private String comment;
    private String replyName;

    public int getId() {
        return id;
    }

    public int getCId() {
        return cId;
    }

    public int getRId() {
        return rId;
    }

    public int getDId() {
        return dId;
    }

    public int getGoodsId() {
        return goodsId;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getComment() {
        return comment;
    }

    public String getReplyName() {
        return replyName;
    }
}
