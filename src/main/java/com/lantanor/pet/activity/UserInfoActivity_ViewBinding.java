/*
 * Connects the user-info screen's layout to UserInfoActivity. The constructor looks up sixteen
 * views under a root and stores each in an activity field. Thirteen of them get a debouncing
 * listener that forwards the clicked view to the single onViewClicked(View). The other three, the
 * username EditText and the tv_sex and tv_city TextViews, get no listener. Copies of the thirteen
 * clickable views let unbind detach each listener after it has nulled all sixteen activity fields.
 * Create the binding once the layout is set, and call unbind exactly once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds UserInfoActivity's views by id and routes clicks on back, submit, the nine tags, sex and
 * city to onViewClicked. unbind reverses all of this.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this to reject a second call.
   */
  private UserInfoActivity target;

  /**
   * Kept apart from the activity field so unbind can still detach this view's listener after
   * nulling that field; the twelve fields below work the same way.
   */
  private View viewUserinfoIvBack;

  private View viewUserinfoSubmit;

  /**
   * tv1 to tv9 have one kept copy each, matching the nine tag blocks in the constructor and the
   * nine listener clears in unbind.
   */
  private View viewUserinfoTv1;

  private View viewUserinfoTv2;

  private View viewUserinfoTv3;

  private View viewUserinfoTv4;

  private View viewUserinfoTv5;

  private View viewUserinfoTv6;

  private View viewUserinfoTv7;

  private View viewUserinfoTv8;

  private View viewUserinfoTv9;

  private View viewUserinfoChangesex;

  private View viewUserinfoChangecity;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and castView throw, naming the quoted field, when an id is absent under
   * source or its view has another class, so binding fails at once on a layout mismatch.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // final so each anonymous listener can capture the activity; the listeners keep it reachable
    // from its views until unbind removes them.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userinfo_iv_back, "field 'userinfoIvBack' and method 'onViewClicked'");
    target.userinfoIvBack = Utils.castView(view, R.id.userinfo_iv_back, "field 'userinfoIvBack'", ImageView.class);
    viewUserinfoIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here passes its own view, so onViewClicked has to tell the thirteen
        // controls apart by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_submit, "field 'userinfoSubmit' and method 'onViewClicked'");
    target.userinfoSubmit = Utils.castView(view, R.id.userinfo_submit, "field 'userinfoSubmit'", TextView.class);
    viewUserinfoSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nine tag TextViews are bound alike. Adding a tenth means an activity field, a kept-copy
    // field and a block here, plus both a field null and a listener clear in unbind.
    view = Utils.findRequiredView(source, R.id.userinfo_tv1, "field 'userinfoTv1' and method 'onViewClicked'");
    target.userinfoTv1 = Utils.castView(view, R.id.userinfo_tv1, "field 'userinfoTv1'", TextView.class);
    viewUserinfoTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv2, "field 'userinfoTv2' and method 'onViewClicked'");
    target.userinfoTv2 = Utils.castView(view, R.id.userinfo_tv2, "field 'userinfoTv2'", TextView.class);
    viewUserinfoTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv3, "field 'userinfoTv3' and method 'onViewClicked'");
    target.userinfoTv3 = Utils.castView(view, R.id.userinfo_tv3, "field 'userinfoTv3'", TextView.class);
    viewUserinfoTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv4, "field 'userinfoTv4' and method 'onViewClicked'");
    target.userinfoTv4 = Utils.castView(view, R.id.userinfo_tv4, "field 'userinfoTv4'", TextView.class);
    viewUserinfoTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv5, "field 'userinfoTv5' and method 'onViewClicked'");
    target.userinfoTv5 = Utils.castView(view, R.id.userinfo_tv5, "field 'userinfoTv5'", TextView.class);
    viewUserinfoTv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv6, "field 'userinfoTv6' and method 'onViewClicked'");
    target.userinfoTv6 = Utils.castView(view, R.id.userinfo_tv6, "field 'userinfoTv6'", TextView.class);
    viewUserinfoTv6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv7, "field 'userinfoTv7' and method 'onViewClicked'");
    target.userinfoTv7 = Utils.castView(view, R.id.userinfo_tv7, "field 'userinfoTv7'", TextView.class);
    viewUserinfoTv7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv8, "field 'userinfoTv8' and method 'onViewClicked'");
    target.userinfoTv8 = Utils.castView(view, R.id.userinfo_tv8, "field 'userinfoTv8'", TextView.class);
    viewUserinfoTv8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_tv9, "field 'userinfoTv9' and method 'onViewClicked'");
    target.userinfoTv9 = Utils.castView(view, R.id.userinfo_tv9, "field 'userinfoTv9'", TextView.class);
    viewUserinfoTv9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so this input has no kept copy and only its activity field is
    // nulled in unbind.
    target.userinfoUsername = Utils.findRequiredViewAsType(source, R.id.userinfo_username, "field 'userinfoUsername'", EditText.class);
    // tv_sex gets no listener; clicks for sex are taken on the changesex layout bound next.
    target.userinfoTvSex = Utils.findRequiredViewAsType(source, R.id.userinfo_tv_sex, "field 'userinfoTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_changesex, "field 'userinfoChangesex' and method 'onViewClicked'");
    // Cast to LinearLayout, so the changesex element must be a LinearLayout or a subclass, or
    // castView throws.
    target.userinfoChangesex = Utils.castView(view, R.id.userinfo_changesex, "field 'userinfoChangesex'", LinearLayout.class);
    viewUserinfoChangesex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as sex: tv_city gets no listener, and the changecity layout below takes the
    // click.
    target.userinfoTvCity = Utils.findRequiredViewAsType(source, R.id.userinfo_tv_city, "field 'userinfoTvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_changecity, "field 'userinfoChangecity' and method 'onViewClicked'");
    target.userinfoChangecity = Utils.castView(view, R.id.userinfo_changecity, "field 'userinfoChangecity'", LinearLayout.class);
    viewUserinfoChangecity = view;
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
    UserInfoActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so a second unbind trips the guard above.
    this.target = null;

    target.userinfoIvBack = null;
    target.userinfoSubmit = null;
    target.userinfoTv1 = null;
    target.userinfoTv2 = null;
    target.userinfoTv3 = null;
    target.userinfoTv4 = null;
    target.userinfoTv5 = null;
    target.userinfoTv6 = null;
    target.userinfoTv7 = null;
    target.userinfoTv8 = null;
    target.userinfoTv9 = null;
    target.userinfoUsername = null;
    target.userinfoTvSex = null;
    target.userinfoChangesex = null;
    target.userinfoTvCity = null;
    // All sixteen fields are nulled before any listener is cleared. The listeners are reached
    // through the kept copies, not through these fields.
    target.userinfoChangecity = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewUserinfoIvBack.setOnClickListener(null);
    // Nulling the copy as well leaves the binding holding no views after unbind.
    viewUserinfoIvBack = null;
    viewUserinfoSubmit.setOnClickListener(null);
    viewUserinfoSubmit = null;
    viewUserinfoTv1.setOnClickListener(null);
    viewUserinfoTv1 = null;
    viewUserinfoTv2.setOnClickListener(null);
    viewUserinfoTv2 = null;
    viewUserinfoTv3.setOnClickListener(null);
    viewUserinfoTv3 = null;
    viewUserinfoTv4.setOnClickListener(null);
    viewUserinfoTv4 = null;
    viewUserinfoTv5.setOnClickListener(null);
    viewUserinfoTv5 = null;
    viewUserinfoTv6.setOnClickListener(null);
    viewUserinfoTv6 = null;
    viewUserinfoTv7.setOnClickListener(null);
    viewUserinfoTv7 = null;
    viewUserinfoTv8.setOnClickListener(null);
    viewUserinfoTv8 = null;
    viewUserinfoTv9.setOnClickListener(null);
    viewUserinfoTv9 = null;
    viewUserinfoChangesex.setOnClickListener(null);
    viewUserinfoChangesex = null;
    viewUserinfoChangecity.setOnClickListener(null);
    viewUserinfoChangecity = null;
  }
}
