package com.lantanor.pet.model;

import com.lantanor.pet.annotation.Ignore;

/**
 * A wallet record; its goldbean object is parsed by the caller.
 */
public class GoldBeanList extends BaseModel {
    private String createTime;
    private String score;
    @Ignore
    private GoldbeanBean goldbean;

    public String getCreateTime() {
        return createTime;
    }

    public String getScore() {
        return score;
    }

    public GoldbeanBean getGoldbean() {
        return goldbean;
    }

    public void setGoldbean(GoldbeanBean goldbean) {
        this.goldbean = goldbean;
    }

    /**
     * What a wallet record is: isGold 1 gold beans, else yuan; sign 1 added, else taken.
     */
    public static class GoldbeanBean extends BaseModel {
        private String title;
        private int isGold;
        private int sign;

        public String getTitle() {
            return title;
        }

        public int getIsGold() {
            return isGold;
        }

        public int getSign() {
            return sign;
        }
    }
}
