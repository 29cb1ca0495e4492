/*
 * Connects RechargeActivity to its layout: the constructor finds five views under the given root
 * and stores each in the activity's field. Back, help and chat each get a debounced listener that
 * forwards to onViewClicked, and are also kept here for unbind. unbind nulls the activity's fields
 * first, then detaches the three listeners through the kept views, and may run only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds RechargeActivity's views by id and routes clicks on back, help and chat to
 * onViewClicked. unbind reverses all of this.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private RechargeActivity target;

  private View viewRechargeIvBack;

  private View viewRechargeHelp;

  private View viewRechargeChat;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing under source.
    // Because fields are assigned one at a time, a failure on a later view leaves the earlier
    // fields already set on the activity.
    view = Utils.findRequiredView(source, R.id.recharge_iv_back, "field 'rechargeIvBack' and method 'onViewClicked'");
    target.rechargeIvBack = Utils.castView(view, R.id.recharge_iv_back, "field 'rechargeIvBack'", ImageView.class);
    viewRechargeIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargeHavenum = Utils.findRequiredViewAsType(source, R.id.recharge_havenum, "field 'rechargeHavenum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_help, "field 'rechargeHelp' and method 'onViewClicked'");
    target.rechargeHelp = Utils.castView(view, R.id.recharge_help, "field 'rechargeHelp'", TextView.class);
    viewRechargeHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One shared handler serves back, help and chat; it tells them apart by the clicked view
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_chat, "field 'rechargeChat' and method 'onViewClicked'");
    target.rechargeChat = Utils.castView(view, R.id.recharge_chat, "field 'rechargeChat'", TextView.class);
    viewRechargeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is found last, but it is not clickable, so nothing is kept here for unbind.
    target.rechargeRecy = Utils.findRequiredViewAsType(source, R.id.recharge_recy, "field 'rechargeRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Throws on a repeated call instead of reaching the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeIvBack = null;
    target.rechargeHavenum = null;
    target.rechargeHelp = null;
    target.rechargeChat = null;
    target.rechargeRecy = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewRechargeIvBack.setOnClickListener(null);
    viewRechargeIvBack = null;
    viewRechargeHelp.setOnClickListener(null);
    viewRechargeHelp = null;
    viewRechargeChat.setOnClickListener(null);
    viewRechargeChat = null;
  }
}
