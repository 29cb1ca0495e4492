/*
 * Connects ResetPwdActivity's view fields to the views found under a root view and sends clicks on
 * the back and reset views to onViewClicked. The two-argument constructor does the lookups and
 * wiring. unbind clears the fields and both listeners, and can run only once, because a second
 * call throws.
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

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View resetpwdIvBackView;

  private View resetpwdBtnResetView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.resetpwd_iv_back, "field 'resetpwdIvBack' and method 'onViewClicked'");
    target.resetpwdIvBack = Utils.castView(view, R.id.resetpwd_iv_back, "field 'resetpwdIvBack'", ImageView.class);
    resetpwdIvBackView = view;
    // Both clickable views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three password fields are only looked up and cast; they get no listeners.
    target.resetpwdOldpassword = Utils.findRequiredViewAsType(source, R.id.resetpwd_oldpassword, "field 'resetpwdOldpassword'", EditText.class);
    target.resetpwdNewpassword = Utils.findRequiredViewAsType(source, R.id.resetpwd_newpassword, "field 'resetpwdNewpassword'", EditText.class);
    target.resetpwdRenewpassword = Utils.findRequiredViewAsType(source, R.id.resetpwd_renewpassword, "field 'resetpwdRenewpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resetpwd_btn_reset, "field 'resetpwdBtnReset' and method 'onViewClicked'");
    target.resetpwdBtnReset = Utils.castView(view, R.id.resetpwd_btn_reset, "field 'resetpwdBtnReset'", TextView.class);
    resetpwdBtnResetView = view;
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
    ResetPwdActivity target = this.target;
    // target is set to null just below, so any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetpwdIvBack = null;
    target.resetpwdOldpassword = null;
    target.resetpwdNewpassword = null;
    target.resetpwdRenewpassword = null;
    target.resetpwdBtnReset = null;

    // Removing the listeners drops the references to target held by the anonymous click handlers.
    resetpwdIvBackView.setOnClickListener(null);
    resetpwdIvBackView = null;
    resetpwdBtnResetView.setOnClickListener(null);
    resetpwdBtnResetView = null;
  }
}
