/*
 * Binds AdWebActivity's four view fields to views found by id, and sends clicks on the back and
 * finish controls to its onViewClicked; unbind reverses all of this. The constructor fills the
 * target's fields and keeps the two clickable views so their listeners can be removed later.
 * Butter Knife's Utils lookups fail when a required id is missing or has the wrong type, and the
 * quoted text names the field in that error.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class AdWebActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which also marks the bindings as
     * cleared.
     */
    private AdWebActivity target;

    private View adwebBackView;
    private View adwebFinishView;

    @UiThread
    public AdWebActivity_ViewBinding(AdWebActivity target) {
        // With only the activity given, lookups start from its window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdWebActivity_ViewBinding(final AdWebActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.adweb_back, "field 'adwebBack' and method 'onViewClicked'");
        target.adwebBack = Utils.castView(view, R.id.adweb_back, "field 'adwebBack'", LinearLayout.class);
        adwebBackView = view;
        // Clicks go through Butter Knife's debouncing listener, which filters rapid repeat clicks,
        // before reaching onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.adweb_finish, "field 'adwebFinish' and method 'onViewClicked'");
        target.adwebFinish = Utils.castView(view, R.id.adweb_finish, "field 'adwebFinish'", TextView.class);
        adwebFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The web view and swipe layout only need their fields filled; they get no click listener
        // here.
        target.adwebWebView = Utils.findRequiredViewAsType(source, R.id.adweb_webView, "field 'adwebWebView'", WebView.class);
        target.adwebSwipe = Utils.findRequiredViewAsType(source, R.id.adweb_swipe, "field 'adwebSwipe'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdWebActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adwebBack = null;
        target.adwebFinish = null;
        target.adwebWebView = null;
        target.adwebSwipe = null;

        // Removing the listeners drops the views' references to the anonymous classes, which hold
        // the activity.
        adwebBackView.setOnClickListener(null);
        adwebBackView = null;
        adwebFinishView.setOnClickListener(null);
        adwebFinishView = null;
    }
}
