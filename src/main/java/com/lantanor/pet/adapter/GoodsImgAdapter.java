package com.lantanor.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantanor.pet.R;
import com.lantanor.pet.model.GoodsList;

import java.util.List;

/**
 * Image grid of a goods item in the goods lists: one square cell per image path from the
 * server. Cells take no clicks of their own.
 */
public class GoodsImgAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsList.ImgListBean> imgList;

    public GoodsImgAdapter(Context context, List<GoodsList.ImgListBean> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public GoodsList.ImgListBean getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_content_img, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_content_img);
        ContentImgAdapter.squareCell(imageView, parent);
        // The server gives paths relative to its base.
        Glide.with(context)
                .load("http://203.0.113.10:8080/ChongWu/" + getItem(position).getImgurl())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.defaultimg1_1)
                .into(imageView);
        return convertView;
    }
}
