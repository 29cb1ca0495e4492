/*
 * Connects PersonListActivity's annotated fields and back-button handler to the views in its
 * layout, and undoes that link in unbind. The constructor looks up each required view under the
 * root view, stores it in the activity's package-private field, and routes the back arrow's clicks
 * to onViewClicked. unbind clears those fields and the listener, and may run only once.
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

public class PersonListActivity_ViewBinding implements Unbinder {
  private PersonListActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field has been
   * cleared.
   */
  private View personlistIvBackView;

  @UiThread
  public PersonListActivity_ViewBinding(PersonListActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonListActivity_ViewBinding(final PersonListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.personlist_iv_back, "field 'personlistIvBack' and method 'onViewClicked'");
    target.personlistIvBack = Utils.castView(view, R.id.personlist_iv_back, "field 'personlistIvBack'", ImageView.class);
    personlistIvBackView = view;
    // The debouncing listener lets through one click until the previous one has been handled, so a
    // rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personlistTitle = Utils.findRequiredViewAsType(source, R.id.personlist_title, "field 'personlistTitle'", TextView.class);
    target.personlistRtext = Utils.findRequiredViewAsType(source, R.id.personlist_rtext, "field 'personlistRtext'", TextView.class);
    target.personlistRecy = Utils.findRequiredViewAsType(source, R.id.personlist_recy, "field 'personlistRecy'", RecyclerView.class);
    target.personlistAdd = Utils.findRequiredViewAsType(source, R.id.personlist_add, "field 'personlistAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonListActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personlistIvBack = null;
    target.personlistTitle = null;
    target.personlistRtext = null;
    target.personlistRecy = null;
    target.personlistAdd = null;

    personlistIvBackView.setOnClickListener(null);
    personlistIvBackView = null;
  }
}
