/*
 * Binds GetCoinListActivity's annotated fields to views found by id and routes back-button clicks
 * through a debouncing listener to onViewClicked. unbind nulls those fields and removes the
 * listener, and it can run only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class GetCoinListActivity_ViewBinding implements Unbinder {
  private GetCoinListActivity target;

  private View getcoinlistIvBackView;

  @UiThread
  public GetCoinListActivity_ViewBinding(GetCoinListActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetCoinListActivity_ViewBinding(final GetCoinListActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the required view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.getcoinlist_iv_back, "field 'getcoinlistIvBack' and method 'onViewClicked'");
    target.getcoinlistIvBack = Utils.castView(view, R.id.getcoinlist_iv_back, "field 'getcoinlistIvBack'", ImageView.class);
    // The back view is kept so that unbind can detach its click listener.
    getcoinlistIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.getcoinlistTitle = Utils.findRequiredViewAsType(source, R.id.getcoinlist_title, "field 'getcoinlistTitle'", TextView.class);
    target.getcoinlistRecy = Utils.findRequiredViewAsType(source, R.id.getcoinlist_recy, "field 'getcoinlistRecy'", RecyclerView.class);
    target.getcoinlistSwipe = Utils.findRequiredViewAsType(source, R.id.getcoinlist_swipe, "field 'getcoinlistSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCoinListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getcoinlistIvBack = null;
    target.getcoinlistTitle = null;
    target.getcoinlistRecy = null;
    target.getcoinlistSwipe = null;

    getcoinlistIvBackView.setOnClickListener(null);
    getcoinlistIvBackView = null;
  }
}
