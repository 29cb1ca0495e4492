/*
 * Binds the seven view fields of GoodsReleaseActivity from its layout with ButterKnife. Clicks on
 * the back, release and type views go to the activity's single onViewClicked(View), which tells
 * them apart by id. A view missing from the layout makes the constructor throw with a message
 * naming the field. unbind() clears the fields and detaches the three click listeners, using the
 * views kept in this object because the activity's own fields are nulled first.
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

public class GoodsReleaseActivity_ViewBinding implements Unbinder {
  private GoodsReleaseActivity target;

  /**
   * The three clickable views are kept here as well as in the activity, so unbind can still reach
   * them after clearing the target's fields.
   */
  private View releasegoodsIvBackView;

  private View releasegoodsReleaseView;

  private View releasegoodsTypeView;

  @UiThread
  public GoodsReleaseActivity_ViewBinding(GoodsReleaseActivity target) {
    // Searches from the window's decor view, so setContentView must have run first;
    // GoodsReleaseActivity calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsReleaseActivity_ViewBinding(final GoodsReleaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.releasegoods_iv_back, "field 'releasegoodsIvBack' and method 'onViewClicked'");
    target.releasegoodsIvBack = Utils.castView(view, R.id.releasegoods_iv_back, "field 'releasegoodsIvBack'", ImageView.class);
    releasegoodsIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.releasegoods_release, "field 'releasegoodsRelease' and method 'onViewClicked'");
    target.releasegoodsRelease = Utils.castView(view, R.id.releasegoods_release, "field 'releasegoodsRelease'", ImageView.class);
    releasegoodsReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no listener and are only looked up and cast to their field types.
    target.releasegoodsContent = Utils.findRequiredViewAsType(source, R.id.releasegoods_content, "field 'releasegoodsContent'", EditText.class);
    target.releasegoodsImage = Utils.findRequiredViewAsType(source, R.id.releasegoods_image, "field 'releasegoodsImage'", ImageGridView.class);
    target.releasegoodsLocation = Utils.findRequiredViewAsType(source, R.id.releasegoods_location, "field 'releasegoodsLocation'", TextView.class);
    target.releasegoodsPrice = Utils.findRequiredViewAsType(source, R.id.releasegoods_price, "field 'releasegoodsPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.releasegoods_type, "field 'releasegoodsType' and method 'onViewClicked'");
    target.releasegoodsType = Utils.castView(view, R.id.releasegoods_type, "field 'releasegoodsType'", TextView.class);
    releasegoodsTypeView = view;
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
    GoodsReleaseActivity target = this.target;
    // Clearing happens only once: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releasegoodsIvBack = null;
    target.releasegoodsRelease = null;
    target.releasegoodsContent = null;
    target.releasegoodsImage = null;
    target.releasegoodsLocation = null;
    target.releasegoodsPrice = null;
    target.releasegoodsType = null;

    // Listeners are removed so the views no longer call into the released activity.
    releasegoodsIvBackView.setOnClickListener(null);
    releasegoodsIvBackView = null;
    releasegoodsReleaseView.setOnClickListener(null);
    releasegoodsReleaseView = null;
    releasegoodsTypeView.setOnClickListener(null);
    releasegoodsTypeView = null;
  }
}
