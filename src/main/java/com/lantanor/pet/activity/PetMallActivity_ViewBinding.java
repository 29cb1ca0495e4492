/*
 * Connects PetMallActivity's annotated fields and its two click handlers to the views in its
 * layout, and undoes that link in unbind. The constructor looks up the back arrow, search field,
 * release image, list and swipe-refresh layout under the root view and assigns each to the
 * activity's field. It routes clicks on both the back arrow and the release image to the same
 * onViewClicked. unbind clears every field and both listeners, and may run only once.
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

public class PetMallActivity_ViewBinding implements Unbinder {
  private PetMallActivity target;

  /**
   * These two fields hold the clickable views so that unbind can detach their listeners.
   */
  private View petmallIvBackView;

  private View petmallTvReleaseView;

  @UiThread
  public PetMallActivity_ViewBinding(PetMallActivity target) {
    // Binds against the window's decor view, which holds the content set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetMallActivity_ViewBinding(final PetMallActivity target, View source) {
    this.target = target;

    View view;
    // Both click listeners pass the clicked view to onViewClicked, so that method can tell the
    // back arrow from the release image by id.
    view = Utils.findRequiredView(source, R.id.petmall_iv_back, "field 'petmallIvBack' and method 'onViewClicked'");
    target.petmallIvBack = Utils.castView(view, R.id.petmall_iv_back, "field 'petmallIvBack'", ImageView.class);
    petmallIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.petmallEtSearch = Utils.findRequiredViewAsType(source, R.id.petmall_et_search, "field 'petmallEtSearch'", EditText.class);
    // The view with id petmall_img_release is assigned to the field petmallTvRelease and must be
    // an ImageView, because castView fails on any other type.
    view = Utils.findRequiredView(source, R.id.petmall_img_release, "field 'petmallTvRelease' and method 'onViewClicked'");
    target.petmallTvRelease = Utils.castView(view, R.id.petmall_img_release, "field 'petmallTvRelease'", ImageView.class);
    petmallTvReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.petmallRecy = Utils.findRequiredViewAsType(source, R.id.petmall_recy, "field 'petmallRecy'", RecyclerView.class);
    target.petmallSwipe = Utils.findRequiredViewAsType(source, R.id.petmall_swipe, "field 'petmallSwipe'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetMallActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petmallIvBack = null;
    target.petmallEtSearch = null;
    target.petmallTvRelease = null;
    target.petmallRecy = null;
    target.petmallSwipe = null;

    // The saved view references are used here because the activity's fields were already set to
    // null above.
    petmallIvBackView.setOnClickListener(null);
    petmallIvBackView = null;
    petmallTvReleaseView.setOnClickListener(null);
    petmallTvReleaseView = null;
  }
}
