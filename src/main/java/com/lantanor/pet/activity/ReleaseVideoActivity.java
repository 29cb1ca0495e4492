/*
 * Shows the activity_release_video layout and nothing else; it binds no views and handles no
 * input.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

public class ReleaseVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_video);

    }
}
