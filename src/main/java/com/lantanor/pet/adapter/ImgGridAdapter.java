package com.lantanor.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantanor.pet.R;

import java.util.List;

/**
 * Image grid of a dynamic or a goods item: one square cell per image path from the server. Cells
 * take no clicks of their own.
 */
abstract class ImgGridAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> imgList;

    ImgGridAdapter(Context context, List<T> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    /** The image path of an item, relative to the server's base. */
    abstract String getImgurl(T item);

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public T getItem(int position) {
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
        squareCell(imageView, parent);
        // The server gives paths relative to its base.
        Glide.with(context)
                .load("http://203.0.113.10:8080/ChongWu/" + getImgurl(getItem(position)))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.defaultimg1_1)
                .into(imageView);
        return convertView;
    }

    /**
     * Makes the image as high as the grid's columns are wide.
     */
    private static void squareCell(ImageView imageView, ViewGroup parent) {
        int width = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (width > 0 && params != null) {
            params.height = width;
            imageView.setLayoutParams(params);
        }
    }
}
