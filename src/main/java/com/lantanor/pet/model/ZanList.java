package com.lantanor.pet.model;

/**
 * A user who liked a dynamic or collected a goods item.
 */
public class ZanList extends BaseModel {
    private int userId;
    private String userName;
    private String face;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFace() {
        return face;
    }
}
