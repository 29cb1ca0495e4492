/*
 * Holds the logged-in user. DataManager reads it from stored JSON with Gson, and BaseModel.parse
 * can also fill it from a JSONObject; both match keys to field names.
 */
package com.lantanor.pet.model;

/**
 * The logged-in user, kept as Gson JSON under sp_user_info.
 */
public class User extends BaseModel {
    /**
     * Renaming a field changes the key that both Gson and parse use, so a stored user would no
     * longer fill it.
     */
    private String userName;
    private String face;
    private int sex;
    private String city;
    private String phone;
    private String accid;
    private int goldbean;
    private String renZheng;
    private int isPass;
    private String recommend;
    private String wxid;
    private String weiboid;

    public String getUserName() {
        return userName;
    }

    /**
     * DataManager.getUser builds a new User on each call, so a setter changes only that copy, not
     * the stored JSON.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccid() {
        return accid;
    }

    public int getGoldbean() {
        return goldbean;
    }

    public void setRenZheng(String renZheng) {
        this.renZheng = renZheng;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }
}
