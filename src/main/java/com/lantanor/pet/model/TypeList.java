/*
 * Holds one goods category, filled by BaseModel.parse from JSON keys named like its fields and
 * then read through its getters.
 */
package com.lantanor.pet.model;

/**
 * A goods category.
 */
public class TypeList extends BaseModel {
    private int id;
    private String type;
    private String content;
    private String imgurl;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }
}
