package com.lantanor.pet.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. An AppCompatActivity, so screens can host support fragments and the
 * video player's full screen finds the support action bar it looks for.
 */
public class BaseActivity extends AppCompatActivity {
}
