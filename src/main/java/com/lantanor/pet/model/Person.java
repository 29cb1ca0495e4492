/*
 * Holds one user for a list. BaseModel.parse fills the server fields by name, and the marked
 * fields below hold values the callers set after parsing. Of the server fields, only isFriend has
 * a setter, so it alone can change in place.
 */
package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

/**
 * A user in a list; isFriend 1 when the viewer follows the user, isCommon "1" for a common follow or fan.
 */
public class Person extends BaseModel {
    private int userId;
    private String userName;
    private String face;
    private int sex;
    private String city;
    private String renZheng;
    private String accid;
    /**
     * This is an int from optInt, while isCommon is a string from optString, so checks on the two
     * differ: 1 versus "1".
     */
    private int isFriend;
    private String isCommon;
    /**
     * Kept as the string the server sends; parse makes it empty when the key is missing.
     */
    private String distance;
    /**
     * The four marked fields are never read from JSON. They start null or false and change only
     * through their setters.
     */
    @Ignore
    private String commenttext;
    @Ignore
    private String sortLetters;
    @Ignore
    private boolean showfollow;
    @Ignore
    private boolean showsex;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getRenZheng() {
        return renZheng;
    }

    public String getAccid() {
        return accid;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public String getDistance() {
        return distance;
    }

    public String getCommenttext() {
        return commenttext;
    }

    public void setCommenttext(String commenttext) {
        this.commenttext = commenttext;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isShowfollow() {
        return showfollow;
    }

    public void setShowfollow(boolean showfollow) {
        this.showfollow = showfollow;
    }

    public void setShowsex(boolean showsex) {
        this.showsex = showsex;
    }
}
