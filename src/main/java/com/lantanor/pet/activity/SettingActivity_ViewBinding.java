/*
 * Connects the settings screen's layout to SettingActivity by looking up thirteen views under a
 * root and storing each in an activity field. Ten clickable rows and buttons are wired to the
 * activity through debouncing listeners, each forwarding the clicked view to onViewClicked(View).
 * The three TextViews settingIsrecommend, settingIsauth and settingCleansize get no listener.
 * Copies of the ten clickable views let unbind detach every listener after it has nulled the
 * activity's fields.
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

/**
 * Binds SettingActivity's views by id and routes clicks on its rows to onViewClicked(View). The
 * recommend row also calls the no-argument onViewClicked after it, in source order. unbind
 * reverses all of this.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind checks it to reject a second call.
   */
  private SettingActivity target;

  /**
   * Kept apart from the activity's field so unbind can detach this view's listener after that
   * field is nulled; the nine fields below serve the same purpose.
   */
  private View viewSettingIvBack;

  private View viewSettingPerson;

  private View viewSettingResetPwd;

  private View viewSettingThirdbind;

  private View viewSettingRecommend;

  private View viewSettingCache;

  private View viewSettingAuth;

  private View viewSettingAdvice;

  private View viewSettingAboutus;

  private View viewSettingLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the quoted field, when the id is missing under source or the view
   * has the wrong class, so a renamed or retyped layout view fails at bind time.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // final lets the anonymous listeners capture the activity; they keep it reachable from its
    // views until unbind removes them.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_iv_back, "field 'settingIvBack' and method 'onViewClicked'");
    target.settingIvBack = Utils.castView(view, R.id.setting_iv_back, "field 'settingIvBack'", ImageView.class);
    viewSettingIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_person, "field 'settingPerson' and method 'onViewClicked'");
    // The rows are cast to LinearLayout, so their layout elements must be LinearLayouts or
    // subclasses, or castView throws.
    target.settingPerson = Utils.castView(view, R.id.setting_person, "field 'settingPerson'", LinearLayout.class);
    viewSettingPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_resetPwd, "field 'settingResetPwd' and method 'onViewClicked'");
    target.settingResetPwd = Utils.castView(view, R.id.setting_resetPwd, "field 'settingResetPwd'", LinearLayout.class);
    viewSettingResetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_thirdbind, "field 'settingThirdbind' and method 'onViewClicked'");
    target.settingThirdbind = Utils.castView(view, R.id.setting_thirdbind, "field 'settingThirdbind'", LinearLayout.class);
    viewSettingThirdbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A TextView with no listener: only its activity field is set here and later nulled in unbind.
    target.settingIsrecommend = Utils.findRequiredViewAsType(source, R.id.setting_isrecommend, "field 'settingIsrecommend'", TextView.class);
    // The description names onViewClicked twice because two handler methods are bound to this id;
    // the string appears only in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.setting_recommend, "field 'settingRecommend', method 'onViewClicked', and method 'onViewClicked'");
    target.settingRecommend = Utils.castView(view, R.id.setting_recommend, "field 'settingRecommend'", LinearLayout.class);
    viewSettingRecommend = view;
    // Both handlers bound to this id run from the one listener, in source order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked(View) returns before the no-argument overload starts, and a click dropped
        // by the debouncer skips both calls.
        target.onViewClicked(p0);
        // This overload receives no view; the recommend row is the only place in this binding that
        // calls it.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_cache, "field 'settingCache' and method 'onViewClicked'");
    target.settingCache = Utils.castView(view, R.id.setting_cache, "field 'settingCache'", LinearLayout.class);
    viewSettingCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, as are settingIsrecommend and settingCleansize.
    target.settingIsauth = Utils.findRequiredViewAsType(source, R.id.setting_isauth, "field 'settingIsauth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_auth, "field 'settingAuth' and method 'onViewClicked'");
    target.settingAuth = Utils.castView(view, R.id.setting_auth, "field 'settingAuth'", LinearLayout.class);
    viewSettingAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_advice, "field 'settingAdvice' and method 'onViewClicked'");
    target.settingAdvice = Utils.castView(view, R.id.setting_advice, "field 'settingAdvice'", LinearLayout.class);
    viewSettingAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_aboutus, "field 'settingAboutus' and method 'onViewClicked'");
    target.settingAboutus = Utils.castView(view, R.id.setting_aboutus, "field 'settingAboutus'", LinearLayout.class);
    viewSettingAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingCleansize = Utils.findRequiredViewAsType(source, R.id.setting_cleansize, "field 'settingCleansize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_logout, "field 'settingLogout' and method 'onViewClicked'");
    // settingLogout is cast to TextView, unlike the LinearLayout rows, so its layout element must
    // be a TextView or a subclass.
    target.settingLogout = Utils.castView(view, R.id.setting_logout, "field 'settingLogout'", TextView.class);
    viewSettingLogout = view;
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
    SettingActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so a second unbind trips the guard above.
    this.target = null;

    target.settingIvBack = null;
    target.settingPerson = null;
    target.settingResetPwd = null;
    target.settingThirdbind = null;
    target.settingIsrecommend = null;
    target.settingRecommend = null;
    target.settingCache = null;
    target.settingIsauth = null;
    target.settingAuth = null;
    target.settingAdvice = null;
    target.settingAboutus = null;
    target.settingCleansize = null;
    target.settingLogout = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewSettingIvBack.setOnClickListener(null);
    viewSettingIvBack = null;
    viewSettingPerson.setOnClickListener(null);
    viewSettingPerson = null;
    viewSettingResetPwd.setOnClickListener(null);
    viewSettingResetPwd = null;
    viewSettingThirdbind.setOnClickListener(null);
    viewSettingThirdbind = null;
    // The recommend row's single listener carries both handlers, so this one call detaches both of
    // them.
    viewSettingRecommend.setOnClickListener(null);
    viewSettingRecommend = null;
    viewSettingCache.setOnClickListener(null);
    viewSettingCache = null;
    viewSettingAuth.setOnClickListener(null);
    viewSettingAuth = null;
    viewSettingAdvice.setOnClickListener(null);
    viewSettingAdvice = null;
    viewSettingAboutus.setOnClickListener(null);
    viewSettingAboutus = null;
    viewSettingLogout.setOnClickListener(null);
    viewSettingLogout = null;
  }
}
