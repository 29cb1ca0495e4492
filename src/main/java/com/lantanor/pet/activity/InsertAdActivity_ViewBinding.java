package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds InsertAdActivity's skip text and ad image by id and routes their clicks to
 * onViewClicked. unbind reverses all of this.
 */
public class InsertAdActivity_ViewBinding implements Unbinder {
  private InsertAdActivity target;

  private View viewInsertadJumphome;

  private View viewInsertadJumpurl;

  @UiThread
  public InsertAdActivity_ViewBinding(InsertAdActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsertAdActivity_ViewBinding(final InsertAdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.insertad_jumphome, "field 'insertadJumphome' and method 'onViewClicked'");
    target.insertadJumphome = Utils.castView(view, R.id.insertad_jumphome, "field 'insertadJumphome'", TextView.class);
    viewInsertadJumphome = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.insertad_jumpurl, "field 'insertadJumpurl' and method 'onViewClicked'");
    target.insertadJumpurl = Utils.castView(view, R.id.insertad_jumpurl, "field 'insertadJumpurl'", ImageView.class);
    viewInsertadJumpurl = view;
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
    InsertAdActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.insertadJumphome = null;
    target.insertadJumpurl = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewInsertadJumphome.setOnClickListener(null);
    viewInsertadJumphome = null;
    viewInsertadJumpurl.setOnClickListener(null);
    viewInsertadJumpurl = null;
  }
}
