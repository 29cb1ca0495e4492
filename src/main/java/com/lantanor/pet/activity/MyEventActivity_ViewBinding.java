package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class MyEventActivity_ViewBinding implements Unbinder {
  private MyEventActivity target;

  private View viewMyeventIvBack;

  private View viewMyeventJoin;

  private View viewMyeventStart;

  @UiThread
  public MyEventActivity_ViewBinding(MyEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEventActivity_ViewBinding(final MyEventActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.myevent_iv_back, "field 'myeventIvBack' and method 'onViewClicked'");
    target.myeventIvBack = Utils.castView(view, R.id.myevent_iv_back, "field 'myeventIvBack'", ImageView.class);
    viewMyeventIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.myeventJoinTv = Utils.findRequiredViewAsType(source, R.id.myevent_join_tv, "field 'myeventJoinTv'", TextView.class);
    target.myeventJoinLine = Utils.findRequiredViewAsType(source, R.id.myevent_join_line, "field 'myeventJoinLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myevent_join, "field 'myeventJoin' and method 'onViewClicked'");
    target.myeventJoin = Utils.castView(view, R.id.myevent_join, "field 'myeventJoin'", LinearLayout.class);
    viewMyeventJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.myeventStartTv = Utils.findRequiredViewAsType(source, R.id.myevent_start_tv, "field 'myeventStartTv'", TextView.class);
    target.myeventStartLine = Utils.findRequiredViewAsType(source, R.id.myevent_start_line, "field 'myeventStartLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myevent_start, "field 'myeventStart' and method 'onViewClicked'");
    target.myeventStart = Utils.castView(view, R.id.myevent_start, "field 'myeventStart'", LinearLayout.class);
    viewMyeventStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.myeventWeb = Utils.findRequiredViewAsType(source, R.id.myevent_web, "field 'myeventWeb'", WebView.class);
    target.myeventChangell = Utils.findRequiredViewAsType(source, R.id.myevent_changell, "field 'myeventChangell'", LinearLayout.class);
    target.myeventSwipe = Utils.findRequiredViewAsType(source, R.id.myevent_swipe, "field 'myeventSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myeventIvBack = null;
    target.myeventJoinTv = null;
    target.myeventJoinLine = null;
    target.myeventJoin = null;
    target.myeventStartTv = null;
    target.myeventStartLine = null;
    target.myeventStart = null;
    target.myeventWeb = null;
    target.myeventChangell = null;
    target.myeventSwipe = null;

    viewMyeventIvBack.setOnClickListener(null);
    viewMyeventIvBack = null;
    viewMyeventJoin.setOnClickListener(null);
    viewMyeventJoin = null;
    viewMyeventStart.setOnClickListener(null);
    viewMyeventStart = null;
  }
}
