/*
 * Wires the login screen's layout to its activity. Two text inputs are bound as plain fields, and
 * six tappable views are bound and given listeners that all forward to onViewClicked. The binder
 * keeps its own reference to each tappable view so that unbind can remove those listeners after it
 * has cleared the activity's fields. Construction and unbind are meant to run once each, in that
 * order.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds LoginActivity's views by id and routes clicks on back, login, Weibo, WeChat, register and
 * forgotten password to onViewClicked. unbind reverses all of this.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind; its null state is what makes a second unbind
   * throw.
   */
  private LoginActivity target;

  private View viewLoginIvBack;

  private View viewRegister;

  private View viewForgetpwd;

  private View viewLogin;

  private View viewLoginWeibo;

  private View viewLoginWechat;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it; they keep calling the activity
   * through this captured copy even after this.target is nulled, until unbind clears them. Lookups
   * run in the order written, so if one id is missing or has the wrong class, the exception stops
   * binding there and leaves earlier fields and listeners set.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onViewClicked'");
    target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageView.class);
    viewLoginIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user and password inputs take no click listener, so they are cast on lookup and left out
    // of the private view fields.
    target.loginUser = Utils.findRequiredViewAsType(source, R.id.login_user, "field 'loginUser'", EditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpwd, "field 'forgetpwd' and method 'onViewClicked'");
    target.forgetpwd = Utils.castView(view, R.id.forgetpwd, "field 'forgetpwd'", TextView.class);
    viewForgetpwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button uses the same onViewClicked as every other tappable view here; only the
    // view passed in tells the taps apart.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo' and method 'onViewClicked'");
    // castView checks the found view against CircleImageView from the circleimageview library, so
    // the layout must use that class for this id.
    target.loginWeibo = Utils.castView(view, R.id.login_weibo, "field 'loginWeibo'", CircleImageView.class);
    viewLoginWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat' and method 'onViewClicked'");
    target.loginWechat = Utils.castView(view, R.id.login_wechat, "field 'loginWechat'", CircleImageView.class);
    viewLoginWechat = view;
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
    // Reading into a local before nulling the field lets the rest of unbind use the activity while
    // the field already reads as cleared.
    LoginActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginIvBack = null;
    target.loginUser = null;
    target.loginPwd = null;
    target.register = null;
    target.forgetpwd = null;
    target.login = null;
    target.loginWeibo = null;
    target.loginWechat = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewLoginIvBack.setOnClickListener(null);
    viewLoginIvBack = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForgetpwd.setOnClickListener(null);
    viewForgetpwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginWeibo.setOnClickListener(null);
    viewLoginWeibo = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;
  }
}
