/*
 * Binds GoldRuleActivity's back image and WebView by id, forwarding back clicks through a
 * debouncing listener to onViewClicked. unbind nulls both fields and detaches the listener, and it
 * throws if called a second time.
 */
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

public class GoldRuleActivity_ViewBinding implements Unbinder {
  private GoldRuleActivity target;

  private View goldruleIvBackView;

  @UiThread
  public GoldRuleActivity_ViewBinding(GoldRuleActivity target) {
    // Resolves views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldRuleActivity_ViewBinding(final GoldRuleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goldrule_iv_back, "field 'goldruleIvBack' and method 'onViewClicked'");
    target.goldruleIvBack = Utils.castView(view, R.id.goldrule_iv_back, "field 'goldruleIvBack'", ImageView.class);
    goldruleIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not passed through.
        target.onViewClicked();
      }
    });
    target.goldruleWebview = Utils.findRequiredViewAsType(source, R.id.goldrule_webview, "field 'goldruleWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldRuleActivity target = this.target;
    // Guards against a repeated unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldruleIvBack = null;
    target.goldruleWebview = null;

    goldruleIvBackView.setOnClickListener(null);
    goldruleIvBackView = null;
  }
}
