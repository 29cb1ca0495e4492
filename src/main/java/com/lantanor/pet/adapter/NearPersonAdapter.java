/*
 * Binds each Person to a nearby-user row: one sex icon chosen by the sex code, the user name, and
 * a circle-cropped avatar that Glide loads with a placeholder and no fade. The avatar is
 * registered as a child click target, so taps on it reach whatever item-child listener the host
 * sets on this adapter.
 */
package com.lantanor.pet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.Person;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NearPersonAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {


    public NearPersonAdapter(List<Person> data) {
        super(R.layout.item_near_nearbody, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Person item) {
        // Code 1 shows the male icon, 2 the female one, and any other value hides both; every
        // branch sets both views because a recycled row keeps the last row's visibility.
        if (item.getSex() == 1) {
            helper.getView(R.id.item_near_nearbody_sexm).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_near_nearbody_sexf).setVisibility(View.GONE);
        } else if (item.getSex() == 2) {
            helper.getView(R.id.item_near_nearbody_sexm).setVisibility(View.GONE);
            helper.getView(R.id.item_near_nearbody_sexf).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_near_nearbody_sexm).setVisibility(View.GONE);
            helper.getView(R.id.item_near_nearbody_sexf).setVisibility(View.GONE);
        }
        helper.setText(R.id.item_near_nearbody_nickname,item.getUserName())
        .addOnClickListener(R.id.item_near_nearbody_avater);
        Glide.with(mContext).load(item.getFace()).bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate().placeholder(R.drawable.pet_avater).into((ImageView) helper.getView(R.id.item_near_nearbody_avater));
    }
}
