/*
 * Shows the recent-contacts layout and nothing more; it binds no views and sets no listeners.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class RecentContactsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contacts);
    }
}
