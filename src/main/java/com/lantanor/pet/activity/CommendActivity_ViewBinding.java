/*
 * Connects CommendActivity's views when binding runs. It finds the back image, the content field
 * and the submit text in the given root view, casts each one to its field type and stores it on
 * the target. Clicks on the back and submit views go to target.onViewClicked through debouncing
 * listeners. unbind reverses all of this by nulling the target's fields and removing both click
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

public class CommendActivity_ViewBinding implements Unbinder {
  private CommendActivity target;

  private View commendIvBackView;

  private View commendSubmitView;

  @UiThread
  public CommendActivity_ViewBinding(CommendActivity target) {
    // This form binds against the activity's decor view, so setContentView must already have run,
    // as CommendActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommendActivity_ViewBinding(final CommendActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not in the layout, the lookup throws, and the description string names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.commend_iv_back, "field 'commendIvBack' and method 'onViewClicked'");
    target.commendIvBack = Utils.castView(view, R.id.commend_iv_back, "field 'commendIvBack'", ImageView.class);
    commendIvBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on submit reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commendContent = Utils.findRequiredViewAsType(source, R.id.commend_content, "field 'commendContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commend_submit, "field 'commendSubmit' and method 'onViewClicked'");
    target.commendSubmit = Utils.castView(view, R.id.commend_submit, "field 'commendSubmit'", TextView.class);
    commendSubmitView = view;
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
    CommendActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commendIvBack = null;
    target.commendContent = null;
    target.commendSubmit = null;

    commendIvBackView.setOnClickListener(null);
    commendIvBackView = null;
    commendSubmitView.setOnClickListener(null);
    commendSubmitView = null;
  }
}
