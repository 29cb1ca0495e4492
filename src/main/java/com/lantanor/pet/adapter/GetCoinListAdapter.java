/*
 * Renders one draw round per row: the user's avatar or an alternate view when there is no user
 * name, the lucky number, the draw time, the round number, the entry count and the prize title.
 * isMe is fixed at construction and switches each row between a general layout and a personal
 * layout. The general layout shows the user's own buy count. The personal layout lists the user's
 * codes in a nested two-column grid. The avatar and the lucky-number area are always click
 * targets, and the personal layout also registers the my-code button.
 */
package com.lantanor.pet.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.GetCoinList;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GetCoinListAdapter extends BaseQuickAdapter<GetCoinList, BaseViewHolder> {
    /**
     * 0 selects the general layout; any other value selects the personal layout with the code
     * grid.
     */
    private int isMe;

    public GetCoinListAdapter(List<GetCoinList> data, int isMe) {
        super(R.layout.item_allgetcoinlist, data);
        this.isMe = isMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCoinList item) {
        Glide.with(mContext).load(item.getFace()).bitmapTransform(new CropCircleTransformation(mContext))
                .dontAnimate().placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.allgetcoinlist_img));
        // With an empty or "null" user name, the avatar image is hidden, the alternate view is
        // shown, and a fixed label replaces the name. getUserName must not return null.
        if (item.getUserName().equals("") || item.getUserName().equals("null")) {
            helper.getView(R.id.allgetcoinlist_img).setVisibility(View.GONE);
            helper.getView(R.id.allgetcoinlist_avater).setVisibility(View.VISIBLE);
            helper.setText(R.id.allgetcoinlist_coinusername, "本期无人中奖");
        } else {
            helper.getView(R.id.allgetcoinlist_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.allgetcoinlist_avater).setVisibility(View.GONE);
            helper.setText(R.id.allgetcoinlist_coinusername, item.getUserName());
        }
        if (item.getRenZheng().equals("") || item.getRenZheng().equals("null")) {
            helper.getView(R.id.allgetcoinlist_userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.allgetcoinlist_userauth).setVisibility(View.VISIBLE);
        }
        // A null, empty or "null" lucky number shows a fixed label instead of a number.
        if (item.getLuckNum() == null || item.getLuckNum().equals("") || item.getLuckNum().equals("null")) {
            helper.setText(R.id.allgetcoinlist_coinnum, "本期尚未开奖");
        } else {
            helper.setText(R.id.allgetcoinlist_coinnum, "" + item.getLuckNum());
        }

        // A missing draw time leaves the time label blank rather than keeping the text from a
        // recycled row.
        if (item.getLuckTime() == null || item.getLuckTime().equals("") || item.getLuckTime().equals("null")) {
            helper.setText(R.id.allgetcoinlist_time, "");
        } else {
            helper.setText(R.id.allgetcoinlist_time, "" + item.getLuckTime());
        }

        // allgetcoinlist_usernum gets getRenci here first; in the general layout it is overwritten
        // just below with getBuyNum.
        helper.setText(R.id.allgetcoinlist_num, "第" + item.getActCode() + "期")
                .setText(R.id.allgetcoinlist_usernum, "" + item.getRenci())
                .setText(R.id.allgetcoinlist_coinname, item.getTitle())
                .addOnClickListener(R.id.allgetcoinlist_img).addOnClickListener(R.id.allgetcoinlist_lucky_ll);

        // The general layout hides the code area entirely, so no nested list is built for it.
        if (isMe == 0) {
            helper.setText(R.id.allgetcoinlist_usernum, "" + item.getBuyNum());
            helper.getView(R.id.allgetcoinlist_mycode_ll).setVisibility(View.GONE);
        } else {
            // Codes come as a comma-separated string
            String[] code = item.getCode().split(",");
            // Each comma-separated piece becomes one grid cell. For example, "12,34" gives two
            // cells, and a string with no comma gives one.
            List<String> codelist = new ArrayList<>();
            for (int i = 0; i < code.length; i++) {
                codelist.add(code[i]);
            }
            helper.setText(R.id.allgetcoinlist_namefront, "参与用户:");
            helper.addOnClickListener(R.id.allgetcoinlist_mycode);
            RecyclerView mycoderecy = helper.getView(R.id.allgetcoinlist_mycode_recy);
            // A new two-column grid manager and code adapter are created on every bind.
            mycoderecy.setLayoutManager(new GridLayoutManager(mContext, 2));
            GetCoinMyCodeAdapter codeAdapter = new GetCoinMyCodeAdapter(codelist, item.getLuckNum());
            mycoderecy.setAdapter(codeAdapter);
        }
    }
}
