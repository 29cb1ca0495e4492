package com.lantanor.pet.model;

/**
 * A finished round of the lottery: a round with its lucky number; its winner is parsed by the caller
 * into a UserBean.
 */
public class GetCoinOld extends GetCoinNow {
    private String luckNum;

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
