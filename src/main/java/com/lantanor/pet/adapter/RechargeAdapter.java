/*
 * Renders each recharge option as a gold-bean amount with the 元宝 suffix and a price prefixed with
 * ￥. The price view is the child click target through which the host learns which option was
 * tapped.
 */
package com.lantanor.pet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;
import com.lantanor.pet.model.RechargeList;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeList, BaseViewHolder> {

    public RechargeAdapter(@Nullable List<RechargeList> data) {
        super(R.layout.item_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeList item) {
        helper.setText(R.id.item_recharge_goldnum, item.getGoldbean() + "元宝")
                .setText(R.id.item_recharge_money, "￥" + item.getCash())
                .addOnClickListener(R.id.item_recharge_money);
    }
}
