/*
 * Connects the goods detail screen's layout to fields on its activity and forwards taps to it. The
 * two-argument constructor looks up each id under source and assigns the typed view to the
 * activity's field. For the five clickable views it also keeps a private copy of the view and
 * attaches a listener that calls onViewClicked with the tapped view. unbind later nulls the
 * activity's fields first and then uses those private copies to detach the listeners, so it must
 * follow a completed construction.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds GoodsDetailActivity's views by id and routes clicks on back, share, chat, comment and
 * collect to onViewClicked. The header views are looked up by hand from their own layout, not here.
 * unbind reverses all of this.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can tell a first call from a repeat; the click listeners do not read it,
   * since they capture the constructor parameter instead.
   */
  private GoodsDetailActivity target;

  /**
   * Each of these five fields keeps a clickable view apart from the activity's own field, because
   * unbind nulls the activity's fields before it detaches the listeners.
   */
  private View viewGoodsdetailIvBack;

  private View viewGoodsdetailShare;

  private View viewGoodsdetailChatll;

  private View viewGoodsdetailCollectstarll;

  private View viewGoodsdetailCommentll;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains every id below. A missing id makes findRequiredView
   * throw, and a view of another class makes castView throw, each with the quoted description in
   * the message. Bindings made before the failure stay in place, and no binder is returned.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goodsdetail_iv_back, "field 'goodsdetailIvBack' and method 'onViewClicked'");
    target.goodsdetailIvBack = Utils.castView(view, R.id.goodsdetail_iv_back, "field 'goodsdetailIvBack'", ImageView.class);
    viewGoodsdetailIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler and differ only in the view passed as
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsdetail_share, "field 'goodsdetailShare' and method 'onViewClicked'");
    target.goodsdetailShare = Utils.castView(view, R.id.goodsdetail_share, "field 'goodsdetailShare'", ImageView.class);
    viewGoodsdetailShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsdetail_chatll, "field 'goodsdetailChatll' and method 'onViewClicked'");
    target.goodsdetailChatll = Utils.castView(view, R.id.goodsdetail_chatll, "field 'goodsdetailChatll'", LinearLayout.class);
    viewGoodsdetailChatll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsdetail_collectstarll, "field 'goodsdetailCollectstarll' and method 'onViewClicked'");
    target.goodsdetailCollectstarll = Utils.castView(view, R.id.goodsdetail_collectstarll, "field 'goodsdetailCollectstarll'", LinearLayout.class);
    viewGoodsdetailCollectstarll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsdetail_commentll, "field 'goodsdetailCommentll' and method 'onViewClicked'");
    target.goodsdetailCommentll = Utils.castView(view, R.id.goodsdetail_commentll, "field 'goodsdetailCommentll'", LinearLayout.class);
    viewGoodsdetailCommentll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The star image and comment list get no listener, so findRequiredViewAsType does the lookup
    // and cast in one step and no private copy is kept for them.
    target.goodsdetailCollectstar = Utils.findRequiredViewAsType(source, R.id.goodsdetail_collectstar, "field 'goodsdetailCollectstar'", ImageView.class);
    target.goodsdetailCommentrecy = Utils.findRequiredViewAsType(source, R.id.goodsdetail_commentrecy, "field 'goodsdetailCommentrecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that reads them after
    // unbind would get null.
    target.goodsdetailIvBack = null;
    target.goodsdetailShare = null;
    target.goodsdetailChatll = null;
    target.goodsdetailCollectstarll = null;
    target.goodsdetailCommentll = null;
    target.goodsdetailCollectstar = null;
    target.goodsdetailCommentrecy = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewGoodsdetailIvBack.setOnClickListener(null);
    viewGoodsdetailIvBack = null;
    viewGoodsdetailShare.setOnClickListener(null);
    viewGoodsdetailShare = null;
    viewGoodsdetailChatll.setOnClickListener(null);
    viewGoodsdetailChatll = null;
    viewGoodsdetailCollectstarll.setOnClickListener(null);
    viewGoodsdetailCollectstarll = null;
    viewGoodsdetailCommentll.setOnClickListener(null);
    viewGoodsdetailCommentll = null;
  }
}
