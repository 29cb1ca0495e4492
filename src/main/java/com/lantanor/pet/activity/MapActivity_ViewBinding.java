package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

/**
 * Binds MapActivity's views by id and routes clicks on back and the more-people row to
 * onViewClicked. unbind reverses all of this.
 */
public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View viewMapMorebody;

  private View viewMapIvBack;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Binds against the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.mapWebView = Utils.findRequiredViewAsType(source, R.id.map_webView, "field 'mapWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.map_morebody, "field 'mapMorebody' and method 'onViewClicked'");
    target.mapMorebody = Utils.castView(view, R.id.map_morebody, "field 'mapMorebody'", LinearLayout.class);
    viewMapMorebody = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapAvaterContainer = Utils.findRequiredViewAsType(source, R.id.map_avater_container, "field 'mapAvaterContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.map_iv_back, "field 'mapIvBack' and method 'onViewClicked'");
    target.mapIvBack = Utils.castView(view, R.id.map_iv_back, "field 'mapIvBack'", ImageView.class);
    viewMapIvBack = view;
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
    MapActivity target = this.target;
    // unbind may be called only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapWebView = null;
    target.mapMorebody = null;
    target.mapAvaterContainer = null;
    target.mapIvBack = null;

    // Clearing the click listeners drops the views' references to the activity.
    viewMapMorebody.setOnClickListener(null);
    viewMapMorebody = null;
    viewMapIvBack.setOnClickListener(null);
    viewMapIvBack = null;
  }
}
