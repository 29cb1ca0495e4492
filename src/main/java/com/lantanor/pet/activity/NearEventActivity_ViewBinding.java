/*
 * Connects NearEventActivity's annotated fields to the views in its layout and routes clicks on
 * the back and start views to onViewClicked. unbind clears those fields and detaches the two click
 * listeners.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class NearEventActivity_ViewBinding implements Unbinder {
  private NearEventActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View neareventIvBackView;

  private View neareventStartView;

  @UiThread
  public NearEventActivity_ViewBinding(NearEventActivity target) {
    // Uses the activity's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearEventActivity_ViewBinding(final NearEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with a message naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.nearevent_iv_back, "field 'neareventIvBack' and method 'onViewClicked'");
    target.neareventIvBack = Utils.castView(view, R.id.nearevent_iv_back, "field 'neareventIvBack'", ImageView.class);
    neareventIvBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearevent_start, "field 'neareventStart' and method 'onViewClicked'");
    target.neareventStart = Utils.castView(view, R.id.nearevent_start, "field 'neareventStart'", ImageView.class);
    neareventStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.neareventWebView = Utils.findRequiredViewAsType(source, R.id.nearevent_webView, "field 'neareventWebView'", WebView.class);
    target.neareventSwipe = Utils.findRequiredViewAsType(source, R.id.nearevent_swipe, "field 'neareventSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearEventActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.neareventIvBack = null;
    target.neareventStart = null;
    target.neareventWebView = null;
    target.neareventSwipe = null;

    neareventIvBackView.setOnClickListener(null);
    neareventIvBackView = null;
    neareventStartView.setOnClickListener(null);
    neareventStartView = null;
  }
}
