/*
 * Binds each goods listing to a row showing the seller's avatar and name, the time, the view and
 * collect counts, and the formatted price. An optional description, a badge and a delete button
 * appear as the data allows, along with an image grid sized by the image count. The avatar,
 * content and delete views are registered as click targets, which the hosting screen handles
 * through the base adapter's item-child listener. A new grid adapter receives the images on every
 * bind.
 */
package com.lantanor.pet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.GoodsList;
import com.lantanor.pet.view.ImageGridView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {
    public GoodsListAdapter(List<GoodsList> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsList goodsList) {
        String username = goodsList.getUserName();
        String face = goodsList.getFace();
        String createtime = goodsList.getCreateTime();
        // The price arrives as a double and is only formatted for display, never used in any
        // arithmetic here.
        double price = goodsList.getPrice();
        int follow = goodsList.getFollow();
        int look = goodsList.getLook();
        boolean showDel = goodsList.isShowDel();
        String renzheng = goodsList.getRenZheng();
        String content=goodsList.getContent();
        List<GoodsList.ImgListBean> ImgList = goodsList.getImgList();
        // The double's exact binary value is rounded to the 15 digits a double holds and stripped
        // of trailing zeros, and toPlainString avoids exponent notation, so 12.9 shows as "￥12.9"
        // and 25.0 as "￥25".
        BigDecimal bd = new BigDecimal(price).round(new MathContext(15)).stripTrailingZeros();
        String pricestr = bd.toPlainString();

        // The time is shown as received, and the counts are shown as plain integers, including 0.
        helper.setText(R.id.item_goods_usernickname, username).setText(R.id.item_goods_createtime, createtime)
                .setText(R.id.item_goods_looked, look + "")
                .setText(R.id.item_goods_collected, follow + "")
                .setText(R.id.item_goods_price, "￥" +pricestr)
                .addOnClickListener(R.id.item_goods_useravatar)
                .addOnClickListener(R.id.item_goods_content)
                .addOnClickListener(R.id.item_goods_delete);

        Glide.with(mContext).load(face)
                .bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate().placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.item_goods_useravatar));

        // An empty description hides its view, and any other text is shown; content must not be
        // null.
        if(content.length()!=0){
            helper.getView(R.id.item_goods_text).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_goods_text, content);
        }else{
            helper.getView(R.id.item_goods_text).setVisibility(View.GONE);
        }

        // An empty or "null" badge value hides the verified badge; renzheng must not be null.
        if (renzheng.equals("") || renzheng.equals("null")) {
            helper.getView(R.id.item_goods_userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_goods_userauth).setVisibility(View.VISIBLE);
        }

        // The delete button is shown only when the listing is flagged for deletion by its
        // owner-side data.
        if(showDel){
            helper.getView(R.id.item_goods_delete).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_goods_delete).setVisibility(View.GONE);
        }

        // The column count follows the image count: one image gets one column, two get two, and
        // three or more get three. For example, four images fill three columns over two rows.
        if (ImgList != null && ImgList.size() >= 1) {
            helper.getView(R.id.item_goods_image).setVisibility(View.VISIBLE);
            ImageGridView contentImg = helper.getView(R.id.item_goods_image);

            if (goodsList.getImgList().size() == 1) {
                contentImg.setNumColumns(1);
            } else if (goodsList.getImgList().size() == 2) {
                contentImg.setNumColumns(2);
            } else {
                contentImg.setNumColumns(3);
            }
            GoodsImgAdapter imgAdapter = new GoodsImgAdapter(mContext, goodsList.getImgList());
            contentImg.setAdapter(imgAdapter);
        } else {
            helper.getView(R.id.item_goods_image).setVisibility(View.GONE);
        }
    }
}
