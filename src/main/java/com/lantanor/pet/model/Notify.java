package com.lantanor.pet.model;

/**
 * A notification: type 1 like, 2 dynamic comment, 3 goods collect, 4 goods message, 5 follow; iId is the dynamic or goods.
 */
public class Notify extends BaseModel {
    private int id;
    private int type;
    private int iId;
    private int cId;
    private int userId;
    private String userName;
    private int isRead;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getIId() {
        return iId;
    }

    public int getCId() {
        return cId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }
}
