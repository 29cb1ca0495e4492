/*
 * Shows the contact list screen by setting its layout on creation and adds no behavior beyond
 * BaseFragmentActivity.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseFragmentActivity;

public class ContactListActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_fragment);
    }


}
