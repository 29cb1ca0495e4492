/*
 * Shows one participant per row for a draw: a circular avatar, a badge, the name, how many entries
 * they bought, and their payment time. Only the avatar is registered as a click target, and the
 * hosting screen handles it.
 */
package com.lantanor.pet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.GetCoinJoiner;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GetCoinJoinerAdapter extends BaseQuickAdapter<GetCoinJoiner, BaseViewHolder> {
    public GetCoinJoinerAdapter(List<GetCoinJoiner> data) {
        super(R.layout.item_getcoinjoinlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCoinJoiner item) {
        Glide.with(mContext).load(item.getFace()).dontAnimate()
                .bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.getcoinjoinlist_avater));
        // An empty or "null" badge value hides the badge; getRenZheng must not return null here.
        if (item.getRenZheng().equals("") || item.getRenZheng().equals("null")) {
            helper.getView(R.id.getcoinjoinlist_userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.getcoinjoinlist_userauth).setVisibility(View.VISIBLE);
        }
        // The buy count is inserted into a fixed label template, and the payment time is shown as
        // received.
        helper.setText(R.id.getcoinjoinlist_username, item.getUserName())
                .setText(R.id.getcoinjoinlist_buynum, "参与了" + item.getBuyNum() + "人次")
                .setText(R.id.getcoinjoinlist_time, item.getPayTime())
                .addOnClickListener(R.id.getcoinjoinlist_avater);
    }
}
