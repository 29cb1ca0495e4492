/*
 * Looks up GetCashActivity's back icon, four text views and one EditText under a root view, puts
 * each into the activity field of the same name, and sends taps on four of them to one
 * onViewClicked. The four clickable views are also held in fields here so unbind can detach their
 * listeners. The total text and the amount input are bound as fields only. A second unbind finds
 * target null and throws.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds GetCashActivity's views by id and routes clicks on back, cash-all, cash out and the rule
 * link to onViewClicked. unbind reverses all of this.
 */
public class GetCashActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null here means the binding is already
   * undone.
   */
  private GetCashActivity target;

  private View viewGetcashIvBack;

  private View viewGetcashGetcash;

  private View viewGetcashGetcashrule;

  private View viewGetcashGetallcash;

  @UiThread
  public GetCashActivity_ViewBinding(GetCashActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws at once if the id is absent from source or the view is not of the
   * asked class, and the quoted text names the field in that error. Each lookup stands alone, so
   * their order does not matter.
   */
  @UiThread
  public GetCashActivity_ViewBinding(final GetCashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getcash_iv_back, "field 'getcashIvBack' and method 'onViewClicked'");
    target.getcashIvBack = Utils.castView(view, R.id.getcash_iv_back, "field 'getcashIvBack'", ImageView.class);
    viewGetcashIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Back, cash out, the rule link and cash-all all land in this one method, which has to
        // tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getcash_getcash, "field 'getcashGetcash' and method 'onViewClicked'");
    target.getcashGetcash = Utils.castView(view, R.id.getcash_getcash, "field 'getcashGetcash'", TextView.class);
    viewGetcashGetcash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getcash_getcashrule, "field 'getcashGetcashrule' and method 'onViewClicked'");
    target.getcashGetcashrule = Utils.castView(view, R.id.getcash_getcashrule, "field 'getcashGetcashrule'", TextView.class);
    viewGetcashGetcashrule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener: this text and the EditText below take no tap handling here, so no
    // view copy is kept for them.
    target.getcashAllcashnum = Utils.findRequiredViewAsType(source, R.id.getcash_allcashnum, "field 'getcashAllcashnum'", TextView.class);
    target.getcashGetcashnum = Utils.findRequiredViewAsType(source, R.id.getcash_getcashnum, "field 'getcashGetcashnum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getcash_getallcash, "field 'getcashGetallcash' and method 'onViewClicked'");
    target.getcashGetallcash = Utils.castView(view, R.id.getcash_getallcash, "field 'getcashGetallcash'", TextView.class);
    viewGetcashGetallcash = view;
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
    GetCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity holds no bound views once this
    // returns.
    target.getcashIvBack = null;
    target.getcashGetcash = null;
    target.getcashGetcashrule = null;
    target.getcashAllcashnum = null;
    target.getcashGetcashnum = null;
    target.getcashGetallcash = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewGetcashIvBack.setOnClickListener(null);
    viewGetcashIvBack = null;
    viewGetcashGetcash.setOnClickListener(null);
    viewGetcashGetcash = null;
    viewGetcashGetcashrule.setOnClickListener(null);
    viewGetcashGetcashrule = null;
    viewGetcashGetallcash.setOnClickListener(null);
    // After this line the binding holds neither the activity nor any of its views.
    viewGetcashGetallcash = null;
  }
}
