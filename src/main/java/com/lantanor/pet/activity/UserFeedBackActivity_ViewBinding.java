/*
 * Wires UserFeedBackActivity's annotated fields and click method to views under a root view. The
 * constructor finds each required view by id, casts it to the field's type, and routes clicks on
 * the back and submit views to onViewClicked. The text box and image grid are only assigned to
 * fields. unbind clears fields and listeners once and throws if called again.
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
import com.lantanor.pet.view.ImageGridView;

public class UserFeedBackActivity_ViewBinding implements Unbinder {
  private UserFeedBackActivity target;

  /**
   * Kept so unbind can detach the listener after the target's fields are cleared.
   */
  private View userfeedbackIvBackView;

  private View userfeedbackSubmitView;

  @UiThread
  public UserFeedBackActivity_ViewBinding(UserFeedBackActivity target) {
    // Uses the window's decor view as root, so setContentView must run before binding, as
    // UserFeedBackActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedBackActivity_ViewBinding(final UserFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the id is absent under source.
    view = Utils.findRequiredView(source, R.id.userfeedback_iv_back, "field 'userfeedbackIvBack' and method 'onViewClicked'");
    target.userfeedbackIvBack = Utils.castView(view, R.id.userfeedback_iv_back, "field 'userfeedbackIvBack'", ImageView.class);
    userfeedbackIvBackView = view;
    // Debounced, so rapid repeat taps are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userfeedback_submit, "field 'userfeedbackSubmit' and method 'onViewClicked'");
    target.userfeedbackSubmit = Utils.castView(view, R.id.userfeedback_submit, "field 'userfeedbackSubmit'", TextView.class);
    userfeedbackSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userfeedbackContent = Utils.findRequiredViewAsType(source, R.id.userfeedback_content, "field 'userfeedbackContent'", EditText.class);
    // The grid must be an ImageGridView, or the typed lookup fails.
    target.userfeedbackImage = Utils.findRequiredViewAsType(source, R.id.userfeedback_image, "field 'userfeedbackImage'", ImageGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedBackActivity target = this.target;
    // A second unbind throws; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userfeedbackIvBack = null;
    target.userfeedbackSubmit = null;
    target.userfeedbackContent = null;
    target.userfeedbackImage = null;

    // Removing the listeners drops the views' references to the activity.
    userfeedbackIvBackView.setOnClickListener(null);
    userfeedbackIvBackView = null;
    userfeedbackSubmitView.setOnClickListener(null);
    userfeedbackSubmitView = null;
  }
}
