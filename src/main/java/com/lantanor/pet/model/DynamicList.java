/*
 * Holds one feed post. BaseModel.parse fills the scalar fields from JSON keys of the same names,
 * while the image list, the comment preview and the delete flag are skipped by it and set through
 * their setters. The look, follow, isfollow, isfriend and count setters let those values change in
 * place after parse.
 */
package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the feed: type 1 text, 2 images, 3 video; imgList and commentList are filled by the callers.
 */
public class DynamicList extends BaseModel {
    /**
     * Each field name is the JSON key that parse reads, so renaming a field stops it being filled.
     * String fields missing from the JSON become empty strings, and int fields become 0.
     */
    private int id;
    private int userId;
    private String userName;
    private String face;
    private String renZheng;
    private String city;
    private String createTime;
    private int type;
    private String content;
    private String videoimg;
    private String videourl;
    private int look;
    private int follow;
    private int isfollow;
    private int isfriend;
    private int count;
    /**
     * These are read with optDouble and a 0 default, so a post without coordinates gives 0, 0.
     */
    private double lat;
    private double lng;
    /**
     * This list starts empty rather than null, so getImgList stays non-null unless setImgList is
     * given null.
     */
    @Ignore
    private List<ImgList> imgList = new ArrayList<>();
    /**
     * Unlike imgList, this starts null, so getCommentList gives null until setCommentList is
     * called.
     */
    @Ignore
    private List<CommentListBean> commentList;
    /**
     * The marker stops parse from reading a "showDel" key with optBoolean and overwriting this
     * flag. It stays false until setShowDel.
     */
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

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public String getVideourl() {
        return videourl;
    }

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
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

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    /**
     * An image of a post (path relative to the server base).
     */
    public static class ImgList extends BaseModel {
        /**
         * Filled from the "imgurl" key, or an empty string when the key is missing.
         */
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }

    /**
     * One of the first comments shown under a post in the feed.
     */
    public static class CommentListBean extends BaseModel {
        /**
         * Parse reads these from keys named like the post's own author fields, so each comment
         * object in the feed needs userId, userName, face, renZheng, createTime and comment keys.
         */
        private int userId;
        private String userName;
        private String face;
        private String renZheng;
        private String createTime;
        private String comment;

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
    }
}
