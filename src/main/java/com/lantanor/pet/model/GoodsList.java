/*
 * Holds one market item. BaseModel.parse fills its scalar fields from JSON keys of the same names,
 * while the image list and the delete flag are left to setters. follow, isfollow and look have
 * setters so they can change in place after parse, and GoodsImgAdapter draws the images of
 * imgList.
 */
package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods item of the market; imgList is filled by the callers.
 */
public class GoodsList extends BaseModel {
    /**
     * Field names double as JSON keys, so a renamed field is no longer filled by parse.
     */
    private int id;
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    private String accid;
    private String createTime;
    /**
     * price, lat and lng use optDouble with a 0 default, so missing values read as 0.
     */
    private double price;
    private String content;
    private int follow;
    private int isfollow;
    private int look;
    private double lat;
    private double lng;
    /**
     * Starts as an empty list, so a GoodsImgAdapter built on it shows no cells until setImgList. A
     * null list would also show none, because the adapter's count treats null as 0.
     */
    @Ignore
    private List<ImgListBean> imgList = new ArrayList<>();
    @Ignore
    private boolean showDel;

    public int getId() {
        return id;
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

    public String getAccid() {
        return accid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    /**
     * An image of a goods item (path relative to the server base).
     */
    public static class ImgListBean extends BaseModel {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
