/*
 * Links GoodsListActivity's annotated fields to views looked up in its layout and sends clicks on
 * the back image to onViewClicked; unbind later clears those references and the listener.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewGoodslistIvBack;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and its message names the field and
    // the method that need it.
    view = Utils.findRequiredView(source, R.id.goodslist_iv_back, "field 'goodslistIvBack' and method 'onViewClicked'");
    target.goodslistIvBack = Utils.castView(view, R.id.goodslist_iv_back, "field 'goodslistIvBack'", ImageView.class);
    viewGoodslistIvBack = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodslistTitle = Utils.findRequiredViewAsType(source, R.id.goodslist_title, "field 'goodslistTitle'", TextView.class);
    target.goodlistRecy = Utils.findRequiredViewAsType(source, R.id.goodlist_recy, "field 'goodlistRecy'", RecyclerView.class);
    target.goodslistSwipe = Utils.findRequiredViewAsType(source, R.id.goodslist_swipe, "field 'goodslistSwipe'", SwipeRefreshLayout.class);
    target.goodslistEtSearch = Utils.findRequiredViewAsType(source, R.id.goodslist_et_search, "field 'goodslistEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodslistIvBack = null;
    target.goodslistTitle = null;
    target.goodlistRecy = null;
    target.goodslistSwipe = null;
    target.goodslistEtSearch = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    viewGoodslistIvBack.setOnClickListener(null);
    viewGoodslistIvBack = null;
  }
}
