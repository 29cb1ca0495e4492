package com.lantanor.pet.adapter;

import android.content.Context;

import com.lantanor.pet.model.DynamicList;

import java.util.List;

/**
 * Image grid of a dynamic on its detail screen. The screen opens the image viewer on a cell
 * click; the cells are drawn as in the feeds.
 */
public class DetialContentImgAdapter extends ContentImgAdapter {

    public DetialContentImgAdapter(Context context, List<DynamicList.ImgList> imgList) {
        super(context, imgList);
    }
}
