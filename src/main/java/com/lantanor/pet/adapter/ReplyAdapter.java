/*
 * Binds a ReplyList entry to a reply row: verification badge, circle-cropped avatar, author, time,
 * the name being replied to and the reply text, with the more button always hidden. The avatar,
 * translate and reply views are child click targets that the host's listener handles.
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

public class ReplyAdapter extends BaseQuickAdapter<ReplyList, BaseViewHolder> {

    public ReplyAdapter(List<ReplyList> data) {
        super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyList item) {
        // Hidden on every bind, so this control never shows in reply rows.
        helper.getView(R.id.item_reply_more).setVisibility(View.GONE);
        //实名认证
        if (!item.getRenZheng().equals("") && !item.getRenZheng().equals("null")) {
            helper.getView(R.id.item_reply_userauth).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_reply_userauth).setVisibility(View.GONE);
        }
        //头像
        String face = item.getFace();
        Glide.with(mContext).load(face).bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate().placeholder(R.drawable.pet_avater).into((ImageView) helper.getView(R.id.item_reply_useravatar));
        // 用户名称//回复时间//回复名称//回复内容
        String username = item.getUserName();
        String createtime = item.getCreateTime();
        String replyname = item.getReplyName();
        String content = item.getComment();
        helper.setText(R.id.item_reply_username, username)
                .setText(R.id.item_reply_createtime, createtime)
                .setText(R.id.item_reply_replyname, replyname)
                .setText(R.id.item_reply_content, content)
                .addOnClickListener(R.id.item_reply_useravatar)
                .addOnClickListener(R.id.item_reply_translate)
                .addOnClickListener(R.id.item_reply_reply);
    }
}
