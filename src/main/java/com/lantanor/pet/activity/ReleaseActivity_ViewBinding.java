/*
 * Connects ReleaseActivity to its layout: the constructor finds five views under the given root,
 * among them the image grid and the text input, and stores each in the activity's field. Release
 * and back each get a debounced listener that forwards to onViewClicked, and are kept here so
 * unbind can detach them. unbind clears the activity's fields before the listeners and fails on a
 * second call.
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
import com.lantanor.pet.view.ImageGridView;

/**
 * Binds ReleaseActivity's views by id and routes clicks on back and release to onViewClicked.
 * unbind reverses all of this.
 */
public class ReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ReleaseActivity target;

  private View viewReleaseimagetextRelease;

  private View viewReleaseimagetextIvBack;

  @UiThread
  public ReleaseActivity_ViewBinding(ReleaseActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field and method, if the id is missing under
    // source; castView then requires a TextView.
    view = Utils.findRequiredView(source, R.id.releaseimagetext_release, "field 'releaseimagetextRelease' and method 'onViewClicked'");
    target.releaseimagetextRelease = Utils.castView(view, R.id.releaseimagetext_release, "field 'releaseimagetextRelease'", TextView.class);
    viewReleaseimagetextRelease = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Release and back both land in onViewClicked, which tells them apart by p0.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also fails when the view is not the app's own ImageGridView class.
    target.releaseimagetextImage = Utils.findRequiredViewAsType(source, R.id.releaseimagetext_image, "field 'releaseimagetextImage'", ImageGridView.class);
    target.releaseimagetextLocation = Utils.findRequiredViewAsType(source, R.id.releaseimagetext_location, "field 'releaseimagetextLocation'", TextView.class);
    target.releaseimagetextContent = Utils.findRequiredViewAsType(source, R.id.releaseimagetext_content, "field 'releaseimagetextContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.releaseimagetext_iv_back, "field 'releaseimagetextIvBack' and method 'onViewClicked'");
    target.releaseimagetextIvBack = Utils.castView(view, R.id.releaseimagetext_iv_back, "field 'releaseimagetextIvBack'", ImageView.class);
    viewReleaseimagetextIvBack = view;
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
    ReleaseActivity target = this.target;
    // Checked before any field is cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releaseimagetextRelease = null;
    target.releaseimagetextImage = null;
    target.releaseimagetextLocation = null;
    target.releaseimagetextContent = null;
    target.releaseimagetextIvBack = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewReleaseimagetextRelease.setOnClickListener(null);
    viewReleaseimagetextRelease = null;
    viewReleaseimagetextIvBack.setOnClickListener(null);
    viewReleaseimagetextIvBack = null;
  }
}
