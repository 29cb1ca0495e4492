/*
 * Connects GetCoinActivity's fields to the views in its layout and routes clicks to its
 * onViewClicked. The constructor looks up each id in the source view, casts the view to the
 * field's type and stores it on the target. For six clickable views it also keeps the view in a
 * private field and installs a debouncing listener that forwards the click. unbind() reverses this
 * by nulling the target's view fields and removing those six listeners, and it may run only once.
 * The activity's content view must be set before construction, because a required id that is
 * missing causes an exception.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class GetCoinActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and a null value then marks the binding as released.
   */
  private GetCoinActivity target;

  /**
   * These references are kept only so that unbind can remove the click listeners from these views.
   */
  private View getcoinIvBackView;
  private View getcoinCalculateView;
  private View getcoinAllgetcoinView;
  private View getcoinJoinView;
  private View getcoinMygetcoinView;
  private View getcoinShareView;

  /**
   * Uses the window's decor view as the root, so every id is searched for across the whole
   * activity window.
   */
  @UiThread
  public GetCoinActivity_ViewBinding(GetCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetCoinActivity_ViewBinding(final GetCoinActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the handler, and it appears in the exception
    // thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.getcoin_iv_back, "field 'getcoinIvBack' and method 'onViewClicked'");
    // castView checks the found view against the expected type, so changing the layout to another
    // widget type fails here rather than at a later use.
    target.getcoinIvBack = Utils.castView(view, R.id.getcoin_iv_back, "field 'getcoinIvBack'", ImageView.class);
    getcoinIvBackView = view;
    // Each clickable view gets its own listener, but every listener forwards the clicked view to
    // the same onViewClicked method, and rapid repeat clicks are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a handler are looked up and cast in one step and need no retained reference.
    target.getcoinTitle = Utils.findRequiredViewAsType(source, R.id.getcoin_title, "field 'getcoinTitle'", TextView.class);
    target.getcoinImage = Utils.findRequiredViewAsType(source, R.id.getcoin_img, "field 'getcoinImage'", ImageView.class);
    target.getcoinGoodsname = Utils.findRequiredViewAsType(source, R.id.getcoin_goodsname, "field 'getcoinGoodsname'", TextView.class);
    target.getcoinPrice = Utils.findRequiredViewAsType(source, R.id.getcoin_price, "field 'getcoinPrice'", TextView.class);
    target.getcoinGetcoinnum = Utils.findRequiredViewAsType(source, R.id.getcoin_getcoinnum, "field 'getcoinGetcoinnum'", TextView.class);
    target.getcoinProgressbar = Utils.findRequiredViewAsType(source, R.id.getcoin_progressbar, "field 'getcoinProgressbar'", ProgressBar.class);
    target.getcoinNummax = Utils.findRequiredViewAsType(source, R.id.getcoin_nummax, "field 'getcoinNummax'", TextView.class);
    target.getcoinNumget = Utils.findRequiredViewAsType(source, R.id.getcoin_numget, "field 'getcoinNumget'", TextView.class);
    target.getcoinNumrun = Utils.findRequiredViewAsType(source, R.id.getcoin_numrun, "field 'getcoinNumrun'", LinearLayout.class);
    target.getcoinCoderunning = Utils.findRequiredViewAsType(source, R.id.getcoin_coderunning, "field 'getcoinCoderunning'", LinearLayout.class);
    target.getcoinCoinnum = Utils.findRequiredViewAsType(source, R.id.getcoin_coinnum, "field 'getcoinCoinnum'", TextView.class);
    // Follows the same steps as the back button: look up, cast, keep the view, then attach the
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.getcoin_calculate, "field 'getcoinCalculate' and method 'onViewClicked'");
    target.getcoinCalculate = Utils.castView(view, R.id.getcoin_calculate, "field 'getcoinCalculate'", TextView.class);
    getcoinCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.getcoinCodefinish = Utils.findRequiredViewAsType(source, R.id.getcoin_codefinish, "field 'getcoinCodefinish'", LinearLayout.class);
    // Looked up without a type, so the field holds a plain View.
    target.getcoinAllgetcoinLine = Utils.findRequiredView(source, R.id.getcoin_allgetcoin_line, "field 'getcoinAllgetcoinLine'");
    view = Utils.findRequiredView(source, R.id.getcoin_allgetcoin, "field 'getcoinAllgetcoin' and method 'onViewClicked'");
    target.getcoinAllgetcoin = Utils.castView(view, R.id.getcoin_allgetcoin, "field 'getcoinAllgetcoin'", LinearLayout.class);
    getcoinAllgetcoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The RecyclerView type here is the support-library class, so the layout must use that same
    // class.
    target.getcoinJoinlist = Utils.findRequiredViewAsType(source, R.id.getcoin_joinlist, "field 'getcoinJoinlist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.getcoin_join, "field 'getcoinJoin' and method 'onViewClicked'");
    target.getcoinJoin = Utils.castView(view, R.id.getcoin_join, "field 'getcoinJoin'", TextView.class);
    getcoinJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.getcoin_mygetcoin, "field 'getcoinMygetcoin' and method 'onViewClicked'");
    target.getcoinMygetcoin = Utils.castView(view, R.id.getcoin_mygetcoin, "field 'getcoinMygetcoin'", TextView.class);
    getcoinMygetcoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.getcoinCreatetime = Utils.findRequiredViewAsType(source, R.id.getcoin_createtime, "field 'getcoinCreatetime'", TextView.class);
    target.getcoinLuckyline = Utils.findRequiredView(source, R.id.getcoin_luckyline, "field 'getcoinLuckyline'");
    target.getcoinLuckyuser = Utils.findRequiredViewAsType(source, R.id.getcoin_luckyuser, "field 'getcoinLuckyuser'", LinearLayout.class);
    target.getcoinJoinLl = Utils.findRequiredViewAsType(source, R.id.getcoin_join_ll, "field 'getcoinJoinLl'", LinearLayout.class);
    target.getcoinLuckyuserAvater = Utils.findRequiredViewAsType(source, R.id.getcoin_luckyuser_avater, "field 'getcoinLuckyuserAvater'", ImageView.class);
    target.getcoinLuckyuserUsername = Utils.findRequiredViewAsType(source, R.id.getcoin_luckyuser_username, "field 'getcoinLuckyuserUsername'", TextView.class);
    target.getcoinLuckyuserBuynum = Utils.findRequiredViewAsType(source, R.id.getcoin_luckyuser_buynum, "field 'getcoinLuckyuserBuynum'", TextView.class);
    target.getcoinGoodsdetail = Utils.findRequiredViewAsType(source, R.id.getcoin_goodsdetail, "field 'getcoinGoodsdetail'", TextView.class);
    target.getcoinLuckyuserUserauth = Utils.findRequiredViewAsType(source, R.id.getcoin_luckyuser_userauth, "field 'getcoinLuckyuserUserauth'", ImageView.class);
    // The share icon is the sixth and last view that gets a click handler.
    view = Utils.findRequiredView(source, R.id.getcoin_share, "field 'getcoinShare' and method 'onViewClicked'");
    target.getcoinShare = Utils.castView(view, R.id.getcoin_share, "field 'getcoinShare'", ImageView.class);
    getcoinShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last lookup; a missing id anywhere above throws before this point and leaves the
    // fields set so far still assigned on the target.
    target.getcoinGetcoinlower = Utils.findRequiredViewAsType(source, R.id.getcoin_getcoinlower, "field 'getcoinGetcoinlower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCoinActivity target = this.target;
    // A second call throws here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above still catches a repeat call even if
    // a later step throws.
    this.target = null;

    // Nulls all 30 view fields so the activity no longer holds the views once the binding is
    // released.
    target.getcoinIvBack = null;
    target.getcoinTitle = null;
    target.getcoinImage = null;
    target.getcoinGoodsname = null;
    target.getcoinPrice = null;
    target.getcoinGetcoinnum = null;
    target.getcoinProgressbar = null;
    target.getcoinNummax = null;
    target.getcoinNumget = null;
    target.getcoinNumrun = null;
    target.getcoinCoderunning = null;
    target.getcoinCoinnum = null;
    target.getcoinCalculate = null;
    target.getcoinCodefinish = null;
    target.getcoinAllgetcoinLine = null;
    target.getcoinAllgetcoin = null;
    target.getcoinJoinlist = null;
    target.getcoinJoin = null;
    target.getcoinMygetcoin = null;
    target.getcoinCreatetime = null;
    target.getcoinLuckyline = null;
    target.getcoinLuckyuser = null;
    target.getcoinJoinLl = null;
    target.getcoinLuckyuserAvater = null;
    target.getcoinLuckyuserUsername = null;
    target.getcoinLuckyuserBuynum = null;
    target.getcoinGoodsdetail = null;
    target.getcoinLuckyuserUserauth = null;
    target.getcoinShare = null;
    target.getcoinGetcoinlower = null;

    // Removing each listener drops the reference it holds to the target, and then the kept view
    // reference itself is released.
    getcoinIvBackView.setOnClickListener(null);
    getcoinIvBackView = null;
    getcoinCalculateView.setOnClickListener(null);
    getcoinCalculateView = null;
    getcoinAllgetcoinView.setOnClickListener(null);
    getcoinAllgetcoinView = null;
    getcoinJoinView.setOnClickListener(null);
    getcoinJoinView = null;
    getcoinMygetcoinView.setOnClickListener(null);
    getcoinMygetcoinView = null;
    getcoinShareView.setOnClickListener(null);
    getcoinShareView = null;
  }
}
