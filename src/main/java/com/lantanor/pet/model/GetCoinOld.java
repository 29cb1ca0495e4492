package com.lantanor.pet.model;

/**
 * A finished round of the lottery; its winner is parsed by the caller into a UserBean.
 */
public class GetCoinOld extends BaseModel {
    private String img;
    private String title;
    private String content;
    private int type;
    private double price;
    private int actCode;
    private int lower;
    private int totalNum;
    private int hasNum;
    private String createTime;
    private String luckNum;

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

    public String getLuckNum() {
        return luckNum;
    }

    /**
     * The winner of a round; userName stays null until parsed.
     */
    public static class UserBean extends BaseModel {
        private int userId;
        private String userName;
        private String face;
        private String renZheng;
        private int buyNum;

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
    }
}
