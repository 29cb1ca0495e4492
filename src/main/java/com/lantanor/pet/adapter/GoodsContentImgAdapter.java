package com.lantanor.pet.adapter;

import android.content.Context;

import com.lantanor.pet.model.GoodsList;

import java.util.List;

/**
 * Image grid of a goods item on its detail screen. The screen opens the image viewer on a cell
 * click; the cells are drawn as in the goods lists.
 */
public class GoodsContentImgAdapter extends GoodsImgAdapter {

    public GoodsContentImgAdapter(Context context, List<GoodsList.ImgListBean> imgList) {
        super(context, imgList);
    }
}
