/*
 * Binds Person rows for user lists: an optional distance, avatar, verification badge, city, sex
 * icon, shared-friends note, follow button and name. The showdistance flag is fixed at
 * construction. On every bind the current user's id is read from SharedPreferences, so the follow
 * button can be hidden on the user's own row. The avatar, the name/city block and the follow
 * button are child click targets for the host's listener.
 */
package com.lantanor.pet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.model.Person;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PersonListAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    /**
     * When true each row shows the distance label; when false the label is never touched, so it
     * keeps whatever visibility the layout gives it.
     */
    private boolean showdistance;

    public PersonListAdapter(List<Person> data, boolean showdistance) {
        super(R.layout.item_personlist, data);
        this.showdistance = showdistance;
    }

    @Override
    protected void convert(BaseViewHolder helper, Person item) {
        if (showdistance) {
            helper.getView(R.id.item_personlist_km).setVisibility(View.VISIBLE);
            // Appends the unit to whatever getDistance returns, with no rounding or formatting.
            helper.setText(R.id.item_personlist_km,item.getDistance()+"KM");
        }
        //头像
        Glide.with(mContext).load(item.getFace()).bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate().placeholder(R.drawable.pet_avater).into((ImageView) helper.getView(R.id.item_personlist_avater));
        //实名认证
        if (!item.getRenZheng().equals("") && !item.getRenZheng().equals("null")) {
            helper.getView(R.id.item_personlist_userauth).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_personlist_userauth).setVisibility(View.GONE);
        }
        //所在城市
        if (!item.getCity().equals("") && !item.getCity().equals("null")) {
            helper.getView(R.id.item_personlist_city).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_personlist_city, item.getCity());

        } else {
            // INVISIBLE rather than GONE keeps the city's space, so the row does not shift when no
            // city is set.
            helper.getView(R.id.item_personlist_city).setVisibility(View.INVISIBLE);
        }
        //头像性别
        if (item.getSex() == 1) {
            //男
            helper.getView(R.id.item_personlist_sexm).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_personlist_sexf).setVisibility(View.GONE);
            helper.getView(R.id.item_personlist_sexunknown).setVisibility(View.GONE);
        } else if (item.getSex() == 2) {
            //女
            helper.getView(R.id.item_personlist_sexm).setVisibility(View.GONE);
            helper.getView(R.id.item_personlist_sexf).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_personlist_sexunknown).setVisibility(View.GONE);
        } else {
            //未知
            helper.getView(R.id.item_personlist_sexm).setVisibility(View.GONE);
            helper.getView(R.id.item_personlist_sexf).setVisibility(View.GONE);
            helper.getView(R.id.item_personlist_sexunknown).setVisibility(View.VISIBLE);
        }
        //是否有共同好友
        if (item.getIsCommon().equals("1")) {
            helper.setText(R.id.item_personlist_common, item.getCommenttext());
            helper.getView(R.id.item_personlist_common).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_personlist_common).setVisibility(View.GONE);
        }
        //关注or已关注
        TextView followTv = helper.getView(R.id.item_personlist_follow);
        // 0 means not followed, shown as 关注 (follow) in the main colour; any other value shows 已关注
        // (followed) in gray.
        if (item.getIsFriend() == 0) {
            followTv.setTextColor(mContext.getResources().getColor(R.color.colormain));
            followTv.setText("关注");
        } else {
            followTv.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
            followTv.setText("已关注");
        }
        // The stored id is compared with the row's user id so that a user is never offered a
        // follow button for themselves.
        int userId = SharedPreferenceUtil.getSharedIntData(mContext, "sp_user_id");
        //显示关注按钮并且不是自己
        if (item.isShowfollow() && item.getUserId() != userId) {
            helper.getView(R.id.item_personlist_follow).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_personlist_follow).setVisibility(View.GONE);
        }
        helper.setText(R.id.item_personlist_username, item.getUserName())
                .addOnClickListener(R.id.item_personlist_avater)
                .addOnClickListener(R.id.item_personlist_namecity)
                .addOnClickListener(R.id.item_personlist_follow);
    }
}
