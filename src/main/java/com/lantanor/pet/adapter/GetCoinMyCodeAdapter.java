/*
 * Shows each code string as the text of one cell in the item_mycode layout; GetCoinListAdapter
 * uses it for its personal code grid.
 */
package com.lantanor.pet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.R;

import java.util.List;

public class GetCoinMyCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GetCoinMyCodeAdapter(List<String> data, String luckNum) {
        super(R.layout.item_mycode, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_mycode_code, item);
    }
}
