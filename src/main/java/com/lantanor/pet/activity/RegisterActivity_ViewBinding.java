/*
 * Connects the registration screen's layout to RegisterActivity. The constructor looks up eight
 * views under a root and stores each in an activity field. It gives four of them a debouncing
 * listener that forwards to the activity's single onViewClicked(View). It keeps its own copies of
 * those four views so unbind can detach their listeners after nulling the activity's fields.
 * Create the binding once the layout is set, and call unbind exactly once; the activity's fields
 * are null afterwards.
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

/**
 * Binds RegisterActivity's form fields by id and routes clicks on back, sex select, get-code
 * and register to onViewClicked. unbind reverses all of this.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the guard in unbind relies on this to reject a second call.
   */
  private RegisterActivity target;

  /**
   * Copy of the clicked view, kept apart from the activity's field so unbind can still reach it
   * after nulling that field; the three fields below work the same way.
   */
  private View viewRegisterIvBack;

  private View viewRegisterGetcode;

  private View viewRegisterSexselect;

  private View viewRegisterBtnRegister;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws, naming the quoted field, when an id is missing under source, and
   * castView throws when the view has another class, so a layout mismatch fails here at bind time
   * rather than later.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The parameter is final because each anonymous listener captures it, which keeps the activity
    // reachable from its views until unbind detaches the listeners.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.register_iv_back, "field 'registerIvBack' and method 'onViewClicked'");
    target.registerIvBack = Utils.castView(view, R.id.register_iv_back, "field 'registerIvBack'", ImageView.class);
    viewRegisterIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked must
        // tell the controls apart by that view.
        target.onViewClicked(p0);
      }
    });
    // Text inputs get no listener, so they have no kept copy and only their activity field is
    // cleared in unbind.
    target.registerPhonenumber = Utils.findRequiredViewAsType(source, R.id.register_phonenumber, "field 'registerPhonenumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_getcode, "field 'registerGetcode' and method 'onViewClicked'");
    target.registerGetcode = Utils.castView(view, R.id.register_getcode, "field 'registerGetcode'", TextView.class);
    viewRegisterGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    target.registerNickname = Utils.findRequiredViewAsType(source, R.id.register_nickname, "field 'registerNickname'", EditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_sexselect, "field 'registerSexselect' and method 'onViewClicked'");
    target.registerSexselect = Utils.castView(view, R.id.register_sexselect, "field 'registerSexselect'", TextView.class);
    viewRegisterSexselect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_register, "field 'registerBtnRegister' and method 'onViewClicked'");
    target.registerBtnRegister = Utils.castView(view, R.id.register_btn_register, "field 'registerBtnRegister'", TextView.class);
    viewRegisterBtnRegister = view;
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
    RegisterActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so any later call trips the guard above.
    this.target = null;

    target.registerIvBack = null;
    target.registerPhonenumber = null;
    target.registerGetcode = null;
    target.registerCode = null;
    target.registerNickname = null;
    target.registerPassword = null;
    target.registerSexselect = null;
    target.registerBtnRegister = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewRegisterIvBack.setOnClickListener(null);
    viewRegisterIvBack = null;
    viewRegisterGetcode.setOnClickListener(null);
    viewRegisterGetcode = null;
    viewRegisterSexselect.setOnClickListener(null);
    viewRegisterSexselect = null;
    viewRegisterBtnRegister.setOnClickListener(null);
    viewRegisterBtnRegister = null;
  }
}
