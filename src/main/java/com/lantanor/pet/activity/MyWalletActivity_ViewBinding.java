/*
 * Ties the wallet screen's layout to its activity. The constructor finds each view by id under
 * source and stores it on the activity. Five tappable views also get listeners that forward to
 * onViewClicked, and the binder keeps its own copy of each so the listeners can be removed later.
 * The gold and money texts and the list are stored without listeners. unbind undoes both kinds of
 * binding and may run only once, after construction has finished.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds MyWalletActivity's views by id and routes clicks on back, recharge, cash out and the two
 * rule links to onViewClicked. unbind reverses all of this.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the listeners never read it, because they hold the constructor's target
   * directly.
   */
  private MyWalletActivity target;

  private View viewMywalletIvBack;

  /**
   * The field and id keep the mtwallet spelling; changing that spelling in the layout, the R id or
   * the activity field means changing it here as well.
   */
  private View viewMtwalletRecharge;

  private View viewMywalletGetmoney;

  private View viewMywalletGoldrule;

  private View viewMywalletRule;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any required id is missing from source, or is found as a different widget class, the lookup
   * throws with the quoted field description. Construction then stops partway, with earlier fields
   * and listeners already set.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mywallet_iv_back, "field 'mywalletIvBack' and method 'onViewClicked'");
    target.mywalletIvBack = Utils.castView(view, R.id.mywallet_iv_back, "field 'mywalletIvBack'", ImageView.class);
    viewMywalletIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mtwallet_recharge, "field 'mtwalletRecharge' and method 'onViewClicked'");
    target.mtwalletRecharge = Utils.castView(view, R.id.mtwallet_recharge, "field 'mtwalletRecharge'", TextView.class);
    viewMtwalletRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views only display values, so they are cast on lookup and no private copy is
    // kept; unbind still nulls them on the activity.
    target.mywalletGold = Utils.findRequiredViewAsType(source, R.id.mywallet_gold, "field 'mywalletGold'", TextView.class);
    target.mywalletMoney = Utils.findRequiredViewAsType(source, R.id.mywallet_money, "field 'mywalletMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mywallet_getmoney, "field 'mywalletGetmoney' and method 'onViewClicked'");
    // The cash-out target is cast as a LinearLayout, so the view handed to onViewClicked for this
    // tap is the row layout.
    target.mywalletGetmoney = Utils.castView(view, R.id.mywallet_getmoney, "field 'mywalletGetmoney'", LinearLayout.class);
    viewMywalletGetmoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mywalletRecy = Utils.findRequiredViewAsType(source, R.id.mywallet_recy, "field 'mywalletRecy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mywallet_goldrule, "field 'mywalletGoldrule' and method 'onViewClicked'");
    target.mywalletGoldrule = Utils.castView(view, R.id.mywallet_goldrule, "field 'mywalletGoldrule'", TextView.class);
    viewMywalletGoldrule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mywallet_rule, "field 'mywalletRule' and method 'onViewClicked'");
    target.mywalletRule = Utils.castView(view, R.id.mywallet_rule, "field 'mywalletRule'", TextView.class);
    viewMywalletRule = view;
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
    MyWalletActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eight fields the constructor set on the activity, including the three that have no
    // listener.
    target.mywalletIvBack = null;
    target.mtwalletRecharge = null;
    target.mywalletGold = null;
    target.mywalletMoney = null;
    target.mywalletGetmoney = null;
    target.mywalletRecy = null;
    target.mywalletGoldrule = null;
    target.mywalletRule = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewMywalletIvBack.setOnClickListener(null);
    // Each view copy is nulled right after its listener is removed, so the binder no longer holds
    // the layout once unbind returns.
    viewMywalletIvBack = null;
    viewMtwalletRecharge.setOnClickListener(null);
    viewMtwalletRecharge = null;
    viewMywalletGetmoney.setOnClickListener(null);
    viewMywalletGetmoney = null;
    viewMywalletGoldrule.setOnClickListener(null);
    viewMywalletGoldrule = null;
    viewMywalletRule.setOnClickListener(null);
    viewMywalletRule = null;
  }
}
