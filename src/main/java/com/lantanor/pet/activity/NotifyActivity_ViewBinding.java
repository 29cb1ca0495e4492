/*
 * Connects NotifyActivity's annotated fields and click handler to its views: the constructor looks
 * up the back image and the list by id, stores them in the target's fields and routes back-image
 * clicks to onViewClicked. unbind undoes this and may be called only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  private View notifyIvBackView;

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; onCreate
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notify_iv_back, "field 'notifyIvBack' and method 'onViewClicked'");
    target.notifyIvBack = Utils.castView(view, R.id.notify_iv_back, "field 'notifyIvBack'", ImageView.class);
    notifyIvBackView = view;
    // The debouncing listener ignores a second click that arrives immediately after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.notifyRecy = Utils.findRequiredViewAsType(source, R.id.notify_recy, "field 'notifyRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyIvBack = null;
    target.notifyRecy = null;

    // Removes the click listener and drops the stored view, so the binding no longer refers to any
    // view.
    notifyIvBackView.setOnClickListener(null);
    notifyIvBackView = null;
  }
}
