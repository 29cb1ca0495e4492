/*
 * Wires PhoneBindActivity to its layout for ButterKnife. The constructor looks up each annotated
 * view by id, casts it to the field's type and stores it in the activity. It also gives the three
 * clickable views a listener that forwards to onViewClicked. Those three views are kept here so
 * that unbind can detach their listeners after clearing the activity's fields. Binding must come
 * after setContentView, because the lookup searches the window's view tree, and unbind may run
 * only once.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; a null value marks the binding as already
	 * released.
	 */
	private PhoneBindActivity target;

	/**
	 * Kept only so that unbind can remove the click listeners set on these views.
	 */
	private View phonebindIvBackView;
	private View phoneBindBtnCodeView;
	private View phoneBindBindView;

	@UiThread
	public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
		// Searches the activity's decor view, so the layout must already be set; PhoneBindActivity
		// calls setContentView before ButterKnife.bind.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
		this.target = target;

		View view;
		// If the id is not in the layout, findRequiredView throws an exception whose message uses
		// this description, instead of leaving the field null.
		view = Utils.findRequiredView(source, R.id.phonebind_iv_back, "field 'phonebindIvBack' and method 'onViewClicked'");
		target.phonebindIvBack = Utils.castView(view, R.id.phonebind_iv_back, "field 'phonebindIvBack'", ImageView.class);
		phonebindIvBackView = view;
		// DebouncingOnClickListener ignores further taps until it re-enables itself on the next
		// main-thread post, so a quick double tap yields one onViewClicked call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.imagePhoneBind = Utils.findRequiredViewAsType(source, R.id.image_phone_bind, "field 'imagePhoneBind'", ImageView.class);
		target.phoneBindBindState = Utils.findRequiredViewAsType(source, R.id.phone_bind_bind_state, "field 'phoneBindBindState'", TextView.class);
		target.phoneBindPhoneShow = Utils.findRequiredViewAsType(source, R.id.phone_bind_phone_show, "field 'phoneBindPhoneShow'", TextView.class);
		target.phoneBindPhone = Utils.findRequiredViewAsType(source, R.id.phone_bind_phone, "field 'phoneBindPhone'", EditText.class);
		view = Utils.findRequiredView(source, R.id.phone_bind_btn_code, "field 'phoneBindBtnCode' and method 'onViewClicked'");
		target.phoneBindBtnCode = Utils.castView(view, R.id.phone_bind_btn_code, "field 'phoneBindBtnCode'", Button.class);
		phoneBindBtnCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.phoneBindCode = Utils.findRequiredViewAsType(source, R.id.phone_bind_code, "field 'phoneBindCode'", EditText.class);
		target.phoneBindPassword = Utils.findRequiredViewAsType(source, R.id.phone_bind_password, "field 'phoneBindPassword'", EditText.class);
		target.phoneBindPasswordLayout = Utils.findRequiredViewAsType(source, R.id.phone_bind_password_layout, "field 'phoneBindPasswordLayout'", LinearLayout.class);
		// Declared as a plain View, so no cast step is needed.
		target.phoneBindFirstView = Utils.findRequiredView(source, R.id.phone_bind_first_view, "field 'phoneBindFirstView'");
		target.phoneBindFirstNote = Utils.findRequiredViewAsType(source, R.id.phone_bind_first_note, "field 'phoneBindFirstNote'", TextView.class);
		view = Utils.findRequiredView(source, R.id.phone_bind_bind, "field 'phoneBindBind' and method 'onViewClicked'");
		target.phoneBindBind = Utils.castView(view, R.id.phone_bind_bind, "field 'phoneBindBind'", TextView.class);
		phoneBindBindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PhoneBindActivity target = this.target;
		// A second call finds target null and throws, instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.phonebindIvBack = null;
		target.imagePhoneBind = null;
		target.phoneBindBindState = null;
		target.phoneBindPhoneShow = null;
		target.phoneBindPhone = null;
		target.phoneBindBtnCode = null;
		target.phoneBindCode = null;
		target.phoneBindPassword = null;
		target.phoneBindPasswordLayout = null;
		target.phoneBindFirstView = null;
		target.phoneBindFirstNote = null;
		target.phoneBindBind = null;

		// With the listeners removed, a late click cannot reach onViewClicked on a released
		// activity.
		phonebindIvBackView.setOnClickListener(null);
		phonebindIvBackView = null;
		phoneBindBtnCodeView.setOnClickListener(null);
		phoneBindBtnCodeView = null;
		phoneBindBindView.setOnClickListener(null);
		phoneBindBindView = null;
	}
}
