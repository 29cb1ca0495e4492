/*
 * Fills each reply row in a comment's reply list. The "more" control appears only in the row at
 * layout position 9. The verified-user badge is hidden when the item's RenZheng value is empty or
 * the text "null". The avatar is loaded as a circle with a placeholder, and the name, time, reply
 * target and content are set as text. Four child views are registered so their taps reach the
 * hosting list's child-click listener.
 */
package com.lantanor.pet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.ReplyList;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

// 评论回复
public class CommentReplyAdapter extends BaseQuickAdapter<ReplyList, BaseViewHolder> {

    public CommentReplyAdapter(List<ReplyList> mDatas) {
        super(R.layout.item_reply, mDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyList item) {
        // Positions start at 0, so only the tenth row shows "more". Other rows hide it explicitly
        // because row views are reused and may still show it from an earlier bind.
        if (helper.getLayoutPosition() == 9) {
            helper.getView(R.id.item_reply_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_reply_more).setVisibility(View.GONE);
        }

        // 用户认证
        if (item.getRenZheng().equals("") || item.getRenZheng().equals("null")) {
            helper.getView(R.id.item_reply_userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_reply_userauth).setVisibility(View.VISIBLE);
        }

        String face = item.getFace();
        // dontAnimate turns off Glide's fade, and the placeholder shows until the image loads.
        Glide.with(mContext)
                .load(face)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.item_reply_useravatar));
        String username = item.getUserName();
        String createtime = item.getCreateTime();
        String replyname = item.getReplyName();
        String content = item.getComment();

        // addOnClickListener only registers ids. Avatar, translate, reply and more taps are
        // handled by whatever child-click listener the list sets.
        helper.setText(R.id.item_reply_username, username)
                .setText(R.id.item_reply_createtime, createtime)
                .setText(R.id.item_reply_replyname, replyname)
                .setText(R.id.item_reply_content, content)
                .addOnClickListener(R.id.item_reply_useravatar)         // 添加item子控件点击事件
                .addOnClickListener(R.id.item_reply_translate)      //  文字翻译
                .addOnClickListener(R.id.item_reply_reply)      //  添加item子控件点击事件   回复评论
                .addOnClickListener(R.id.item_reply_more);
    }
}
