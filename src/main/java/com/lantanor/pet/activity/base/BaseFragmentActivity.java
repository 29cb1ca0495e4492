package com.lantanor.pet.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that only host fragments and need no AppCompat features.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
