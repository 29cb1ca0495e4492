/*
 * Shows the auction release layout through BaseActivity and adds no behaviour beyond setting that
 * content view.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class AuctionReleaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_release);
    }
}
