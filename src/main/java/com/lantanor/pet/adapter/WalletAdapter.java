/*
 * Renders wallet transaction rows from GoldBeanList: title, time and amount, with the nested
 * goldbean record choosing the currency icon and the sign. isGold 1 shows the gold icon and hides
 * the RMB one; any other value does the reverse. sign 1 writes a full-width plus and marks the
 * sign and amount views selected, while any other value writes a minus and clears selection. Both
 * states are therefore set on every bind of a recycled row.
 */
package com.lantanor.pet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.GoldBeanList;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<GoldBeanList, BaseViewHolder> {

    public WalletAdapter(List<GoldBeanList> data) {
        super(R.layout.item_mywallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldBeanList item) {
        // Concatenating with "" turns the score into a string, so setText cannot take the number
        // as a string resource id.
        helper.setText(R.id.item_mywallet_title, item.getGoldbean().getTitle())
                .setText(R.id.item_mywallet_createtime, item.getCreateTime())
                .setText(R.id.item_mywallet_money, "" + item.getScore());
        //1:元宝，其他:人民币
        if (item.getGoldbean().getIsGold() == 1) {
            //元宝
            helper.getView(R.id.item_mywallet_gold).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_mywallet_rmb).setVisibility(View.GONE);
            if (item.getGoldbean().getSign() == 1) {
                //＋，选中状态
                helper.setText(R.id.item_mywallet_inout, "＋");
                helper.getView(R.id.item_mywallet_inout).setSelected(true);
                helper.getView(R.id.item_mywallet_money).setSelected(true);
            } else {
                //－，未选中状态
                helper.setText(R.id.item_mywallet_inout, "－");
                helper.getView(R.id.item_mywallet_inout).setSelected(false);
                helper.getView(R.id.item_mywallet_money).setSelected(false);
            }
        } else {
            //人民币
            helper.getView(R.id.item_mywallet_gold).setVisibility(View.GONE);
            helper.getView(R.id.item_mywallet_rmb).setVisibility(View.VISIBLE);
            if (item.getGoldbean().getSign() == 1) {
                //＋，选中状态
                helper.setText(R.id.item_mywallet_inout, "＋");
                helper.getView(R.id.item_mywallet_inout).setSelected(true);
                // In the RMB branch the currency icon shares the selected state with the sign and
                // amount views.
                helper.getView(R.id.item_mywallet_rmb).setSelected(true);
                helper.getView(R.id.item_mywallet_money).setSelected(true);
            } else {
                //－，未选中状态
                helper.setText(R.id.item_mywallet_inout, "－");
                helper.getView(R.id.item_mywallet_inout).setSelected(false);
                helper.getView(R.id.item_mywallet_rmb).setSelected(false);
                helper.getView(R.id.item_mywallet_money).setSelected(false);
            }
        }
    }
}
