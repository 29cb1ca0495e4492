/*
 * Connects EventReleaseActivity's fields to views looked up by id under a source view, and routes
 * clicks on the five clickable views to its onViewClicked. The one-argument constructor uses the
 * window's decor view as the source, so the activity's layout must already be set. unbind clears
 * every bound field and detaches the click listeners. It may run only once; a second call throws.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;
import com.lantanor.pet.view.ImageGridView;

public class EventReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private EventReleaseActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View eventIvBackView;
  private View eventReleaseView;
  private View eventStarttimeLlView;
  private View eventStoptimeLlView;
  private View eventLocationView;

  @UiThread
  public EventReleaseActivity_ViewBinding(EventReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventReleaseActivity_ViewBinding(final EventReleaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout,
    // naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.event_iv_back, "field 'eventIvBack' and method 'onViewClicked'");
    target.eventIvBack = Utils.castView(view, R.id.event_iv_back, "field 'eventIvBack'", ImageView.class);
    eventIvBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on release does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_release, "field 'eventRelease' and method 'onViewClicked'");
    target.eventRelease = Utils.castView(view, R.id.event_release, "field 'eventRelease'", ImageView.class);
    eventReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field and no click handler are found and cast in one call.
    target.eventContent = Utils.findRequiredViewAsType(source, R.id.event_content, "field 'eventContent'", EditText.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'eventImage'", ImageGridView.class);
    target.eventBodynum = Utils.findRequiredViewAsType(source, R.id.event_bodynum, "field 'eventBodynum'", TextView.class);
    target.eventStarttime = Utils.findRequiredViewAsType(source, R.id.event_starttime, "field 'eventStarttime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_starttime_ll, "field 'eventStarttimeLl' and method 'onViewClicked'");
    target.eventStarttimeLl = Utils.castView(view, R.id.event_starttime_ll, "field 'eventStarttimeLl'", LinearLayout.class);
    eventStarttimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eventStoptime = Utils.findRequiredViewAsType(source, R.id.event_stoptime, "field 'eventStoptime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_stoptime_ll, "field 'eventStoptimeLl' and method 'onViewClicked'");
    target.eventStoptimeLl = Utils.castView(view, R.id.event_stoptime_ll, "field 'eventStoptimeLl'", LinearLayout.class);
    eventStoptimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_location, "field 'eventLocation' and method 'onViewClicked'");
    target.eventLocation = Utils.castView(view, R.id.event_location, "field 'eventLocation'", TextView.class);
    eventLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", EditText.class);
    target.eventPrice = Utils.findRequiredViewAsType(source, R.id.event_price, "field 'eventPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventReleaseActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the listener views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventIvBack = null;
    target.eventRelease = null;
    target.eventContent = null;
    target.eventImage = null;
    target.eventBodynum = null;
    target.eventStarttime = null;
    target.eventStarttimeLl = null;
    target.eventStoptime = null;
    target.eventStoptimeLl = null;
    target.eventLocation = null;
    target.eventTitle = null;
    target.eventPrice = null;

    // Detaching the listeners drops their references to the activity along with the view
    // references.
    eventIvBackView.setOnClickListener(null);
    eventIvBackView = null;
    eventReleaseView.setOnClickListener(null);
    eventReleaseView = null;
    eventStarttimeLlView.setOnClickListener(null);
    eventStarttimeLlView = null;
    eventStoptimeLlView.setOnClickListener(null);
    eventStoptimeLlView = null;
    eventLocationView.setOnClickListener(null);
    eventLocationView = null;
  }
}
