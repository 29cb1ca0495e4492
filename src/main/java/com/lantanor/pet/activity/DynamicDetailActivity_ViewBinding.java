/*
 * Binds the dynamic detail screen's views to fields of DynamicDetailActivity and sends clicks on
 * five of them to the activity's single onViewClicked handler. The constructor resolves every view
 * under the source root, fails at once on a missing id or a wrong type, and keeps the clickable
 * views for later cleanup. unbind has to be called exactly once: it nulls the activity's bound
 * fields, detaches each listener and drops this object's references, and a second call throws.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null; after that, a null here means the bindings are already
   * cleared.
   */
  private DynamicDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listeners; the matching activity fields are
   * cleared on their own.
   */
  private View dynamicdetailIvBackView;

  private View dynamicdetailCommentllView;

  private View dynamicdetailZanstarllView;

  private View dynamicdetailSharellView;

  private View dynamicdetailIvReportView;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Searches from the window's decor view, so the activity must have set its content layout
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, the exception message includes this field and method description;
    // castView then enforces the ImageView type.
    view = Utils.findRequiredView(source, R.id.dynamicdetail_iv_back, "field 'dynamicdetailIvBack' and method 'onViewClicked'");
    target.dynamicdetailIvBack = Utils.castView(view, R.id.dynamicdetail_iv_back, "field 'dynamicdetailIvBack'", ImageView.class);
    dynamicdetailIvBackView = view;
    // Debounced: a second tap that arrives while the first is still pending is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The comment list is only located and typed here; it receives no listener, and nothing else
    // about it is set up in this method.
    target.dynamicdetailCommentrecy = Utils.findRequiredViewAsType(source, R.id.dynamicdetail_commentrecy, "field 'dynamicdetailCommentrecy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dynamicdetail_commentll, "field 'dynamicdetailCommentll' and method 'onViewClicked'");
    target.dynamicdetailCommentll = Utils.castView(view, R.id.dynamicdetail_commentll, "field 'dynamicdetailCommentll'", LinearLayout.class);
    dynamicdetailCommentllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // dynamicdetailZanstar has no listener of its own; the click handling is attached to
    // dynamicdetailZanstarll, which is bound just below.
    target.dynamicdetailZanstar = Utils.findRequiredViewAsType(source, R.id.dynamicdetail_zanstar, "field 'dynamicdetailZanstar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dynamicdetail_zanstarll, "field 'dynamicdetailZanstarll' and method 'onViewClicked'");
    target.dynamicdetailZanstarll = Utils.castView(view, R.id.dynamicdetail_zanstarll, "field 'dynamicdetailZanstarll'", LinearLayout.class);
    dynamicdetailZanstarllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler with the view that was clicked, so the handler
        // must branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamicdetail_sharell, "field 'dynamicdetailSharell' and method 'onViewClicked'");
    target.dynamicdetailSharell = Utils.castView(view, R.id.dynamicdetail_sharell, "field 'dynamicdetailSharell'", LinearLayout.class);
    dynamicdetailSharellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamicdetail_iv_report, "field 'dynamicdetailIvReport' and method 'onViewClicked'");
    target.dynamicdetailIvReport = Utils.castView(view, R.id.dynamicdetail_iv_report, "field 'dynamicdetailIvReport'", ImageView.class);
    dynamicdetailIvReportView = view;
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
    DynamicDetailActivity target = this.target;
    // Prevents double cleanup; a repeated call fails loudly instead of dereferencing the view
    // references that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call is rejected even if the cleanup
    // below throws.
    this.target = null;

    target.dynamicdetailIvBack = null;
    target.dynamicdetailCommentrecy = null;
    target.dynamicdetailCommentll = null;
    target.dynamicdetailZanstar = null;
    target.dynamicdetailZanstarll = null;
    target.dynamicdetailSharell = null;
    target.dynamicdetailIvReport = null;

    // Each listener captures the activity, so removing the listeners stops the views from keeping
    // it alive after unbinding.
    dynamicdetailIvBackView.setOnClickListener(null);
    dynamicdetailIvBackView = null;
    dynamicdetailCommentllView.setOnClickListener(null);
    dynamicdetailCommentllView = null;
    dynamicdetailZanstarllView.setOnClickListener(null);
    dynamicdetailZanstarllView = null;
    dynamicdetailSharellView.setOnClickListener(null);
    dynamicdetailSharellView = null;
    dynamicdetailIvReportView.setOnClickListener(null);
    dynamicdetailIvReportView = null;
  }
}
