package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds HomeActivity's fields by view id. It routes clicks on the four tab containers and the
 * center button to onViewClicked. Those five views are kept in fields so unbind can detach their
 * listeners.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View homeFragmentHomeView;

  private View homeFragmentMessageView;

  private View homeFragmentFindView;

  private View homeFragmentMeView;

  private View homeIvButtonView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the window's decor view, so this must run after setContentView. Otherwise the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent from the layout or the view has
    // a different type. Changing a field's type needs a matching layout change.
    target.petFragmentContainer = Utils.findRequiredViewAsType(source, R.id.pet_fragment_container, "field 'petFragmentContainer'", LinearLayout.class);
    target.homeIvHome = Utils.findRequiredViewAsType(source, R.id.home_iv_home, "field 'homeIvHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_fragment_home, "field 'homeFragmentHome' and method 'onViewClicked'");
    target.homeFragmentHome = Utils.castView(view, R.id.home_fragment_home, "field 'homeFragmentHome'", LinearLayout.class);
    homeFragmentHomeView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onViewClicked once.
    // This keeps the popup or a tab transaction from being triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeIvMessage = Utils.findRequiredViewAsType(source, R.id.home_iv_message, "field 'homeIvMessage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_fragment_message, "field 'homeFragmentMessage' and method 'onViewClicked'");
    target.homeFragmentMessage = Utils.castView(view, R.id.home_fragment_message, "field 'homeFragmentMessage'", LinearLayout.class);
    homeFragmentMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeIvFind = Utils.findRequiredViewAsType(source, R.id.home_iv_find, "field 'homeIvFind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_fragment_find, "field 'homeFragmentFind' and method 'onViewClicked'");
    target.homeFragmentFind = Utils.castView(view, R.id.home_fragment_find, "field 'homeFragmentFind'", LinearLayout.class);
    homeFragmentFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeIvMe = Utils.findRequiredViewAsType(source, R.id.home_iv_me, "field 'homeIvMe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_fragment_me, "field 'homeFragmentMe' and method 'onViewClicked'");
    target.homeFragmentMe = Utils.castView(view, R.id.home_fragment_me, "field 'homeFragmentMe'", LinearLayout.class);
    homeFragmentMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_button, "field 'homeIvButton' and method 'onViewClicked'");
    target.homeIvButton = Utils.castView(view, R.id.home_iv_button, "field 'homeIvButton'", ImageView.class);
    homeIvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeButtonMenu = Utils.findRequiredViewAsType(source, R.id.home_button_menu, "field 'homeButtonMenu'", FrameLayout.class);
    target.petHome = Utils.findRequiredViewAsType(source, R.id.pet_home, "field 'petHome'", RelativeLayout.class);
    target.homeChatRedpoint = Utils.findRequiredViewAsType(source, R.id.home_chat_redpoint, "field 'homeChatRedpoint'", ImageView.class);
    target.homeMeRedpoint = Utils.findRequiredViewAsType(source, R.id.home_me_redpoint, "field 'homeMeRedpoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petFragmentContainer = null;
    target.homeIvHome = null;
    target.homeFragmentHome = null;
    target.homeIvMessage = null;
    target.homeFragmentMessage = null;
    target.homeIvFind = null;
    target.homeFragmentFind = null;
    target.homeIvMe = null;
    target.homeFragmentMe = null;
    target.homeIvButton = null;
    target.homeButtonMenu = null;
    target.petHome = null;
    target.homeChatRedpoint = null;
    target.homeMeRedpoint = null;

    // Clearing the click listeners removes the views' references to the activity through these
    // listeners.
    homeFragmentHomeView.setOnClickListener(null);
    homeFragmentHomeView = null;
    homeFragmentMessageView.setOnClickListener(null);
    homeFragmentMessageView = null;
    homeFragmentFindView.setOnClickListener(null);
    homeFragmentFindView = null;
    homeFragmentMeView.setOnClickListener(null);
    homeFragmentMeView = null;
    homeIvButtonView.setOnClickListener(null);
    homeIvButtonView = null;
  }
}
