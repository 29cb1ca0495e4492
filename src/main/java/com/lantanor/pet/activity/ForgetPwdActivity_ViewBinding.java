/*
 * Looks up ForgetPwdActivity's views under a root view, stores each in the activity field of the
 * same name, and hands taps on the three clickable ones to the activity's single onViewClicked.
 * The views that take clicks are also kept here, so that unbind can take their listeners off
 * again. The three EditTexts need no such copy. A binding is used once: after unbind, target is
 * null and a second call throws.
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
 * Binds ForgetPwdActivity's form fields by id and routes clicks on back, get-code and reset to
 * onViewClicked. unbind reverses all of this.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check on it is what stops a second
   * unbind.
   */
  private ForgetPwdActivity target;

  private View viewForgetpwdIvBack;

  private View viewForgetpwdGetcode;

  private View viewForgetpwdBtnReset;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws at once if source has no view with that id or the view is not of the
   * asked class; the quoted string names the field and method in that error.
   */
  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forgetpwd_iv_back, "field 'forgetpwdIvBack' and method 'onViewClicked'");
    target.forgetpwdIvBack = Utils.castView(view, R.id.forgetpwd_iv_back, "field 'forgetpwdIvBack'", ImageView.class);
    viewForgetpwdIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this same method with the tapped view, so the activity
        // must tell them apart by that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // Only a field is bound here, with no listener, so unbind has no view of its own to clear for
    // it.
    target.forgetpwdPhonenumber = Utils.findRequiredViewAsType(source, R.id.forgetpwd_phonenumber, "field 'forgetpwdPhonenumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetpwd_getcode, "field 'forgetpwdGetcode' and method 'onViewClicked'");
    target.forgetpwdGetcode = Utils.castView(view, R.id.forgetpwd_getcode, "field 'forgetpwdGetcode'", TextView.class);
    viewForgetpwdGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetpwdPassword = Utils.findRequiredViewAsType(source, R.id.forgetpwd_password, "field 'forgetpwdPassword'", EditText.class);
    target.forgetpwdCode = Utils.findRequiredViewAsType(source, R.id.forgetpwd_code, "field 'forgetpwdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetpwd_btn_reset, "field 'forgetpwdBtnReset' and method 'onViewClicked'");
    target.forgetpwdBtnReset = Utils.castView(view, R.id.forgetpwd_btn_reset, "field 'forgetpwdBtnReset'", TextView.class);
    viewForgetpwdBtnReset = view;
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
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners; the local target keeps the activity
    // reachable while this runs even though this.target is already null.
    target.forgetpwdIvBack = null;
    target.forgetpwdPhonenumber = null;
    target.forgetpwdGetcode = null;
    target.forgetpwdPassword = null;
    target.forgetpwdCode = null;
    target.forgetpwdBtnReset = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewForgetpwdIvBack.setOnClickListener(null);
    viewForgetpwdIvBack = null;
    viewForgetpwdGetcode.setOnClickListener(null);
    viewForgetpwdGetcode = null;
    viewForgetpwdBtnReset.setOnClickListener(null);
    viewForgetpwdBtnReset = null;
  }
}
