package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds EventDetailActivity's views by id and routes clicks on back and share to
 * onViewClicked. unbind reverses all of this.
 */
public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View viewEventdetailIvBack;

  private View viewEventdetailShare;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.eventdetail_iv_back, "field 'eventdetailIvBack' and method 'onViewClicked'");
    target.eventdetailIvBack = Utils.castView(view, R.id.eventdetail_iv_back, "field 'eventdetailIvBack'", ImageView.class);
    viewEventdetailIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eventdetailWebView = Utils.findRequiredViewAsType(source, R.id.eventdetail_webView, "field 'eventdetailWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.eventdetail_share, "field 'eventdetailShare' and method 'onViewClicked'");
    target.eventdetailShare = Utils.castView(view, R.id.eventdetail_share, "field 'eventdetailShare'", ImageView.class);
    viewEventdetailShare = view;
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
    EventDetailActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventdetailIvBack = null;
    target.eventdetailWebView = null;
    target.eventdetailShare = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewEventdetailIvBack.setOnClickListener(null);
    viewEventdetailIvBack = null;
    viewEventdetailShare.setOnClickListener(null);
    viewEventdetailShare = null;
  }
}
