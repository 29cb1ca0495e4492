/*
 * Fits the generic image-grid adapter to dynamic image entries; reading an entry's URL is its only
 * type-specific step.
 */
package com.lantanor.pet.adapter;

import android.content.Context;

import com.lantanor.pet.model.DynamicList;

import java.util.List;

/**
 * Image grid of a dynamic in the feeds.
 */
public class ContentImgAdapter extends ImgGridAdapter<DynamicList.ImgList> {

    public ContentImgAdapter(Context context, List<DynamicList.ImgList> imgList) {
        super(context, imgList);
    }

    @Override
    String getImgurl(DynamicList.ImgList item) {
        return item.getImgurl();
    }
}
