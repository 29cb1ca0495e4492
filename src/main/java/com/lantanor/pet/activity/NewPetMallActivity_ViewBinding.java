/*
 * Connects NewPetMallActivity's annotated fields to the views in its layout: two clickable views,
 * a search field, a list and a swipe container. Clicks on the back and release views are routed to
 * the activity's onViewClicked. unbind reverses this by clearing the fields and listeners.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;
import com.lantanor.pet.view.VpSwipeRefreshLayout;

public class NewPetMallActivity_ViewBinding implements Unbinder {
  private NewPetMallActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View newpetmallIvBackView;

  private View newpetmallImgReleaseView;

  @UiThread
  public NewPetMallActivity_ViewBinding(NewPetMallActivity target) {
    // Looks up every view from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPetMallActivity_ViewBinding(final NewPetMallActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and castView checks the view's type, so a layout
    // mismatch fails at bind time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.newpetmall_iv_back, "field 'newpetmallIvBack' and method 'onViewClicked'");
    target.newpetmallIvBack = Utils.castView(view, R.id.newpetmall_iv_back, "field 'newpetmallIvBack'", ImageView.class);
    newpetmallIvBackView = view;
    // Debounced so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search, list and swipe views need no listener, so they are found and cast in one step.
    target.newpetmallEtSearch = Utils.findRequiredViewAsType(source, R.id.newpetmall_et_search, "field 'newpetmallEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.newpetmall_img_release, "field 'newpetmallImgRelease' and method 'onViewClicked'");
    target.newpetmallImgRelease = Utils.castView(view, R.id.newpetmall_img_release, "field 'newpetmallImgRelease'", ImageView.class);
    newpetmallImgReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newpetmallRecy = Utils.findRequiredViewAsType(source, R.id.newpetmall_recy, "field 'newpetmallRecy'", RecyclerView.class);
    target.newpetmallSwipe = Utils.findRequiredViewAsType(source, R.id.newpetmall_swipe, "field 'newpetmallSwipe'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPetMallActivity target = this.target;
    // Clearing target makes a repeated unbind throw instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newpetmallIvBack = null;
    target.newpetmallEtSearch = null;
    target.newpetmallImgRelease = null;
    target.newpetmallRecy = null;
    target.newpetmallSwipe = null;

    // Detaching the listeners drops their references to the activity along with the cleared
    // fields.
    newpetmallIvBackView.setOnClickListener(null);
    newpetmallIvBackView = null;
    newpetmallImgReleaseView.setOnClickListener(null);
    newpetmallImgReleaseView = null;
  }
}
