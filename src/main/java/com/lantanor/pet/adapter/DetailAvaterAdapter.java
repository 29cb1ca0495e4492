/*
 * Shows the avatars of users who liked an item, one circle-cropped image per row. The avatar is
 * registered as a clickable child, so taps reach the hosting list's child-click listener with the
 * row's position.
 */
package com.lantanor.pet.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.ZanList;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

// 点赞用户头像
public class DetailAvaterAdapter extends BaseQuickAdapter<ZanList, BaseViewHolder> {
    public DetailAvaterAdapter(List<ZanList> zanlists) {
        super(R.layout.item_avater, zanlists);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZanList item) {

        String face = item.getFace();
        // dontAnimate turns off Glide's fade, and the placeholder stays until the face URL loads.
        Glide.with(mContext)
                .load(face)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.content_item_avater));
        // Only registers the id; the hosting list's child-click listener decides what a tap does.
        helper.addOnClickListener(R.id.content_item_avater);
    }
}
