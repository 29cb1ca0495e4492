package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Binds DynamicVideoActivity's views by id and routes clicks on back and download to
 * onViewClicked. unbind reverses all of this.
 */
public class DynamicVideoActivity_ViewBinding implements Unbinder {
  private DynamicVideoActivity target;

  private View viewDynamicvideoIvBack;

  private View viewDynamicvideoIvDownload;

  @UiThread
  public DynamicVideoActivity_ViewBinding(DynamicVideoActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicVideoActivity_ViewBinding(final DynamicVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dynamicvideo_iv_back, "field 'dynamicvideoIvBack' and method 'onViewClicked'");
    target.dynamicvideoIvBack = Utils.castView(view, R.id.dynamicvideo_iv_back, "field 'dynamicvideoIvBack'", ImageView.class);
    viewDynamicvideoIvBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamicvideo_iv_download, "field 'dynamicvideoIvDownload' and method 'onViewClicked'");
    target.dynamicvideoIvDownload = Utils.castView(view, R.id.dynamicvideo_iv_download, "field 'dynamicvideoIvDownload'", ImageView.class);
    viewDynamicvideoIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicVideoActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicvideoIvBack = null;
    target.dynamicvideoIvDownload = null;
    target.videoplayer = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewDynamicvideoIvBack.setOnClickListener(null);
    viewDynamicvideoIvBack = null;
    viewDynamicvideoIvDownload.setOnClickListener(null);
    viewDynamicvideoIvDownload = null;
  }
}
