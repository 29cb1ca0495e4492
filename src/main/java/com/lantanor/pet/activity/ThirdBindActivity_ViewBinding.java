/*
 * Connects ThirdBindActivity's annotated fields to views in its layout and forwards clicks on four
 * rows to its onViewClicked(View). The one-argument constructor searches from the activity's
 * window decor view. The three status TextViews are only looked up. Each clickable row is also
 * kept in a field here so that unbind can remove its listener, and unbind clears everything and
 * may run only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class ThirdBindActivity_ViewBinding implements Unbinder {
  private ThirdBindActivity target;

  private View thirdbindIvBackView;

  private View thirdbindPhonebindView;

  private View thirdbindWxbindView;

  private View thirdbindWeibobindView;

  @UiThread
  public ThirdBindActivity_ViewBinding(ThirdBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdBindActivity_ViewBinding(final ThirdBindActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field and the method. It is used in the error thrown when
    // the id is missing or the view has another type.
    view = Utils.findRequiredView(source, R.id.thirdbind_iv_back, "field 'thirdbindIvBack' and method 'onViewClicked'");
    target.thirdbindIvBack = Utils.castView(view, R.id.thirdbind_iv_back, "field 'thirdbindIvBack'", ImageView.class);
    thirdbindIvBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled. It passes the clicked view on, so the activity's switch picks the row by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Status labels get no listener, so only the field is set.
    target.thirdbindIsphone = Utils.findRequiredViewAsType(source, R.id.thirdbind_isphone, "field 'thirdbindIsphone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thirdbind_phonebind, "field 'thirdbindPhonebind' and method 'onViewClicked'");
    target.thirdbindPhonebind = Utils.castView(view, R.id.thirdbind_phonebind, "field 'thirdbindPhonebind'", LinearLayout.class);
    thirdbindPhonebindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.thirdbindIswx = Utils.findRequiredViewAsType(source, R.id.thirdbind_iswx, "field 'thirdbindIswx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thirdbind_wxbind, "field 'thirdbindWxbind' and method 'onViewClicked'");
    target.thirdbindWxbind = Utils.castView(view, R.id.thirdbind_wxbind, "field 'thirdbindWxbind'", LinearLayout.class);
    thirdbindWxbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.thirdbindIsweibo = Utils.findRequiredViewAsType(source, R.id.thirdbind_isweibo, "field 'thirdbindIsweibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.thirdbind_weibobind, "field 'thirdbindWeibobind' and method 'onViewClicked'");
    target.thirdbindWeibobind = Utils.castView(view, R.id.thirdbind_weibobind, "field 'thirdbindWeibobind'", LinearLayout.class);
    thirdbindWeibobindView = view;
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
    ThirdBindActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of acting on fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thirdbindIvBack = null;
    target.thirdbindIsphone = null;
    target.thirdbindPhonebind = null;
    target.thirdbindIswx = null;
    target.thirdbindWxbind = null;
    target.thirdbindIsweibo = null;
    target.thirdbindWeibobind = null;

    // Removing each listener drops the click callbacks that refer back to the activity.
    thirdbindIvBackView.setOnClickListener(null);
    thirdbindIvBackView = null;
    thirdbindPhonebindView.setOnClickListener(null);
    thirdbindPhonebindView = null;
    thirdbindWxbindView.setOnClickListener(null);
    thirdbindWxbindView = null;
    thirdbindWeibobindView.setOnClickListener(null);
    thirdbindWeibobindView = null;
  }
}
