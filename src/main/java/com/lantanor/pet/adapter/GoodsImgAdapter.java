package com.lantanor.pet.adapter;

import android.content.Context;

import com.lantanor.pet.model.GoodsList;

import java.util.List;

/**
 * Image grid of a goods item in the goods lists.
 */
public class GoodsImgAdapter extends ImgGridAdapter<GoodsList.ImgListBean> {

    public GoodsImgAdapter(Context context, List<GoodsList.ImgListBean> imgList) {
        super(context, imgList);
    }

    @Override
    String getImgurl(GoodsList.ImgListBean item) {
        return item.getImgurl();
    }
}
