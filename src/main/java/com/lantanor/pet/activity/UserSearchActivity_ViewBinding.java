/*
 * Connects UserSearchActivity's three view fields to views found under a root view, and routes
 * taps on the back icon to onViewClicked. unbind undoes both: it clears the fields and detaches
 * the click listener, and it may run only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class UserSearchActivity_ViewBinding implements Unbinder {
  private UserSearchActivity target;

  private View usersearchBackView;

  @UiThread
  public UserSearchActivity_ViewBinding(UserSearchActivity target) {
    // Uses the window's decor view as the root, so all three ids must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSearchActivity_ViewBinding(final UserSearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.usersearch_back, "field 'usersearchBack' and method 'onViewClicked'");
    target.usersearchBack = Utils.castView(view, R.id.usersearch_back, "field 'usersearchBack'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    usersearchBackView = view;
    // DebouncingOnClickListener drops a burst of quick repeated taps, so finish is not triggered
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.usersearchList = Utils.findRequiredViewAsType(source, R.id.usersearch_list, "field 'usersearchList'", RecyclerView.class);
    target.usersearchSearch = Utils.findRequiredViewAsType(source, R.id.usersearch_search, "field 'usersearchSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersearchBack = null;
    target.usersearchList = null;
    target.usersearchSearch = null;

    usersearchBackView.setOnClickListener(null);
    usersearchBackView = null;
  }
}
