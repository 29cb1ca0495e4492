/*
 * Looks up the TextViews with ids home, chat, chatlist, constactlist and logout under a root view,
 * and stores each in the MainActivity field of the same name. A tap on any of them goes to
 * onViewClicked with the tapped view. Each of the five views is also kept in a field here so that
 * unbind can remove its listener. After unbind clears target, calling it again throws.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds MainActivity's five text buttons by id and routes their clicks to onViewClicked. unbind
 * reverses all of this.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind.
   */
  private MainActivity target;

  private View viewHome;

  private View viewChat;

  private View viewChatlist;

  private View viewConstactlist;

  private View viewLogout;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains the five ids, such as the decor view passed by the other
   * constructor. Each lookup throws if its id is missing or the view is not a TextView.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onViewClicked'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", TextView.class);
    viewHome = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five buttons share this handler, so it has to branch on the view it gets, such as by
        // its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onViewClicked'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", TextView.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatlist, "field 'chatlist' and method 'onViewClicked'");
    target.chatlist = Utils.castView(view, R.id.chatlist, "field 'chatlist'", TextView.class);
    viewChatlist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constactlist, "field 'constactlist' and method 'onViewClicked'");
    target.constactlist = Utils.castView(view, R.id.constactlist, "field 'constactlist'", TextView.class);
    viewConstactlist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so an override of unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields go first; the listeners below are then removed through this binding's
    // own copies of the views.
    target.home = null;
    target.chat = null;
    target.chatlist = null;
    target.constactlist = null;
    target.logout = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewChatlist.setOnClickListener(null);
    viewChatlist = null;
    viewConstactlist.setOnClickListener(null);
    viewConstactlist = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
