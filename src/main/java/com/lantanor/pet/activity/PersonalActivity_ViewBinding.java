/*
 * Connects PersonalActivity to its layout: the constructor finds seven views under the given root,
 * stores each in the activity's field, and gives each of the three clickable views its own
 * debounced listener that forwards to onViewClicked. Those three views are also kept here, so that
 * unbind can still reach them to detach the listeners after the activity's fields are nulled.
 * Build this before the activity uses any bound field, and call unbind at most once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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
 * Binds PersonalActivity's views by id and routes clicks on back, follow and chat to
 * onViewClicked. unbind reverses all of this.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private PersonalActivity target;

  /**
   * Held only so unbind can detach this view's listener.
   */
  private View viewPersonalIvBack;

  private View viewPersonalFollow;

  private View viewPersonalChat;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, and the quoted text names the field
    // and method in that error; castView throws when the view is not the stated class.
    view = Utils.findRequiredView(source, R.id.personal_iv_back, "field 'personalIvBack' and method 'onViewClicked'");
    target.personalIvBack = Utils.castView(view, R.id.personal_iv_back, "field 'personalIvBack'", ImageView.class);
    viewPersonalIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Back, follow and chat all call this one onViewClicked, so the handler must tell them
        // apart by p0, the clicked view.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.personalTitle = Utils.findRequiredViewAsType(source, R.id.personal_title, "field 'personalTitle'", TextView.class);
    target.personalDynamicSwipe = Utils.findRequiredViewAsType(source, R.id.personal_dynamic_swipe, "field 'personalDynamicSwipe'", SwipeRefreshLayout.class);
    target.personalDynamicRecy = Utils.findRequiredViewAsType(source, R.id.personal_dynamic_recy, "field 'personalDynamicRecy'", RecyclerView.class);
    target.personalLl = Utils.findRequiredViewAsType(source, R.id.personal_ll, "field 'personalLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_follow, "field 'personalFollow' and method 'onViewClicked'");
    target.personalFollow = Utils.castView(view, R.id.personal_follow, "field 'personalFollow'", TextView.class);
    viewPersonalFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_chat, "field 'personalChat' and method 'onViewClicked'");
    target.personalChat = Utils.castView(view, R.id.personal_chat, "field 'personalChat'", TextView.class);
    viewPersonalChat = view;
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
    PersonalActivity target = this.target;
    // This check comes before anything is nulled, so a second unbind fails here and never reaches
    // the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalIvBack = null;
    target.personalTitle = null;
    target.personalDynamicSwipe = null;
    target.personalDynamicRecy = null;
    target.personalLl = null;
    target.personalFollow = null;
    target.personalChat = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewPersonalIvBack.setOnClickListener(null);
    viewPersonalIvBack = null;
    viewPersonalFollow.setOnClickListener(null);
    viewPersonalFollow = null;
    viewPersonalChat.setOnClickListener(null);
    viewPersonalChat = null;
  }
}
