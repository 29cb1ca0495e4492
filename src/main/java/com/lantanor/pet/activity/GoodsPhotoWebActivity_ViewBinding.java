/*
 * Wires a GoodsPhotoWebActivity to its layout with ButterKnife. The constructor looks up the back
 * ImageView, the WebView and the SwipeRefreshLayout and stores them in the activity's fields, then
 * routes back-button clicks to onViewClicked(); unbind() reverses all of this. A lookup whose id
 * is missing from the layout fails with an exception naming the field. The back view is also kept
 * here so unbind can detach its listener.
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

public class GoodsPhotoWebActivity_ViewBinding implements Unbinder {
  private GoodsPhotoWebActivity target;

  private View goodsphotowebIvBackView;

  @UiThread
  public GoodsPhotoWebActivity_ViewBinding(GoodsPhotoWebActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPhotoWebActivity_ViewBinding(final GoodsPhotoWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goodsphotoweb_iv_back, "field 'goodsphotowebIvBack' and method 'onViewClicked'");
    target.goodsphotowebIvBack = Utils.castView(view, R.id.goodsphotoweb_iv_back, "field 'goodsphotowebIvBack'", ImageView.class);
    goodsphotowebIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.goodsphotowebWebView = Utils.findRequiredViewAsType(source, R.id.goodsphotoweb_webView, "field 'goodsphotowebWebView'", WebView.class);
    target.goodsphotowebSwipe = Utils.findRequiredViewAsType(source, R.id.goodsphotoweb_swipe, "field 'goodsphotowebSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPhotoWebActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsphotowebIvBack = null;
    target.goodsphotowebWebView = null;
    target.goodsphotowebSwipe = null;

    goodsphotowebIvBackView.setOnClickListener(null);
    goodsphotowebIvBackView = null;
  }
}
