/*
 * Wires UserAuthActivity's annotated fields and click method to views under a root view. The
 * constructor finds each required view by id, casts it to the field's type, and routes clicks on
 * the back and submit views to onViewClicked. unbind undoes this once, clearing fields and
 * listeners.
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

public class UserAuthActivity_ViewBinding implements Unbinder {
  private UserAuthActivity target;

  /**
   * Kept so unbind can detach the listener after the target's fields are cleared.
   */
  private View userauthIvBackView;

  private View userauthSubmitView;

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target) {
    // Uses the window's decor view as root, so setContentView must run before binding, as
    // UserAuthActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAuthActivity_ViewBinding(final UserAuthActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the id is absent under source.
    view = Utils.findRequiredView(source, R.id.userauth_iv_back, "field 'userauthIvBack' and method 'onViewClicked'");
    target.userauthIvBack = Utils.castView(view, R.id.userauth_iv_back, "field 'userauthIvBack'", ImageView.class);
    userauthIvBackView = view;
    // Debounced, so rapid repeat taps are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit box gets no listener; it is only assigned to its field.
    target.userauthContent = Utils.findRequiredViewAsType(source, R.id.userauth_content, "field 'userauthContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.userauth_submit, "field 'userauthSubmit' and method 'onViewClicked'");
    target.userauthSubmit = Utils.castView(view, R.id.userauth_submit, "field 'userauthSubmit'", TextView.class);
    userauthSubmitView = view;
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
    UserAuthActivity target = this.target;
    // A second unbind throws; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userauthIvBack = null;
    target.userauthContent = null;
    target.userauthSubmit = null;

    // Removing the listeners drops the views' references to the activity.
    userauthIvBackView.setOnClickListener(null);
    userauthIvBackView = null;
    userauthSubmitView.setOnClickListener(null);
    userauthSubmitView = null;
  }
}
