package com.lantanor.pet.model;

/**
 * The splash ad: img is the image path, url the ad's page.
 */
public class IndexAd extends BaseModel {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
