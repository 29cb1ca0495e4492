/*
 * Connects MyEventActivity's bound fields to views under a given root and attaches click handlers,
 * and unbind later undoes both. Each required view is looked up by id and cast to its field's
 * type, and a missing or mistyped view fails with a message naming the field. The back icon and
 * the two tab containers get debouncing click listeners that all call target.onViewClicked, and
 * the binding keeps those three views so their listeners can be removed later. unbind can run only
 * once: it clears target first, then nulls every bound field, then detaches the listeners.
 */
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
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private MyEventActivity target;

  /**
   * This and the next two view fields are kept only so that unbind can remove the click listeners
   * attached in the constructor.
   */
  private View myeventIvBackView;

  private View myeventJoinView;

  private View myeventStartView;

  @UiThread
  public MyEventActivity_ViewBinding(MyEventActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the whole
    // activity layout; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEventActivity_ViewBinding(final MyEventActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.myevent_iv_back, "field 'myeventIvBack' and method 'onViewClicked'");
    target.myeventIvBack = Utils.castView(view, R.id.myevent_iv_back, "field 'myeventIvBack'", ImageView.class);
    myeventIvBackView = view;
    // Ignores further clicks until a reset it posts to the main thread has run, so a fast double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handlers are found and cast in one step, and no separate reference to
    // them is kept.
    target.myeventJoinTv = Utils.findRequiredViewAsType(source, R.id.myevent_join_tv, "field 'myeventJoinTv'", TextView.class);
    target.myeventJoinLine = Utils.findRequiredViewAsType(source, R.id.myevent_join_line, "field 'myeventJoinLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myevent_join, "field 'myeventJoin' and method 'onViewClicked'");
    target.myeventJoin = Utils.castView(view, R.id.myevent_join, "field 'myeventJoin'", LinearLayout.class);
    myeventJoinView = view;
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
    myeventStartView = view;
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
    // Reading and nulling target first makes a second call fail right here, before any cleared
    // view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the activity's views be collected after unbind.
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

    // Listeners are removed through the saved views rather than through the target's fields, which
    // are already null at this point.
    myeventIvBackView.setOnClickListener(null);
    myeventIvBackView = null;
    myeventJoinView.setOnClickListener(null);
    myeventJoinView = null;
    myeventStartView.setOnClickListener(null);
    myeventStartView = null;
  }
}
