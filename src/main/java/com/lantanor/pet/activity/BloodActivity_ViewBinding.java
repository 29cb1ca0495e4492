/*
 * Binds BloodActivity's five view fields and sends clicks on the back, finish and share controls
 * to its onViewClicked; unbind undoes this and may be called only once. The web view and swipe
 * layout are looked up first. Each clickable view is then found, cast to its field type, stored
 * for later listener removal and given a debouncing listener. A lookup fails, with the quoted
 * field text in its error, when an id is missing or the view has another type.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class BloodActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null after unbind, which is how a second unbind is
     * detected.
     */
    private BloodActivity target;

    private View bloodBackView;
    private View bloodFinishView;
    private View bloodShareView;

    @UiThread
    public BloodActivity_ViewBinding(BloodActivity target) {
        // With only the activity given, lookups start from its window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BloodActivity_ViewBinding(final BloodActivity target, View source) {
        this.target = target;

        View view;
        // Only the web view and swipe layout get plain typed lookups, because they take no clicks
        // here.
        target.bloodWebView = Utils.findRequiredViewAsType(source, R.id.blood_webView, "field 'bloodWebView'", WebView.class);
        target.bloodSwipe = Utils.findRequiredViewAsType(source, R.id.blood_swipe, "field 'bloodSwipe'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.blood_back, "field 'bloodBack' and method 'onViewClicked'");
        target.bloodBack = Utils.castView(view, R.id.blood_back, "field 'bloodBack'", LinearLayout.class);
        bloodBackView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks before forwarding the
        // view to onViewClicked, where the id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.blood_finish, "field 'bloodFinish' and method 'onViewClicked'");
        target.bloodFinish = Utils.castView(view, R.id.blood_finish, "field 'bloodFinish'", TextView.class);
        bloodFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.blood_share, "field 'bloodShare' and method 'onViewClicked'");
        target.bloodShare = Utils.castView(view, R.id.blood_share, "field 'bloodShare'", ImageView.class);
        bloodShareView = view;
        // The share view gets its listener even while it is invisible; BloodActivity turns its
        // clickability on and off as pages finish loading.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BloodActivity target = this.target;
        // Clearing target first makes any later call throw, so the fields and listeners are
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bloodWebView = null;
        target.bloodSwipe = null;
        target.bloodBack = null;
        target.bloodFinish = null;
        target.bloodShare = null;

        // Removing the listeners drops the views' references to the anonymous classes, which hold
        // the activity, so the views no longer keep it reachable.
        bloodBackView.setOnClickListener(null);
        bloodBackView = null;
        bloodFinishView.setOnClickListener(null);
        bloodFinishView = null;
        bloodShareView.setOnClickListener(null);
        bloodShareView = null;
    }
}
