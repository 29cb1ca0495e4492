package com.lantanor.pet.model;

/**
 * A banner of the market: url is the image path, imgurl the page opened on a tap.
 */
public class GoodsPhoto extends BaseModel {
    private String url;
    private String imgurl;

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
