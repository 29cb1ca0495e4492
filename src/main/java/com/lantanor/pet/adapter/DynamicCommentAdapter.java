/*
 * Binds one comment to each row of the nested comment list that DynamicAdapter builds for every
 * post. The reply views are always hidden, so a row shows only the author's avatar, badge, name,
 * time and text. The avatar, row, text and translate button are registered as click targets, and
 * the listener DynamicAdapter attaches handles them.
 */
package com.lantanor.pet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.DynamicList;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicList.CommentListBean, BaseViewHolder> {
    /**
     * The list may be null, as the annotation allows; DynamicAdapter passes each post's comment
     * list straight through.
     */
    public DynamicCommentAdapter(@Nullable List<DynamicList.CommentListBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicList.CommentListBean item) {
        helper.getView(R.id.item_comment_replylist).setVisibility(View.GONE);
        helper.getView(R.id.item_comment_reply).setVisibility(View.GONE);
        String face = item.getFace();
        Glide.with(mContext).load(face).bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.item_comment_useravatar));
        String username = item.getUserName();
        String userauth = item.getRenZheng();
        // A null, empty or "null" badge value hides the verified badge.
        if (userauth == null || userauth.equals("") || userauth.equals("null")) {
            helper.getView(R.id.item_comment_userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_comment_userauth).setVisibility(View.VISIBLE);
        }
        // The time string is shown exactly as received, without the relative formatting that post
        // rows use.
        String createtime = item.getCreateTime();
        String content = item.getComment();
        helper.setText(R.id.item_comment_username, username)
                .setText(R.id.item_comment_createtime, createtime)
                .setText(R.id.item_comment_content, content)
                .addOnClickListener(R.id.item_comment_useravatar)
                .addOnClickListener(R.id.item_comment_firstview)
                .addOnClickListener(R.id.item_comment_content)
                .addOnClickListener(R.id.item_comment_translate);
    }
}
