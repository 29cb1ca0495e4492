/*
 * Turns each Notify into a notification row: the type code and the comment id pick a sentence that
 * is appended to the sender's name, a red dot marks unread items, and the whole row is a child
 * click target for the host's listener.
 */
package com.lantanor.pet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.Notify;

import java.util.List;

public class NotifyAdapter extends BaseQuickAdapter<Notify, BaseViewHolder> {


    public NotifyAdapter(List<Notify> data) {
        super(R.layout.item_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notify item) {
        String content = "";
        // Type 1 is a like on a post, 2 a comment, 3 a favourite on a goods item, 4 a message on a
        // goods item and 5 a follow; for types 2 and 4, a cId of 0 means a direct comment or
        // message, otherwise a reply to one. Any other type leaves the title empty.
        if (item.getType() == 1) {
            content = item.getUserName() + "点赞了您的动态";
        } else if (item.getType() == 2) {
            if (item.getCId() == 0) {
                content = item.getUserName() + "评论了您的动态";
            } else {
                content = item.getUserName() + "回复了您的评论";
            }
        } else if (item.getType() == 3) {
            content = item.getUserName() + "收藏了您的商品";
        } else if (item.getType() == 4) {
            if (item.getCId() == 0) {
                content = item.getUserName() + "留言了您的商品";
            } else {
                content = item.getUserName() + "回复了您的留言";
            }
        } else if (item.getType() == 5) {
            content=item.getUserName()+"关注了您";
        }
        //是否已读 0:未读，1:已读
        if (item.getIsRead() == 0) {
            helper.getView(R.id.item_notify_redpoint).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_notify_redpoint).setVisibility(View.GONE);
        }
        helper.setText(R.id.item_notify_title, content)
                .setText(R.id.item_notify_createtime, item.getCreateTime())
                .addOnClickListener(R.id.item_notify_ll);
    }
}
