/*
 * Binds the comment detail screen's views to fields of CommentDetailActivity and sends clicks on
 * five of them to the activity's one onViewClicked handler, which has to tell them apart by the
 * view it receives. The constructor looks up each view under the source root and fails if a view
 * is missing or has the wrong type. It keeps the clickable views so that unbind can detach their
 * listeners. unbind is meant to run once: it nulls the activity's fields and this object's
 * references, and a second call throws.
 */
package com.lantanor.pet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantanor.pet.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CommentDetailActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners, because the
   * activity's own fields for the same views are nulled separately.
   */
  private View commentdetailIvBackView;

  private View commentdetailDynamicView;

  private View commentdetailUseravatarView;

  private View commentdetailTranslateView;

  private View commentdetailReplyView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    // Stored before any lookup so that unbind has a target even though every listener captures the
    // final parameter directly.
    this.target = target;

    View view;
    // findRequiredView throws with this description in the message if the id is absent, and
    // castView then checks that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.commentdetail_iv_back, "field 'commentdetailIvBack' and method 'onViewClicked'");
    target.commentdetailIvBack = Utils.castView(view, R.id.commentdetail_iv_back, "field 'commentdetailIvBack'", ImageView.class);
    commentdetailIvBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap on back runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view itself, so the shared handler has to branch on
        // its id to know which control fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentdetail_dynamic, "field 'commentdetailDynamic' and method 'onViewClicked'");
    target.commentdetailDynamic = Utils.castView(view, R.id.commentdetail_dynamic, "field 'commentdetailDynamic'", TextView.class);
    commentdetailDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentdetail_useravatar, "field 'commentdetailUseravatar' and method 'onViewClicked'");
    target.commentdetailUseravatar = Utils.castView(view, R.id.commentdetail_useravatar, "field 'commentdetailUseravatar'", ImageView.class);
    commentdetailUseravatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so the lookup and the type check are done in one call
    // and no view reference is kept for unbind.
    target.commentdetailUsername = Utils.findRequiredViewAsType(source, R.id.commentdetail_username, "field 'commentdetailUsername'", TextView.class);
    target.commentdetailUserauth = Utils.findRequiredViewAsType(source, R.id.commentdetail_userauth, "field 'commentdetailUserauth'", ImageView.class);
    target.commentdetailCreatetime = Utils.findRequiredViewAsType(source, R.id.commentdetail_createtime, "field 'commentdetailCreatetime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commentdetail_translate, "field 'commentdetailTranslate' and method 'onViewClicked'");
    target.commentdetailTranslate = Utils.castView(view, R.id.commentdetail_translate, "field 'commentdetailTranslate'", ImageView.class);
    commentdetailTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentdetail_reply, "field 'commentdetailReply' and method 'onViewClicked'");
    target.commentdetailReply = Utils.castView(view, R.id.commentdetail_reply, "field 'commentdetailReply'", ImageView.class);
    commentdetailReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentdetailContent = Utils.findRequiredViewAsType(source, R.id.commentdetail_content, "field 'commentdetailContent'", TextView.class);
    target.commentdetailReplylist = Utils.findRequiredViewAsType(source, R.id.commentdetail_replylist, "field 'commentdetailReplylist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentdetailIvBack = null;
    target.commentdetailDynamic = null;
    target.commentdetailUseravatar = null;
    target.commentdetailUsername = null;
    target.commentdetailUserauth = null;
    target.commentdetailCreatetime = null;
    target.commentdetailTranslate = null;
    target.commentdetailReply = null;
    target.commentdetailContent = null;
    target.commentdetailReplylist = null;

    // The anonymous listeners capture the activity, so leaving them on the views would keep the
    // activity reachable through its view tree after unbinding.
    commentdetailIvBackView.setOnClickListener(null);
    commentdetailIvBackView = null;
    commentdetailDynamicView.setOnClickListener(null);
    commentdetailDynamicView = null;
    commentdetailUseravatarView.setOnClickListener(null);
    commentdetailUseravatarView = null;
    commentdetailTranslateView.setOnClickListener(null);
    commentdetailTranslateView = null;
    commentdetailReplyView.setOnClickListener(null);
    commentdetailReplyView = null;
  }
}
